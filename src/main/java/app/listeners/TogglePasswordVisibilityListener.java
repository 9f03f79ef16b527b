/*
 * Toggles the login screen's password between plain and masked text; the clicked view's activated
 * state is flipped on each click and records which mode is on.
 */
package app.listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.rallevik.textureformcpe.ActivityLogin;

public final class TogglePasswordVisibilityListener implements View.OnClickListener {

    public final ActivityLogin login;

    public TogglePasswordVisibilityListener(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        v.setActivated(!v.isActivated());
        boolean isActive = v.isActivated();
        ActivityLogin activity = this.login;
        if (isActive) {
            activity.passwordField.setTransformationMethod(null);
        } else {
            activity.passwordField.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Puts the cursor back at the end of the text after the display mode changes.
        activity.passwordField.setSelection(activity.passwordField.getText().length());
    }
}
