/*
 * Tests the login screen's form checks, how it maps server replies to dialogs, and its links.
 * open() builds a new ActivityLogin, and submit() fills both fields and taps the login button.
 * Results are read from the latest dialog's message, the test server's request log and ThisApp's
 * stored user.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.rallevik.textureformcpe.data.ThisApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    private ActivityLogin open() {
        return Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    private void submit(ActivityLogin login, String email, String password) {
        login.emailField.setText(email);
        login.passwordField.setText(password);
        login.loginButton.performClick();
    }

    @Test
    public void formWarningsShowBeforeAnyRequest() {
        ActivityLogin login = open();
        submit(login, "", "x");
        waitFor(() -> shows(login.getWindow().getDecorView(), login.getString(R.string.login_email_warning)));
        submit(login, "not-an-email", "x");
        waitFor(() -> shows(login.getWindow().getDecorView(), login.getString(R.string.login_email_invalid)));
        // A password of one space counts as missing and gets the password warning.
        submit(login, "mira@example.com", " ");
        waitFor(() -> shows(login.getWindow().getDecorView(), login.getString(R.string.login_password_warning)));
        // None of the three invalid forms led to a request containing "login", so the checks stop
        // before the network.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("login")));
    }

    @Test
    public void wrongPasswordAndDisabledAccountShowTheirMessages() {
        ActivityLogin login = open();
        submit(login, "mira@example.com", "wrong1");
        waitFor(() -> latestDialogMessage() != null);
        assertEquals(login.getString(R.string.invalid_email_password), latestDialogMessage());
        // The dialog is dismissed before the next submit, whose wait looks for its own message.
        ShadowDialog.getLatestDialog().dismiss();

        submit(login, "closed@example.com", "closed999");
        waitFor(() -> latestDialogMessage() != null);
        assertEquals(login.getString(R.string.account_disabled), latestDialogMessage());
        // A disabled account shows account_disabled and leaves currentUser null.
        assertNull(ThisApp.getInstance().currentUser);
    }

    @Test
    public void rightLoginSavesUserAndOkClosesScreen() {
        ActivityLogin login = open();
        submit(login, "mira@example.com", "mira1234");
        waitFor(() -> latestDialogMessage() != null);
        assertEquals(login.getString(R.string.login_success_info), latestDialogMessage());
        ThisApp app = ThisApp.getInstance();
        // A successful login sets the same user both in memory and in app.prefs. The dialog's
        // positive button then finishes the screen.
        assertEquals("Mira Stone", app.currentUser.name);
        assertEquals("Mira Stone", app.prefs.getUser().name);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerLinkOpensRegisterScreen() {
        ActivityLogin login = open();
        login.findViewById(R.id.register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityRegister.class.getName(), next.getComponent().getClassName());
        // Opening register also finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void errorCodesMapToMessages() {
        ActivityLogin login = open();
        // An unknown code shows no dialog. A null code shows failed_text, and "not_found" shows
        // invalid_email_password.
        ActivityLogin.showLoginError(login, "SOMETHING_ELSE");
        assertNull(latestDialogMessage());
        ActivityLogin.showLoginError(login, null);
        assertEquals(login.getString(R.string.failed_text), latestDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ActivityLogin.showLoginError(login, "not_found");
        assertEquals(login.getString(R.string.invalid_email_password), latestDialogMessage());
    }
}
