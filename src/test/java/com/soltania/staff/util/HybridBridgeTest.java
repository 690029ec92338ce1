/*
 * Checks that bridge calls needing permissions ask first and carry on with the answer. takePicture
 * requests the file uploader permissions and, once all three are granted, shows the Options
 * dialog. getGeoPosition requests location, and a denial leaves the page's URL as it was.
 */
package com.soltania.staff.util;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {

    // Without the permissions the bridge asks for them, and the job goes on once they are granted.
    @Test
    public void jobsGoOnOnceTheAskedPermissionsAreGranted() throws Exception {
        launch();
        int granted = PackageManager.PERMISSION_GRANTED;

        bridge().takePicture();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(GlobalConstants.MY_PERMISSIONS_REQUEST_FILE_UPLOADER, request.requestCode);
        // Three grants answer the three permissions takePicture asked for. The dialog then appears
        // without a second call.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {granted, granted, granted});
        assertEquals("Options", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        bridge().getGeoPosition();
        request = shadowOf(main).getLastRequestedPermission();
        assertEquals(GlobalConstants.MY_PERMISSIONS_REQUEST_LOCATION, request.requestCode);
        // The URL is saved so the test can show that a denial makes main load nothing new.
        String page = lastUrl();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(page, lastUrl());
    }
}
