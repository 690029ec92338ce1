package com.soltania.staff;

public final class R {
    public static final class attr {
        public static final int metaButtonBarButtonStyle = 0x7f010001;
        public static final int metaButtonBarStyle = 0x7f010000;
    }
    public static final class color {
        public static final int ActivitySplashScreenBackColor = 0x7f040009;
        public static final int BlackColorTransparent = 0x7f040005;
        public static final int DefaultActivityBackColor = 0x7f040008;
        public static final int DefaultDisabledTextColor = 0x7f040004;
        public static final int DefaultLabelTextColor = 0x7f040003;
        public static final int DefaultTabBackColor = 0x7f040006;
        public static final int DefaultTabDividerColor = 0x7f040007;
        public static final int DefaultTextColor = 0x7f040001;
        public static final int DefaultTextColorError = 0x7f040002;
        public static final int NoNetworkBackColor = 0x7f04000a;
        public static final int black_overlay = 0x7f040000;
        public static final int button_default = 0x7f04000b;
        public static final int button_focused = 0x7f04000c;
        public static final int button_pressed = 0x7f04000d;
    }
    public static final class drawable {
        public static final int ajaxloader = 0x7f020000;
        public static final int button_background = 0x7f020001;
        public static final int custom_progress_bar = 2130837506;
        public static final int ic_launcher = 0x7f020003;
        public static final int ic_shutdown = 0x7f020004;
        public static final int loader_1 = 0x7f020005;
        public static final int logo = 0x7f020006;
        public static final int preloader = 0x7f020007;
        public static final int splash_screen_logo = 0x7f020008;
        public static final int textbox_border = 0x7f020009;
    }
    public static final class id {
        public static final int buttonTryConnect = 0x7f070009;
        public static final int cameraPreview = 0x7f070000;
        public static final int clearCache = 0x7f070008;
        public static final int graphData = 0x7f070007;
        public static final int imgLogo = 0x7f070001;
        public static final int progressBar1 = 0x7f07000a;
        public static final int tvCopyRight = 0x7f070004;
        public static final int tvExternalVersion = 0x7f070003;
        public static final int tvMessage = 0x7f070005;
        public static final int tvName = 0x7f070002;
        public static final int welcome = 0x7f070006;
    }
    public static final class layout {

        public static final int activity_camera_placeholder=2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_select_qrcode = 2130903042;
        public static final int activity_splash_screen = 2130903043;
        public static final int azure_login = 2130903044;
        public static final int no_network_screen=2130903045;

    }
    public static final class string {
        public static final int _browse = 2131034130;
        public static final int _cancel = 2131034120;
        public static final int _maximum_document_size_error = 2131034131;
        public static final int _msg_devices_gps = 2131034126;
        public static final int _msg_devices_gps_title = 2131034127;
        public static final int _ok = 2131034121;
        public static final int app_name = 2131034112;
        public static final int btnLater = 2131034129;
        public static final int btnSetting = 2131034128;
        public static final int btn_send_feedback = 2131034116;
        public static final int copyright = 2131034114;
        public static final int dialog_exit_messsage = 2131034118;
        public static final int dialog_exit_title = 2131034119;
        public static final int feedback = 2131034115;
        public static final int file = 2131034134;
        public static final int initializing = 2131034122;
        public static final int label_send_feedback = 2131034117;
        public static final int no_network_button = 2131034125;
        public static final int no_network_heading = 2131034123;
        public static final int no_network_instruction = 2131034124;
        public static final int version = 2131034113;
        public static final int gallery = 2131034133;
        public static final int camera = 2131034135;
        public static final int options = 2131034132;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int BaseActivity = 2131099652;
        public static final int BaseButton = 2131099657;
        public static final int BaseGrid = 2131099666;
        public static final int BaseImageButton = 2131099658;
        public static final int BaseLabel = 2131099661;
        public static final int BaseLabelBar = 2131099662;
        public static final int BaseLabelBarButton = 2131099664;
        public static final int BaseLabelBarTitle = 2131099663;
        public static final int BaseNumberBox = 2131099654;
        public static final int BaseRegion = 2131099665;
        public static final int BaseSpinner = 2131099656;
        public static final int BaseTabLayout = 2131099667;
        public static final int BaseTabWidget = 2131099650;
        public static final int BaseTextArea = 2131099655;
        public static final int BaseTextBox = 2131099653;
        public static final int BaseTextView = 2131099659;
        public static final int BaseTextViewGroup = 2131099660;
        public static final int NoNetworkActivityHeading = 0x7f090019;
        public static final int NoNetworkActivityMessage = 0x7f090018;
        public static final int SplashScreenActivityBackgroundImage = 0x7f090014;
        public static final int SplashScreenActivityLabelInfo = 0x7f090015;
        public static final int SplashScreenActivityLabelTitle = 0x7f090016;
        public static final int SplashScreenActivityMessage = 0x7f090017;
        public static final int TransparentActivity = 0x7f090003;

        
        public static final int full_screen_dialog = 2131099674;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = { 0x7f010000, 0x7f010001 };
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
    }
}
