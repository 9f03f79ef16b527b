/*
 * Drives ActivityRegister through its form and checks the results on the test server and in the
 * dialogs shown. open passes an optional User under "key.EXTRA_OBJECT": null gives a new account,
 * and a user gives edit mode. fill types all four inputs, sets the terms box and presses register.
 * says waits until a string resource is on screen.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

public class RegisterTest extends AppTestBase {

    private ActivityRegister open(User user) {
        Intent intent = new Intent(ThisApp.getInstance(), ActivityRegister.class);
        intent.putExtra("key.EXTRA_OBJECT", user);
        return Robolectric.buildActivity(ActivityRegister.class, intent).setup().get();
    }

    private void fill(ActivityRegister register, String name, String email, String password, boolean terms) {
        register.nameInput.setText(name);
        register.emailInput.setText(email);
        register.passwordInput.setText(password);
        register.termCheckBox.setChecked(terms);
        register.registerButton.performClick();
        idle(100);
    }

    /**
     * The wait itself is the check; the constant true only lets callers wrap it in assertTrue.
     */
    private boolean says(ActivityRegister register, int message) {
        waitFor(() -> shows(register.getWindow().getDecorView(), register.getString(message)));
        return true;
    }

    @Test
    public void validationMessages() {
        ActivityRegister register = open(null);
        fill(register, "Ann", "ann@example.com", "abc123", false);
        assertTrue(says(register, R.string.profile_terms_checkbox));
        fill(register, " ", "ann@example.com", "abc123", true);
        assertTrue(says(register, R.string.profile_name_empty));
        fill(register, "Ann", "", "abc123", true);
        assertTrue(says(register, R.string.profile_email_empty));
        fill(register, "Ann", "ann.example.com", "abc123", true);
        assertTrue(says(register, R.string.profile_email_invalid));
        fill(register, "Ann", "ann@example.com", "", true);
        assertTrue(says(register, R.string.profile_password_empty));
        fill(register, "Ann", "ann@example.com", "abc 12!", true);
        assertTrue(says(register, R.string.profile_password_invalid));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("register")));
    }

    @Test
    public void newAccountWithAvatarIsStoredByServer() throws Exception {
        ActivityRegister register = open(null);
        // A 400x200 red PNG is handed back as a picker result with request code 500. The avatar is
        // expected to be 100 wide, so the picked image is scaled down before use.
        Bitmap picked = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        File file = new File(register.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        register.onActivityResult(500, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(100, register.avatarBitmap.getWidth());

        fill(register, "Ann Lee", "ann@example.com", "abc123", true);
        waitFor(() -> latestDialogMessage() != null);
        assertEquals(register.getString(R.string.register_success), latestDialogMessage());
        // The server must hold the typed name and an image name whose avatar file it actually
        // received.
        JsonObject stored = server.user("ann@example.com");
        assertEquals("Ann Lee", stored.get("name").getAsString());
        assertNotNull(server.avatar(stored.get("image").getAsString()));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog must finish the screen.
        idle(100);
        assertTrue(register.isFinishing());
    }

    @Test
    public void usedEmailShowsItsMessage() {
        ActivityRegister register = open(null);
        fill(register, "Other", "mira@example.com", "abc123", true);
        waitFor(() -> latestDialogMessage() != null);
        assertEquals(register.getString(R.string.email_in_use), latestDialogMessage());
    }

    @Test
    public void updateModeKeepsOldPasswordAndSavesUser() {
        // In edit mode the password is set in encoded form and the avatar user_1.png must be
        // fetched. Name and email are prefilled from the User.
        User user = new User();
        user.id = 1;
        user.name = "Mira Stone";
        user.email = "mira@example.com";
        user.password = ApiServer.encodePassword("mira1234");
        user.image = "user_1.png";
        ActivityRegister register = open(user);
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("uploads/user/user_1.png")));
        assertEquals("Mira Stone", register.nameInput.getText().toString());
        assertEquals("mira@example.com", register.emailInput.getText().toString());

        // An empty password and unticked terms still succeed in edit mode. The server reads back
        // name "Mira S." and password "mira1234", and after confirming, ThisApp's currentUser
        // carries the new name.
        fill(register, "Mira S.", "mira@example.com", "", false);
        waitFor(() -> latestDialogMessage() != null);
        assertEquals("Mira S.", server.user("mira@example.com").get("name").getAsString());
        assertEquals("mira1234", server.user("mira@example.com").get("password").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("Mira S.", ThisApp.getInstance().currentUser.name);
    }

    @Test
    public void loginLinkAndTermsOpenTheirTargets() {
        ActivityRegister register = open(null);
        // The terms text opens an ACTION_VIEW intent whose data contains terms_conditions; the
        // login view starts ActivityLogin.
        register.termText.performClick();
        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().contains("terms_conditions"));

        register.findViewById(R.id.login).performClick();
        Intent login = shadowOf(register).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void resultCodesMapToMessages() {
        ActivityRegister register = open(null);
        // An unknown code such as OTHER shows no dialog, NOT_FOUND shows account_not_found, and an
        // empty code falls back to failed_text. The NOT_FOUND dialog is dismissed before the last
        // call.
        ActivityRegister.showAuthResult(register, "OTHER");
        assertNull(latestDialogMessage());
        ActivityRegister.showAuthResult(register, "NOT_FOUND");
        assertEquals(register.getString(R.string.account_not_found), latestDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ActivityRegister.showAuthResult(register, "");
        assertEquals(register.getString(R.string.failed_text), latestDialogMessage());
    }
}
