// Stand-in for the consent SDK: gives the consent information and shows the consent form, which the user
// answers at once; nothing is drawn.
package M0;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    private static Context application;
    private static c_2 consentInformation;

    /**
     * Called when the form flow ends, with null or the error that stopped it.
     */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(e_2 error);
    }

    /**
     * The one consent object of the application that context belongs to.
     */
    public static c_2 a(Context context) {
        if (consentInformation == null || application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            consentInformation = new c_2();
        }
        return consentInformation;
    }

    /**
     * Shows the form only while consent is required; it can't show over a finishing activity.
     */
    public static void b(Activity activity, OnConsentFormDismissedListener listener) {
        c_2 consentInfo = a(activity);
        if (consentInfo.consentStatus != 2) {
            listener.onConsentFormDismissed(null);
        } else if (activity.isFinishing()) {
            listener.onConsentFormDismissed(new e_2(1, "The consent form can't show over a finishing activity."));
        } else {
            consentInfo.consentStatus = 3;
            listener.onConsentFormDismissed(null);
        }
    }
}
