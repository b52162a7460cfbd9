/* Stand-in for the User Messaging Platform's ConsentForm (no form is ever shown here). */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
