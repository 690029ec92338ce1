/*
 * Keeps the user on a no-network screen until the device reports a connected network. The retry
 * button and the back key both run the same check. When a connection exists, it sets RESULT_OK
 * with a "network_ok" extra and closes. Otherwise it shows a short toast and stays open.
 */
package com.soltania.staff.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.soltania.staff.R;
import com.soltania.staff.util.GlobalConstants;

public class NoNetworkActivity extends BaseAppActivity {

    @Override
    protected int getResourceLayout() {
        return R.layout.no_network_screen;
    }

    @Override
    protected void onInitControls() {
        // Relies on the splash screen having stored itself in SplashScreenActivity.msInstance during
        // its own init; this screen then closes it.
        SplashScreenActivity.msInstance.finish();
    }

    public void onRetryConnect(View v) {
        tryToReconnect();
    }

    @Override
    public void onBackPressed() {
        tryToReconnect();
    }

    private void tryToReconnect() {
        if (isOnline()) {
            Intent returnIntent = new Intent();
            // The extra carries a shared result code, so the receiving screen can tell this answer
            // apart from others.
            returnIntent.putExtra("network_ok", GlobalConstants.SELECT_NONETWORK_ATIVITY_RESULT_CODE);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            Toast.makeText(this, R.string.no_network_heading, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, the same as a network that exists
        // but is not connected.
        return netInfo != null && netInfo.isConnected();
    }
}
