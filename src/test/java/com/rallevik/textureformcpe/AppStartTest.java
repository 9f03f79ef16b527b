/*
 * Checks what app start does against the API server that AppTestBase starts: the device is
 * registered once, the push token is stored, the device is subscribed to a topic and the sort
 * options are built. It also checks that a saved user comes back from preferences, and how
 * AppPreferences.hasConsent answers for several stored consent strings.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.User;
import com.rallevik.textureformcpe.model.type.SortType;

import org.junit.Test;

import app.core.AppPreferences;

public class AppStartTest extends AppTestBase {

    @Test
    public void startRegistersDeviceSubscribesAndBuildsSortOptions() {
        ThisApp app = ThisApp.getInstance();
        // NEED_REGISTER defaults to true and turns false only once registration has finished.
        // waitFor drives the looper until then.
        waitFor(() -> !app.prefs.preferences.getBoolean("NEED_REGISTER", true));
        // Exactly one device row means start registered the device once, with no duplicate.
        assertEquals(1, server.devices().size());
        assertFalse(app.prefs.preferences.getString("FCM_PREF_KEY", "").isEmpty());
        // The subscription runs after registration, so it needs its own wait.
        waitFor(() -> app.prefs.preferences.getBoolean("SUBSCRIBE_NOTIF", false));
        assertTrue(FirebaseMessaging.topics.contains("ALL-DEVICE"));
        // The first of the four options is the default sort.
        assertEquals(4, app.sortOptions.size());
        assertEquals(SortType.DEFAULT, app.sortOptions.get(0).type);
    }

    @Test
    public void savedUserIsRestored() {
        ThisApp app = ThisApp.getInstance();
        User user = new User();
        user.id = 7;
        user.name = "Kim";
        app.saveUser(user);
        // A new AppPreferences instance reads back what saveUser wrote, so the user is restored
        // from stored preferences rather than from memory.
        assertEquals("Kim", new AppPreferences(app).getUser().name);
    }

    @Test
    public void consentRules() {
        Context context = ThisApp.getInstance();
        // With no consent keys stored at all, consent is reported as given.
        assertTrue(AppPreferences.hasConsent(context));
        StringBuilder vendors = new StringBuilder();
        for (int i = 0; i < 755; i++) vendors.append('1');
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("GDPR_Consent", "1")
                .putString("IABTCF_VendorConsents", vendors.toString())
                .putString("IABTCF_PurposeConsents", "1111111111")
                .commit();
        // All ten purpose characters set to 1, with every vendor consented, gives consent.
        assertTrue(AppPreferences.hasConsent(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_PurposeConsents", "1101111111").commit();
        assertFalse(AppPreferences.hasConsent(context));
        // Purpose 2 now comes from legitimate interest instead of consent, purposes 7, 9 and 10
        // are also covered by legitimate interest, and vendor legitimate interests are all ones;
        // the test expects consent again.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_PurposeConsents", "1011110000")
                .putString("IABTCF_PurposeLegitimateInterests", "0100001011")
                .putString("IABTCF_VendorLegitimateInterests", vendors.toString()).commit();
        assertTrue(AppPreferences.hasConsent(context));
    }
}
