package app.listeners;

import android.content.DialogInterface;

import com.rallevik.textureformcpe.ActivityRegister;
import com.rallevik.textureformcpe.data.ThisApp;

/**
 * OK button of the register-success dialog. In update mode the user returned by the server is
 * saved as the signed-in user; the form then closes.
 */
public final class RegisterSuccessOkListener implements DialogInterface.OnClickListener {
    public final ActivityRegister activity;

    public RegisterSuccessOkListener(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityRegister activity = this.activity;
        if (activity.isUpdate && activity.user != null) {
            ThisApp.getInstance().saveUser(activity.user);
        }
        activity.finish();
    }
}
