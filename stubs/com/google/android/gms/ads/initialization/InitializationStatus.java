// Stand-in for Google Mobile Ads' InitializationStatus: carries nothing, initialisation always completes.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
