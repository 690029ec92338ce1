/*
 * Request codes, intent extra keys and preference keys shared by the activities, the JavaScript
 * bridge and the image helpers.
 */
package com.soltania.staff.util;

public class GlobalConstants {
    public static final int SELECT_QR_CODE_ATIVITY_RESULT_CODE = 200;
    public static final int SELECT_AZURE_CODE_ATIVITY_RESULT_CODE = 201;
    public static final int SELECT_NONETWORK_ATIVITY_RESULT_CODE = 203;
    public static final String SELECT_QR_CODE_DATA_TEXT = "SelectQrCodeText";

    /**
     * Preference key for the camera image path; FileUploader reads it, and both ImageSelector and
     * FileUploader clear it.
     */
    public static final String IMAGE_PATH = "ImagePath";

    /**
     * FileUploader.showOptions passes these as request codes, and
     * HybridBridge.get64BaseImageString matches them again to choose between the gallery and
     * camera handling.
     */
    public static final int PICK_IMAGE_FROM_FILE_RESULT_CODE = 221;
    public static final int PICK_IMAGE_FROM_CAMERA_RESULT_CODE = 222;

    public static final int OPEN_FILE_DIALOG_ACTIVITY_RESULT_CODE = 209;
    public static final int SAVE_FILE_DIALOG_ACTIVITY_RESULT_CODE = 210;

    /// File dialog parameters

    /// Dialog title
    public static final String FILE_DIALOG_DATA_TITLE = "FileDialogTitle";
    /// Start path
    public static final String FILE_DIALOG_DATA_START_PATH = "FileDialogStartPath";
    /// Format filter
    public static final String FILE_DIALOG_DATA_FORMAT_FILTER = "FileDialogFormatFilter";
    /// Selection mode
    public static final String FILE_DIALOG_DATA_SELECTION_MODE = "FileDialogSelectionMode";
    /// Result path
    public static final String FILE_DIALOG_DATA_RESULT_PATH = "FileDialogResultPath";

    public static final String FILE_DIALOG_DATA_FILE_NAME = "FileDialogFileName";

    // Object identificator
    public static final String FILE_DIALOG_DATA_OBJECT_ID = "FileDialogObjectId";

    // Request code for camera permissions
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 900;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 901;
    /**
     * HybridBridge.takePicture uses this when asking for storage and camera permissions together;
     * 901 above is used by getGeoPosition.
     */
    public static final int MY_PERMISSIONS_REQUEST_FILE_UPLOADER = 902;
}
