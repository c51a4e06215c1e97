/*
 * Callback through which a finished advertising-info lookup hands its result to a screen.
 */
package com.gartalia.pvpskins;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingIdListener {

    void onAdvertisingIdLoaded(AdvertisingIdClient.Info info);
}
