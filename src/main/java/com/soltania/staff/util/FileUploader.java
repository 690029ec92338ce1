/*
 * Turns an image picked from the gallery or taken with the camera into a Base64 string.
 * showOptions lets the user choose the source, and ImageSelector starts the matching activity.
 * When the result returns, one of the two get64BaseImageStringd...Intent methods decodes and
 * scales the bitmap, writes it to a temporary PNG, reads that file back as Base64 and deletes it.
 * The chosen name is kept for getFileName, and both the IMAGE_PATH preference and the selector's
 * path are cleared after each conversion.
 */
package com.soltania.staff.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.soltania.staff.GlobalSettings;
import com.soltania.staff.R;
import com.soltania.staff.activities.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kobjects.base64.Base64;

public class FileUploader {
    private static final String TAG = FileUploader.class.getSimpleName();

    /**
     * Each limit is 4 * 1024 * 1024 = 4,194,304 bytes.
     */
    public static final int MAX_IMAGE_SIZE = 4 * 1024 * 1024;
    public static final int MAX_DOCUMENT_SIZE = 4 * 1024 * 1024;

    private MainActivity mContext = null;
    private ImageSelector mImageSelector = null;
    /**
     * Name for the last converted image; it stays null, so getFileName yields "", until a
     * conversion has run.
     */
    private String mFileName = null;

    public FileUploader(MainActivity context, int maxWidth, int maxHeight) {
        mContext = context;
        mImageSelector = new ImageSelector(mContext, maxWidth, maxHeight);
    }

    public void showOptions() {
        // Dialog rows in order: index 0 gallery, 1 camera, 2 cancel. The click handler relies on
        // these positions.
        final CharSequence[] items = {UIHelper.getResourceString(BaseApplication.getInstance(),R.string.gallery),
                UIHelper.getResourceString(BaseApplication.getInstance(),R.string.camera),
                UIHelper.getResourceString(BaseApplication.getInstance(),R.string._cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Back and outside touches do not close the dialog, so it closes only through one of the
        // three rows.
        builder.setCancelable(false);
        builder.setTitle(R.string.options);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The cancel row (index 2) matches neither branch and only dismisses the dialog.
                if(item == 0) {
                    mImageSelector.startActivityGallery(GlobalConstants.PICK_IMAGE_FROM_FILE_RESULT_CODE);
                } else if(item == 1) {
                    mImageSelector.startActivityCamera(GlobalConstants.PICK_IMAGE_FROM_CAMERA_RESULT_CODE);
                }

                dialog.dismiss();
            }
        });

        builder.show();
    }

    public String getFileName() {
        return mFileName != null?mFileName:"";
    }

    public String get64BaseImageStringdFromGalleryIntent(Intent data) {
        Bitmap bmp = mImageSelector.getBitmapFromGalleryIntent(data);
        String scaledImagePath = mImageSelector.saveTemporaryFile(bmp);

        // Joins the original gallery file's base name, set by getBitmapFromGalleryIntent, with the
        // extension of the scaled temporary file rather than that of the original.
        mFileName = mImageSelector.getDescription() + "." + IOHelper.getExtension(scaledImagePath);

        // The temporary file must be read before the delete on the next line.
        String fileContent = get64BaseImageStringdFromPath(scaledImagePath);
        IOHelper.deleteFile(scaledImagePath);

        // Clears the stored camera path so a later camera conversion cannot pick up a stale value.
        GlobalSettings.getInstance().setSharedPreferenceValueString(GlobalConstants.IMAGE_PATH, "");
        mImageSelector.setImagePath("");

        return fileContent;
    }

    public String get64BaseImageStringdFromCameraIntent(Intent data) {
        Date curDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String curDateString = format.format(curDate);

        // startActivityCamera set the selector's path to null, and getBitmapFromCameraIntent
        // decodes from that path, so the path is restored here from the IMAGE_PATH preference
        // first.
        mImageSelector.setImagePath(GlobalSettings.getInstance().getSharedPreferenceValueString(GlobalConstants.IMAGE_PATH,""));
        // Captured now because saveTemporaryFile below replaces the selector's path with the new
        // temporary file.
        String originalImagePath = mImageSelector.getImagePath();

        Bitmap bmp = mImageSelector.getBitmapFromCameraIntent(data);
        String scaledImagePath = mImageSelector.saveTemporaryFile(bmp);

        // Camera images have no original name, so the name is the current time as
        // year_month_day_hour_minute_second plus the temporary file's extension.
        mFileName = curDateString + "." + IOHelper.getExtension(scaledImagePath);

        String fileContent = get64BaseImageStringdFromPath(scaledImagePath);
        IOHelper.deleteFile(scaledImagePath);
        // Both the scaled copy and the full-size camera file are removed once encoded.
        IOHelper.deleteFile(originalImagePath);

        GlobalSettings.getInstance().setSharedPreferenceValueString(GlobalConstants.IMAGE_PATH, "");
        mImageSelector.setImagePath("");

        return fileContent;
    }

    private boolean checkFileSize(String filePath) {
        boolean validateSize = true;
        File currentFile = new File(filePath);
        if(!currentFile.exists()) {
            validateSize = false;
        } else if(currentFile.length() > MAX_IMAGE_SIZE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string._maximum_document_size_error);

            builder.setPositiveButton(R.string._ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            validateSize = false;
        } else if(currentFile.length() > MAX_DOCUMENT_SIZE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string._maximum_document_size_error);

            builder.setPositiveButton(R.string._ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            validateSize = false;
        }

        return validateSize;
    }

    public String get64BaseImageStringdFromPath(String filePath) {
        byte[] contentBytes = IOHelper.readFile2(filePath);
        // Null or zero-length file content yields an empty string instead of Base64 output.
        return (contentBytes == null) || (contentBytes.length == 0)?"":Base64.encode(contentBytes);
    }
}
