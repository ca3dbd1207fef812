// Stand-in for Google Play services (not served here): no Play services to repair, so no notification.
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public void showErrorNotification(Context context, int errorCode) {
        Log.w("GoogleApiAvailability", "Play services error " + errorCode);
    }
}
