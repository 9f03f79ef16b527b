/*
 * Reads the app's private "MAIN_PREF" store for settings and the saved user, and offers static
 * consent checks over the default shared preferences. hasConsent tests single positions of the
 * stored consent strings through hasConsentFor, checking the consent purposes first and the
 * legitimate-interest purposes only after consent has passed.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rallevik.textureformcpe.model.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class AppPreferences {
    public final Context context;
    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean hasConsent(Context context) {
        // A missing or empty "GDPR_Consent" value returns true without reading any consent string.
        if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("GDPR_Consent", "").isEmpty()) {
            return true;
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String purposeConsentString = sharedPref.getString("IABTCF_PurposeConsents", "");
        String vendorConsentString = sharedPref.getString("IABTCF_VendorConsents", "");
        String vendorLegitimateInterestsString = sharedPref.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLegitimateInterestsString = sharedPref.getString("IABTCF_PurposeLegitimateInterests", "");

        // both vendor strings are checked at position 755
        boolean requestVendorConsent = hasConsentFor(755, vendorConsentString);
        boolean requestVendorLegitimateInterests = hasConsentFor(755, vendorLegitimateInterestsString);

        // Check for consent
        List<Integer> validPurposesConsent = new ArrayList<Integer>();
        validPurposesConsent.add(1);
        validPurposesConsent.add(3);
        validPurposesConsent.add(4);

        // Seeding with the vendor bit makes a missing vendor consent yield false even when every
        // purpose bit is set; the loop then clears the flag at the first purpose whose bit is not
        // '1'.
        boolean consentFlag = requestVendorConsent;
        for (Integer p : validPurposesConsent) {
            if (!hasConsentFor(p, purposeConsentString)) {
                Log.e("ContentValues", "hasConsentFor: denied for purpose #" + p);
                consentFlag = false;
                break;
            }
        }

        // Check for legitimate interests
        List<Integer> purposesLITransparency = new ArrayList<Integer>();
        purposesLITransparency.add(2);
        purposesLITransparency.add(7);
        purposesLITransparency.add(9);
        purposesLITransparency.add(10);

        boolean legitimateInterestFlag = consentFlag;
        if (legitimateInterestFlag) {
            for (Integer p : purposesLITransparency) {
                // A purpose passes either through its legitimate-interest bit together with the
                // vendor's legitimate-interest bit, or through its ordinary consent bit; the first
                // purpose that passes neither way ends the loop.
                legitimateInterestFlag = (hasConsentFor(p, purposeLegitimateInterestsString) && requestVendorLegitimateInterests)
                        || (hasConsentFor(p, purposeConsentString) && consentFlag);
                if (!legitimateInterestFlag) {
                    Log.e("ContentValues", "hasConsentOrLegitimateInterestFor: denied for #" + p);
                    break;
                }
            }
        }

        return consentFlag && legitimateInterestFlag;
    }

    public static boolean hasConsentFor(int p, String vendorConsentString) {
        if (vendorConsentString == null) {
            return false;
        }
        // p is 1-based and must be at least 1; for "0110", p=2 reads charAt(1)='1' and gives true,
        // while p=5 exceeds the length and gives false.
        return vendorConsentString.length() >= p && vendorConsentString.charAt(p - 1) == '1';
    }

    public final int getTextSize() {
        return preferences.getInt("SETTINGS_TEXT", 16);
    }

    public final User getUser() {
        // Null when nothing is saved; otherwise Gson builds the User from the stored JSON.
        String json = preferences.getString("USER_PREF_KEY", null);
        if (json != null) {
            return (User) new Gson().fromJson(json, User.class);
        }
        return null;
    }
}
