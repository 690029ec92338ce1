/*
 * Runs the whole download path. The page passes Base64 content to the bridge's saveFile, and main
 * starts the save dialog with the file's name and type. The test answers with a temporary file's
 * Uri, then checks that the file holds exactly the bytes sent and that a chooser to view it was
 * started.
 */
package com.soltania.staff.util;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test
    public void savedFileHoldsTheBytesThePageSent() throws Exception {
        // Bytes 0 and 255 show that binary content, not only text, survives the Base64 round trip.
        byte[] content = {'%', 'P', 'D', 'F', 0, 1, 2, (byte) 255};
        launch();
        // The test encodes with java.util.Base64 and the app decodes with android.util.Base64, so
        // both have to use the standard alphabet.
        bridge().saveFile("report.pdf", "application/pdf", Base64.getEncoder().encodeToString(content));

        ShadowActivity.IntentForResult dialog = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GlobalConstants.SAVE_FILE_DIALOG_ACTIVITY_RESULT_CODE, dialog.requestCode);
        assertEquals("report.pdf", dialog.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("application/pdf", dialog.intent.getType());

        File chosen = File.createTempFile("report", ".pdf");
        Uri place = Uri.fromFile(chosen);
        shadowOf(main).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().setData(place));

        assertArrayEquals(content, Files.readAllBytes(chosen.toPath()));
        // The chooser wraps the view intent in EXTRA_INTENT, so the real intent is taken out of
        // it.
        Intent view = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(place, view.getData());
        assertEquals("application/pdf", view.getType());
    }
}
