// Stand-in for Google Play services' ProviderInstaller (not served here): the JVM's own
// security provider is already current, so there is nothing to install.
package com.google.android.gms.security;

import android.content.Context;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {
    /**
     * Does nothing and never throws, unlike Play services, which may update the security provider.
     */
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
