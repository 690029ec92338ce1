/*
 * Checks the location request from the page. With fine location granted and the app launched, the
 * page calls getGeoPosition. Main then either sends the position into the page as a
 * MapJS.showLatLng URL or, with location off, shows GPSTracker's settings alert.
 */
package com.soltania.staff.util;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        launch();
    }

    @Test
    public void pageGetsTheReportedPosition() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(59.91);
        location.setLongitude(10.75);
        // GPS is off, so GPSTracker skips it and takes the network provider's last location, 59.91
        // and 10.75.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        bridge().getGeoPosition();
        assertEquals("javascript:MapJS.showLatLng(59.91,10.75);", lastUrl());
    }

    @Test
    public void locationOffShowsTheSettingsAlert() {
        // With location off, neither provider counts as on, so no location is found and the alert
        // is shown instead.
        locationManager.setLocationEnabled(false);
        bridge().getGeoPosition();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location settings", shadowOf(alert).getTitle());
        assertEquals("Location is turned off. Do you want to open the location settings?", shadowOf(alert).getMessage());
        // The positive button is the settings button.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog posts the click to the main looper, so idling runs it before the started
        // activity is read.
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
