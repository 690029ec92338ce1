/*
 * Exposes native features to JavaScript in MainActivity's WebView: QR scanning, photo upload, file
 * saving, language change, stored credentials and geolocation. Methods marked @JavascriptInterface
 * can be called from the page. Camera and location requests first check runtime permissions on the
 * UI thread and only then show the picker or read the position. The uploader and downloader are
 * created anew by their entry points and kept in fields. get64BaseImageString, getImageFileName
 * and saveBase64FileToUrl then work on whichever helper the last matching call created.
 */
package com.soltania.staff.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.ViewDebug;
import android.webkit.JavascriptInterface;

import com.soltania.staff.GlobalSettings;
import com.soltania.staff.activities.MainActivity;
import com.soltania.staff.activities.SelectQrCodeActivity;

public class HybridBridge implements Runnable {
    private static final String TAG = HybridBridge.class.getSimpleName();

    private MainActivity mContext = null;
    private FileUploader mFileUploader;
    private GPSTracker mGPSTracker;
    private FileDownloader mFileDownloader;

    public HybridBridge(MainActivity context) {
        mContext = context;
    }

    @ViewDebug.ExportedProperty
    @JavascriptInterface
    public void scanQrCode() {

        Intent intent = new Intent(mContext, SelectQrCodeActivity.class);
        // The scan result returns to MainActivity under request code 200.
        mContext.startActivityForResult(intent, GlobalConstants.SELECT_QR_CODE_ATIVITY_RESULT_CODE);
    }

    @ViewDebug.ExportedProperty
    @JavascriptInterface
    public void takePicture() {
        // Created before posting to the UI thread, with images limited to 1000 by 1000 pixels. It
        // is kept so that later result handling uses the same uploader.
        mFileUploader = new FileUploader(mContext, 1000, 1000);
        // JavaScript interface calls arrive off the main thread, so the permission request and the
        // dialog are posted to the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runtime permission checks apply only from API 23 (M); older versions get the
                // options straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check whether this app has storage and camera permissions or not.
                    int readStoragePermission = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    int writeStoragePermission = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int cameraPermission = mContext.checkSelfPermission(Manifest.permission.CAMERA);

                    // If any storage or camera permission is not granted.
                    if (readStoragePermission != PackageManager.PERMISSION_GRANTED ||
                            writeStoragePermission != PackageManager.PERMISSION_GRANTED ||
                            cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // Request user to grant storage and camera permissions.
                        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA};
                        // Asks for all three permissions together under request code 902 and
                        // returns without showing the options dialog.
                        mContext.requestPermissions(permissions, GlobalConstants.MY_PERMISSIONS_REQUEST_FILE_UPLOADER);
                        return;
                    } else {
                        showTakePictureOptions();
                    }
                } else {
                    showTakePictureOptions();
                }
            }
        });
    }

    @ViewDebug.ExportedProperty
    @JavascriptInterface
    public void setLanguage(String language) {
        mContext.changeLanguage(language);
    }

    @ViewDebug.ExportedProperty
    @JavascriptInterface
    public void saveEncryptedLoginUser(String info) {
        GlobalSettings.getInstance().setEncryptedCredentials(info, true);
    }

    @ViewDebug.ExportedProperty
    @JavascriptInterface
    public void saveFile(String fileName, String contentType, String fileContent) {
        // Each call replaces the previous downloader, so saveBase64FileToUrl acts on the most
        // recent saveFile request.
        mFileDownloader = new FileDownloader(mContext, fileName, contentType, fileContent);
        mFileDownloader.showSaveFileDialog();
    }

    public void showTakePictureOptions() {
        // Only takePicture sets mFileUploader, so this method and the image result methods need a
        // takePicture call first.
        mFileUploader.showOptions();
    }

    public void saveBase64FileToUrl(Uri url) {
        // Needs saveFile to have run, since mFileDownloader is assigned nowhere else. The file is
        // written before the open dialog is offered.
        mFileDownloader.saveBase64FileToUrl(url);
        mFileDownloader.showOpenFileDialog(url);
    }

    public String getImageFileName() {
        return mFileUploader.getFileName();
    }

    public String get64BaseImageString(int requestCode, Intent data) {
        // Request code 221 means the gallery and 222 the camera; any other code yields an empty
        // string.
        if(requestCode == GlobalConstants.PICK_IMAGE_FROM_FILE_RESULT_CODE) {
            return mFileUploader.get64BaseImageStringdFromGalleryIntent(data);
        } else if(requestCode == GlobalConstants.PICK_IMAGE_FROM_CAMERA_RESULT_CODE) {
            return mFileUploader.get64BaseImageStringdFromCameraIntent(data);
        }
        return "";
    }

    @Override
    public void run() {
    }

    @ViewDebug.ExportedProperty
    @JavascriptInterface
    public void getGeoPosition() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                        // Only fine location is requested, under code 901, and the position is not
                        // read on this path.
                        mContext.requestPermissions(permissions, GlobalConstants.MY_PERMISSIONS_REQUEST_LOCATION);
                        return;
                    } else {
                        getCurrentPosition();
                    }
                } else {
                    getCurrentPosition();
                }
            }
        });
    }

    public void getCurrentPosition() {
        // A new tracker is made on each request. When a location is available, the coordinates go
        // to the page as a javascript: URL; for example, latitude 10.5 and longitude -3.25 become
        // MapJS.showLatLng(10.5,-3.25);.
        mGPSTracker = new GPSTracker(mContext);
        if(mGPSTracker.canGetLocation()) {
            mContext.getWebView().loadUrl("javascript:MapJS.showLatLng(" + mGPSTracker.getLatitude() + "," + mGPSTracker.getLongitude() + ");");
        } else {
            mGPSTracker.showSettingsAlert();
        }
    }

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when there is no active network, or when one exists but is not connected.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
