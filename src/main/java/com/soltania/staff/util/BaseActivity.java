/*
 * Provides the shared setup for the app's screens. onCreate sets the window to resize for the
 * keyboard and leave fullscreen, caches the application and context, and inflates the layout id
 * the subclass gives. Each resume registers the screen as the application's current activity, so
 * network changes reach its onChangeNetworkState hook. Each resume also reapplies the saved
 * language, storing "no" when none is saved. The remaining helpers restart the app or screen,
 * change the language through the application, and enable or grey out buttons and image views by
 * id.
 */
package com.soltania.staff.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.soltania.staff.GlobalSettings;

import java.util.Locale;

public abstract class BaseActivity extends Activity {

    protected String mLanguage;
    protected Context mContext;
    protected Activity mActivity;
    protected BaseApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // make the device to update the UI if the keyboard is enabled, so that all Views are visible
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mApplication = (BaseApplication)getApplicationContext();
        mContext = this;
        mActivity = this;
        // Only a snapshot taken at creation; LoadCurrentLanguage reads the setting again on every
        // resume.
        mLanguage = GlobalSettings.getInstance().getCurrentLang();

        // The layout comes from the subclass, so getResourceLayout must work before the subclass
        // has set up any of its own fields.
        setContentView(getResourceLayout());
    }

    protected abstract int getResourceLayout();

    @Override
    protected void onResume() {
        super.onResume();

        // BaseApplication.updateNetworkState calls onChangeNetworkState on whatever screen was
        // registered last.
        mApplication.setCurrentActivity(this);
        LoadCurrentLanguage();
    }

    @Override
    protected void onDestroy() {
        if(mContext != null)
            mContext = null;
        if(mActivity != null)
            mActivity = null;
        super.onDestroy();
    }

    /**
     * Does nothing by default; subclasses override it to react to connectivity changes.
     */
    public void onChangeNetworkState(boolean isNetworkOnline) {}

    protected void LoadCurrentLanguage() {
        String lang = GlobalSettings.getInstance().getCurrentLang();
        if(StringHelper.isNullOrEmpty(lang)) {
            // An empty or missing setting falls back to "no", which is also saved, so later reads
            // find it.
            lang = "no";
            GlobalSettings.getInstance().setCurrentLang(lang, true);
        }

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        // Updates this screen's resources, so strings loaded afterwards use the chosen locale;
        // views already drawn keep their text.
        res.updateConfiguration(config, dm);
    }

    protected Locale getLocale() {
        return getResources().getConfiguration().locale;
    }

    public void restartApp()
    {
        // Launch intent of this same package, so the app's entry screen opens again.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Cleared so network notifications stop going to the finishing screen.
        mApplication.setCurrentActivity(null);
        finish();
    }

    protected void restart() {
        UIHelper.restartActivity(this);
    }

    protected void changeLanguage(String locale) {
        mApplication.changeLanguage(locale);
    }

    protected void setEnableImageView(int reId, boolean isEnabled) {
        ImageView button = findViewById(reId);
        if(button != null) {
            if(isEnabled){
                button.setEnabled(true);
                button.setClickable(true);
                // ImageView.setAlpha(int) works on a 0–255 scale: 255 is opaque, and 100 shows the
                // view at about 39% opacity.
                button.setAlpha(255);
            } else {
                button.setEnabled(false);
                button.setClickable(false);
                button.setAlpha(100);
            }
        }
    }

    protected void setEnableImageButton(int reId, boolean isEnabled) {
        ImageButton button = findViewById(reId);
        if(button != null) {
            if(isEnabled){
                button.setEnabled(true);
                button.setAlpha(255);
            } else {
                button.setEnabled(false);
                button.setAlpha(100);
            }
        }
    }

    protected void setEnableTextButton(int reId, boolean isEnabled) {
        Button button = findViewById(reId);
        if(button != null) {
            if(isEnabled){
                button.setEnabled(true);
                // Disabled text buttons turn grey and enabled ones white, which overrides any text
                // colour set in the layout.
                button.setTextColor(Color.WHITE);
            } else {
                button.setEnabled(false);
                button.setTextColor(Color.GRAY);
            }
        }
    }
}
