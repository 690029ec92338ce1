/*
 * Robolectric tests of app startup, using the AppStart helpers. The first test checks the splash
 * screen's text, that it finishes, the URL loaded and the progress dialog, then that finishing the
 * page sends a setPlatform script and closes the dialog. The second starts the main screen
 * directly and waits for its URL.
 */
package com.soltania.stafftest;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.soltania.staff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashLoadsAppAndSendsPlatform() throws Exception {
        launch();
        assertEquals("Version : 1.0", text(splash, R.id.tvExternalVersion));
        assertEquals("Initializing…", text(splash, R.id.tvMessage));
        assertTrue(splash.isFinishing());
        assertEquals("https://app.example?lang=en", lastUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        pageFinished();
        // Only the prefix is compared, up to the quote opening the fourth argument; lastUrl()
        // doubles as the failure message.
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:$(document).ready(function () { MasterJS.setPlatform('android', '1.0', 1, '"));
        assertFalse(progress.isShowing());
    }

    @Test
    public void appLoadsWhenTheSplashScreenIsNotUpInTime() throws Exception {
        // The splash screen that the app starts is never created, so its message can't be shown.
        startMain();
        // Polls at most 200 times, 50 ms apart (about 10 seconds), calling idle() each pass, and
        // stops once a URL is recorded.
        for (int i = 0; i < 200 && lastUrl() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("https://app.example?lang=en", lastUrl());
    }
}
