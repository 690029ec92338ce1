/*
 * Drives the started app's main screen through three paths: losing the network, following links
 * from the WebView and pressing back. Each test starts from launch, which leaves main resumed with
 * its page loaded. What the app did is read through Robolectric's shadows: the last URL the
 * WebView loaded, the next activity main started, and the latest dialog.
 */
package com.soltania.staff.activities;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltania.staff.GlobalSettings;
import com.soltania.staff.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void start() throws Exception {
        launch();
    }

    @Test
    public void goingOfflineTellsThePage() {
        // A null active network is how the app is made to see no connection. The broadcast then
        // prompts it to look again.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs what the broadcast queued on the main looper before the last URL is read.
        idle();
        assertEquals("javascript:MasterJS.OfflineMessage.show();", lastUrl());
    }

    @Test
    public void appLinksStayOthersOpenInTheBrowser() {
        WebView view = main.getWebView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // false means the WebView loads the link itself. No activity is started for a link on the
        // app's own host.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://app.example/orders?id=3"));
        assertNull(shadowOf(main).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(view, "https://maps.example/place"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://maps.example/place", browser.getDataString());
        // The app's host appearing only inside the query still sends the link to the browser, so
        // the check looks at more than whether the text contains the host.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://maps.example/?from=https://app.example"));
        assertEquals("https://maps.example/?from=https://app.example", shadowOf(main).getNextStartedActivity().getDataString());

        GlobalSettings.getInstance().setEncryptedCredentials("abc", true);
        main.openBrowserActivity("https://app.example/report?id=3");
        // The URL already has a query, so cre is joined with an ampersand.
        assertEquals("https://app.example/report?id=3&cre=abc", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExitAndCancelStays() {
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle());
        assertEquals("Do you want to close the application?", shadowOf(exit).getMessage());
        assertEquals(R.drawable.ic_shutdown, shadowOf(exit).getIconId());
        assertEquals("OK", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // The negative button closes the dialog. After idling, main is still running and not
        // finishing.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }
}
