/*
 * Scans QR codes from the live camera preview and returns the first code of at least 24
 * characters, split on "/", to the calling screen. On resume it asks for the camera permission on
 * Android 6.0 and later, then opens the camera and adds a preview view wired to two callbacks: one
 * for frames and one for autofocus. Each frame is decoded by a ZBar scanner. A repeating handler
 * post keeps refocusing for as long as mPreviewing is true. Pausing or destroying the screen
 * releases the camera and removes the preview, and the next resume builds it again.
 */
package com.soltania.staff.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.soltania.staff.R;
import com.soltania.staff.util.CameraPreview;
import com.soltania.staff.util.GlobalConstants;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class SelectQrCodeActivity extends BaseAppActivity {

    FrameLayout mLayoutPreview;
    ImageScanner mScanner;
    private String mText;
    /**
     * Parts of the accepted code after splitting on "/"; this array is what goes back in the
     * result intent.
     */
    private String[] mCode;
    private Handler mAutoFocusHandler;
    private Camera mCamera = null;
    private CameraPreview mPreview;
    /**
     * Gates the autofocus loop; it is cleared when a code is accepted or the camera is released.
     */
    private boolean mPreviewing = true;

    static {
        // Loaded once when the class is first used, before any scanner is created.
        System.loadLibrary("iconv");
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.activity_select_qrcode;
    }

    @Override
    protected void onInitControls() {
        mLayoutPreview = findViewById(R.id.cameraPreview);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runtime permission checks exist only from API 23; older versions grant the camera at
            // install time, so the preview opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[] { Manifest.permission.CAMERA };
                    // The request code must match the case in onRequestPermissionsResult.
                    requestPermissions(permissions, GlobalConstants.MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    initCameraPreview();
                }
            } else {
                initCameraPreview();
            }
        }
        catch (Exception e) {
            // Failures in the permission check or camera setup show as a long toast instead of
            // ending the screen.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case GlobalConstants.MY_PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults, as when the request is cancelled, counts as a denial and
                // closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    initCameraPreview();
                else
                    finish();

                break;
            }
        }
    }

    private void initCameraPreview() {
        // Both the permission answer and the resume that follows it come here; the camera is
        // opened once.
        if (mCamera != null)
            return;

        // Created before the camera is opened because the fallback path below calls releaseCamera,
        // which removes callbacks from this handler.
        mAutoFocusHandler = new Handler();

        try {
            // The facing constants are passed as camera ids. If the first open throws, the front
            // one is opened, fully released and the back one is tried again; a second failure
            // leaves mCamera null, so no preview is built.
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (RuntimeException e) {
            try {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                releaseCamera();
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } catch (Exception exi) {
                Toast.makeText(this, exi.getMessage(), Toast.LENGTH_LONG).show();
                mCamera = null;
            }
        }

        if(mCamera != null) {
            // Rotates the preview display by 90 degrees clockwise to match a portrait screen.
            mCamera.setDisplayOrientation(90);
            mPreviewing = true;
            setupScanner();
            // The preview view is given both callbacks, so frame scanning and the focus loop
            // depend on it.
            mPreview = new CameraPreview(this, mCamera, mPreviewCB, mAutoFocusCB);
            mLayoutPreview.addView(mPreview);
        }
    }

    private void releaseCamera() {
        // A camera is released even when no preview was built for it yet.
        if (mPreview != null)
            mPreview.setCamera(null);

        if (mCamera != null) {
            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Dropping the preview view here lets the next initCameraPreview add a fresh one
            // without stacking views.
            mLayoutPreview.removeAllViews();
            // Clearing mPreviewing and the pending focus ends the autofocus loop in doAutoFocus.
            mPreviewing = false;
            mAutoFocusHandler.removeCallbacks(doAutoFocus);
            mCamera = null;
        }
    }

    public void setupScanner() {
        mScanner = new ImageScanner();
        // Symbol type 0 applies the setting to every symbology; a density of 3 scans every third
        // row and column, which is faster but may miss fine codes.
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);
    }

    private Camera.PreviewCallback mPreviewCB = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Only the first width*height bytes of the frame are read, as one 8-bit greyscale byte
            // per pixel.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = mScanner.scanImage(barcode);

            // A non-zero result is the number of decoded symbols.
            if (result != 0) {
                SymbolSet syms = mScanner.getResults();
                for (Symbol sym : syms) {
                    mText = sym.getData();
                    if(mText != null && mText.length()>=24) {
                        // The preview is stopped first so no further frames arrive while the code
                        // is handled; shorter codes leave it running.
                        mPreviewing = false;
                        mCamera.setPreviewCallback(null);
                        mCamera.stopPreview();
                        // A limit of -1 keeps trailing empty parts: "a/b/" gives ["a", "b", ""]
                        // rather than ["a", "b"].
                        mCode =  mText.split("\\/",-1);
                        Intent returnIntent = new Intent();
                        if (mCode.length > 0){
                            returnIntent.putExtra(GlobalConstants.SELECT_QR_CODE_DATA_TEXT, mCode);
                        }
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }
            }
        }
    };

    // Mimic continuous auto-focusing
    private Camera.AutoFocusCallback mAutoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Each finished focus attempt schedules the next one 1000 ms later, giving roughly one
            // focus cycle per second.
            mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            // A post that fires after the preview stopped does nothing, so the loop ends on its
            // own.
            if (mPreviewing)
                mCamera.autoFocus(mAutoFocusCB);
        }
    };
}
