/*
 * Follows a failed page load through the no-network screen. The WebView client's error makes main
 * start NoNetworkActivity. That screen refuses to close while offline and finishes from its retry
 * button once a network is back. After that, main loads the start page again.
 */
package com.soltania.staff.activities;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.soltania.staff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoNetworkActivityTest {

    @Test
    public void loadErrorOpensNoNetworkScreenUntilOnlineThenReloads() throws Exception {
        launch();
        WebView view = main.getWebView();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, the error a page load gets without a connection.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_INTERNET_DISCONNECTED", lastUrl());
        NoNetworkActivity screen = open(main, NoNetworkActivity.class).get();

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The default network info is kept so the connection can be put back later.
        NetworkInfo online = main.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        screen.onBackPressed();
        // While offline, back only shows this toast and the screen stays open.
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        network.setActiveNetworkInfo(online);
        screen.findViewById(R.id.buttonTryConnect).performClick();
        assertTrue(screen.isFinishing());
        // Passing the screen's result back is what makes main reload the start URL.
        returnResult(main, screen);
        assertEquals("https://app.example", lastUrl());
    }
}
