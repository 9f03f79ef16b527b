/*
 * Validates the register or profile-update form when its button is clicked. If every check passes,
 * it shows loading and posts RegisterUploadTask to run one second later. The checks run in a fixed
 * order, and only the first failure is reported, as a short snackbar.
 */
package app.listeners;

import android.os.Handler;
import android.util.Patterns;
import android.view.View;

import com.rallevik.textureformcpe.ActivityRegister;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.User;
import com.google.android.material.snackbar.Snackbar;

import java.util.TreeMap;

import app.ui.AppUtils;

public final class RegisterClickListener implements View.OnClickListener {

    public final ActivityRegister activity;

    public RegisterClickListener(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ignored) {
        ActivityRegister activity = this.activity;

        // make sure the user field exist
        if (!activity.isUpdate) {
            // In update mode the existing user object is reused, so fields such as its id are
            // kept; only the typed fields are overwritten below.
            activity.user = new User();
        }

        activity.user.name = activity.nameInput.getText().toString();
        activity.user.email = activity.emailInput.getText().toString();
        activity.user.password = activity.passwordInput.getText().toString();

        int resId;
        if (!activity.isUpdate && !activity.termCheckBox.isChecked()) {
            resId = R.string.profile_terms_checkbox;
        } else if (activity.user.name.trim().equals("")) {
            resId = R.string.profile_name_empty;
        } else if (activity.user.email.trim().equals("")) {
            resId = R.string.profile_email_empty;
        } else {
            TreeMap map = AppUtils.map;
            if (!Patterns.EMAIL_ADDRESS.matcher(activity.user.email).matches()) {
                resId = R.string.profile_email_invalid;
            } else if (!activity.isUpdate && activity.user.password.trim().equals("")) {
                resId = R.string.profile_password_empty;
            } else if (!activity.isUpdate && !activity.user.password.matches("^[a-zA-Z0-9]+$")) {
                resId = R.string.profile_password_invalid;
            } else {
                activity.setLoading(true);
				// delay the upload task
                new Handler().postDelayed(new RegisterUploadTask(activity), 1000L);
                return;
            }
        }

        Snackbar.make(activity.rootView, resId, Snackbar.LENGTH_SHORT).show();
    }
}
