// Stand-in for the consent SDK: the application's consent information. Status 0 is unknown, 1 not required,
// 2 required and 3 obtained.
package M0;

import android.app.Activity;

public class c_2 {
    int consentStatus = 0;

    /**
     * Called when a consent information request succeeds.
     */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /**
     * Called with the error when a consent information request fails.
     */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(e_2 error);
    }

    /**
     * With no consent server, an unknown status becomes required and the request succeeds.
     */
    public void requestConsentInfoUpdate(Activity activity, d_2 parameters, OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure) {
        if (consentStatus == 0) {
            consentStatus = 2;
        }
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public void reset() {
        consentStatus = 0;
    }
}
