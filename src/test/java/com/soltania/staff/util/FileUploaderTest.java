/*
 * Tests picture upload from the page. After the storage and camera permissions are granted and the
 * app is launched, the page calls takePicture and main shows a list with Gallery, Camera and
 * Cancel. Each test picks a source and supplies a 2000x1000 PNG the way that source would. It then
 * reads the javascript URL main loads, which hands the page a file name and the picture as Base64.
 * The camera path goes through CameraPlaceHolderActivity, which starts the capture intent and
 * returns to main when it is done.
 */
package com.soltania.staff.util;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.soltania.staff.activities.CameraPlaceHolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {
    /**
     * Group 1 captures the file name and group 2 the Base64 image data.
     */
    private static final Pattern ANSWER = Pattern.compile("javascript:MasterJS\\.HybridFileUploader\\.receivePicture\\('(.*)','(.*)'\\);");

    @Before
    public void takePicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting before launch lets takePicture show the options at once instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        launch();
        bridge().takePicture();
    }

    private static void choose(int item) {
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The items come in this order, so choose(0) is the gallery and choose(1) the camera.
        assertArrayEquals(new CharSequence[] {"Gallery", "Camera", "Cancel"}, shadowOf(options).getItems());
        shadowOf(options).clickOnItem(item);
    }

    private static void writePicture(OutputStream out) throws Exception {
        // The picture is twice as wide as it is high, so fitting it in 1000x1000 should give
        // 1000x500.
        Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing finishes the write, so the app reads the whole PNG.
        out.close();
    }

    // The page gets a PNG of the picture scaled to fit 1000x1000; returns its name.
    private static String answeredPicture() {
        Matcher answer = ANSWER.matcher(lastUrl());
        assertTrue(lastUrl(), answer.matches());
        byte[] png = Base64.getDecoder().decode(answer.group(2));
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // 2000x1000 scaled by 1000/2000 = 0.5 keeps its 2:1 shape: 1000 wide and 500 high.
        assertEquals(1000, picture.getWidth());
        assertEquals(500, picture.getHeight());
        return answer.group(1);
    }

    @Test
    public void galleryPictureIsScaledAndSent() throws Exception {
        choose(0);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GlobalConstants.PICK_IMAGE_FROM_FILE_RESULT_CODE, chooser.requestCode);

        // A picture in the phone's gallery.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "holiday.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a media row makes picked a content Uri, like one from a real gallery.
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writePicture(main.getContentResolver().openOutputStream(picked));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The name starts from the gallery's display name, and only "holiday" and ".png" are
        // fixed.
        assertTrue(answeredPicture().matches("holiday.*\\.png"));
    }

    @Test
    public void cameraPictureIsScaledAndSentNamedByDate() throws Exception {
        choose(1);
        ActivityController<CameraPlaceHolderActivity> placeHolder = open(main, CameraPlaceHolderActivity.class);
        // peek leaves the intent in the queue, and only the capture intent is read from it.
        Intent capture = shadowOf(placeHolder.get()).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The camera app writes the photo where it was asked to.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(main.getContentResolver().openOutputStream(photo));
        // The result arrives while the placeholder is paused, as it would behind the camera app.
        // It finishes once resumed.
        placeHolder.pause();
        shadowOf(placeHolder.get()).receiveResult(capture, Activity.RESULT_OK, null);
        placeHolder.resume();
        assertTrue(placeHolder.get().isFinishing());
        returnResult(main, placeHolder.get());

        // A camera picture's name is four digits followed by five underscore-joined pairs of
        // digits.
        assertTrue(answeredPicture().matches("\\d{4}(_\\d\\d){5}\\.png"));
        // The photo file the camera wrote is deleted once the picture has been sent.
        assertFalse(new File(photo.getPath()).exists());
    }
}
