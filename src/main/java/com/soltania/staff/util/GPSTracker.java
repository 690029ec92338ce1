/*
 * Reads the device's last known location once, in the constructor, and offers a dialog that sends
 * the user to the location settings. canGetLocation tells whether a location was found.
 * getLatitude and getLongitude read that stored location, so they need a true answer from
 * canGetLocation first.
 */
package com.soltania.staff.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.soltania.staff.R;

public class GPSTracker {
    private Context mContext;
    private Location mLocation;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The latest location of the first provider that is on, GPS before network.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The null check lets the network provider fill in when GPS is on but has no last fix.
            // For example, GPS on without a fix and network on with one gives the network
            // location.
            if (mLocation == null && locationManager.isProviderEnabled(provider))
                mLocation = locationManager.getLastKnownLocation(provider);
        }
    }

    public boolean canGetLocation() {
        return mLocation != null;
    }

    public double getLatitude() {
        // Throws NullPointerException when no location was found.
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string._msg_devices_gps_title);
        builder.setMessage(R.string._msg_devices_gps);
        builder.setPositiveButton(R.string.btnSetting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton(R.string.btnLater, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog. Nothing is started.
                dialog.cancel();
            }
        });
        builder.show();
    }
}
