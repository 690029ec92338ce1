/*
 * Forwards every broadcast it receives to BaseApplication's updateNetworkState, whatever the
 * intent carries.
 */
package com.soltania.staff.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BaseApplication.getInstance().updateNetworkState();
    }
}
