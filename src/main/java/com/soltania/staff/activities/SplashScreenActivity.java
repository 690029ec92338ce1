package com.soltania.staff.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.soltania.staff.R;
import com.soltania.staff.util.UIHelper;

public class SplashScreenActivity extends BaseAppActivity {

    /**
     * Set in onInitControls; NoNetworkActivity calls finish on it, so it must be set before that
     * screen opens.
     */
    public static Activity msInstance;

    @Override
    protected int getResourceLayout() {
        return R.layout.activity_splash_screen;
    }

    @Override
    protected void onInitControls() {
        msInstance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Get version info
        PackageInfo pInfo = mApplication.getPackageInfo();
        // getPackageInfo gives null when the package lookup fails; then only the bare "version"
        // label is shown.
        if (pInfo != null) {
            UIHelper.setTextForTextView(this,
                                        R.id.tvExternalVersion,
                                        getResources().getText(R.string.version) + " : " + pInfo.versionName);
        } else {
            UIHelper.setTextForTextView(this, R.id.tvExternalVersion, R.string.version);
        }
        UIHelper.setTextForTextView(this, R.id.tvCopyRight, getResources().getText(R.string.copyright) + "@ " + "2017");
    }

    public void showMessage(final String message) {
        // Posting to the UI thread lets worker threads update the message view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIHelper.setTextForTextView(SplashScreenActivity.this, R.id.tvMessage, message);
            }
        });
    }

    public void startMainActivity(){
        new IntentLauncher().start();
    }

    /**
     * Starts the main screen and finishes the splash from a separate thread rather than the
     * caller's thread.
     */
    private class IntentLauncher extends Thread {
        @Override
        public void run() {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            SplashScreenActivity.this.startActivity(intent);
            SplashScreenActivity.this.finish();
        }
    }

}
