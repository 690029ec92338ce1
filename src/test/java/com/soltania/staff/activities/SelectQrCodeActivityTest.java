/*
 * Tests the QR scanner that the page opens through the bridge. Each test launches the app, has the
 * page call scanQrCode and creates the SelectQrCodeActivity that main started. With camera
 * permission granted, scan fires the CameraPreview's surface callbacks so the preview callback
 * gets registered. It then feeds in one made-up NV21 frame with a QR code drawn into it, and a
 * scan that succeeds goes back to main, which passes the code to the page. Other tests cover a
 * code that is too short, a denied permission, the pause around the permission dialog, and a back
 * camera that fails to open.
 */
package com.soltania.staff.activities;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soltania.staff.R;
import com.soltania.staff.util.CameraPreview;
import com.soltania.staff.util.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SelectQrCodeActivityTest {

    /**
     * Returns the controller rather than the activity, so a test can pause and resume the scanner.
     */
    private static ActivityController<SelectQrCodeActivity> openScanner() throws Exception {
        launch();
        bridge().scanQrCode();
        return open(main, SelectQrCodeActivity.class);
    }

    // Starts the scanner from the page and shows it a preview frame holding `code`.
    private SelectQrCodeActivity scan(String code) throws Exception {
        // The permission is granted before the scanner is created, so it can open the camera
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SelectQrCodeActivity scanner = openScanner().get();

        CameraPreview preview = (CameraPreview) ((FrameLayout) scanner.findViewById(R.id.cameraPreview)).getChildAt(0);
        // Robolectric never creates the surface by itself, so each registered callback is called
        // by hand. CameraPreview's surfaceCreated is what sets the preview callback that show
        // fires.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        show(scanner, code);
        return scanner;
    }

    // A preview frame (640x480 NV21) holding `code`.
    private static void show(SelectQrCodeActivity scanner, String code) throws Exception {
        // NV21 is a full luma plane of 640*480 = 307200 bytes followed by interleaved chroma of
        // half that size, 460800 bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Only the luma plane, the first 307200 bytes, is set white. The chroma bytes stay zero.
        java.util.Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        // The 400x400 matrix includes QRCodeWriter's default quiet zone and fits inside the
        // 640x480 frame.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < 400; y++)
            for (int x = 0; x < 400; x++)
                if (matrix.get(x, y))
                    frame[(y + 40) * 640 + x + 120] = 0;
        // The scanner's camera is read by field name, so renaming mCamera breaks this helper.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        // Calls the preview callback registered in surfaceCreated, as a real camera frame would.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedCodeGoesBackToThePage() throws Exception {
        // This code is 24 characters long. The parts before and after the slash reach the page as
        // two separate arguments.
        SelectQrCodeActivity scanner = scan("JOB/0123456789abcdef0123");
        assertTrue(scanner.isFinishing());
        returnResult(main, scanner);
        assertEquals("javascript:MasterJS.displayScannedObjet('JOB','0123456789abcdef0123');", lastUrl());
    }

    @Test
    public void codeWithoutSlashGoesBackAsTheCodeAlone() throws Exception {
        // With no slash, the first argument is empty and the whole 24 characters go in the second.
        SelectQrCodeActivity scanner = scan("0123456789abcdef01234567");
        returnResult(main, scanner);
        assertEquals("javascript:MasterJS.displayScannedObjet('','0123456789abcdef01234567');", lastUrl());
    }

    @Test
    public void codeShorterThan24CharactersIsPassedOverAndScanningGoesOn() throws Exception {
        // JOB/0123456789 is 14 characters, under 24, so the scanner keeps running. The next frame,
        // which holds a 24-character code, then finishes it.
        SelectQrCodeActivity scanner = scan("JOB/0123456789");
        assertFalse(scanner.isFinishing());
        show(scanner, "JOB/0123456789abcdef0123");
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void deniedCameraClosesTheScanner() throws Exception {
        SelectQrCodeActivity scanner = openScanner().get();
        // Opening the scanner without the permission requests it with this code.
        assertEquals(GlobalConstants.MY_PERMISSIONS_REQUEST_CAMERA, shadowOf(scanner).getLastRequestedPermission().requestCode);
        scanner.onRequestPermissionsResult(GlobalConstants.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void grantedCameraOpensOnePreview() throws Exception {
        ActivityController<SelectQrCodeActivity> scanner = openScanner();
        // The permission dialog pauses the scanner, and the answer comes before it resumes.
        scanner.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.get().onRequestPermissionsResult(GlobalConstants.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The grant and the resume together must leave exactly one CameraPreview in the frame, not
        // two.
        scanner.resume();
        assertEquals(1, ((FrameLayout) scanner.get().findViewById(R.id.cameraPreview)).getChildCount());
    }

    // A phone whose back camera can't be opened.
    @Implements(Camera.class)
    public static class ShadowBusyBackCamera extends ShadowCamera {
        /**
         * Holds the front camera that this shadow opened, so the test can check afterwards that it
         * was released.
         */
        static Camera front;

        @Implementation
        protected static Camera open(int cameraId) {
            // Opening the back camera throws, as it would for a busy camera, and any other id
            // opens normally.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
                throw new RuntimeException("Fail to connect to camera service");
            return front = ShadowCamera.open(cameraId);
        }
    }

    @Test
    @Config(shadows = ShadowBusyBackCamera.class)
    public void busyBackCameraLeavesTheFrontCameraReleased() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openScanner();
        // Passes only if the scanner opened the front camera and then released it.
        assertTrue(shadowOf(ShadowBusyBackCamera.front).isReleased());
    }
}
