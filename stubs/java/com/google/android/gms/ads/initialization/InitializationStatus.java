/* Stand-in for Google Mobile Ads' InitializationStatus (no adapters here, so no members). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
