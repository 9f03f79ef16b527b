package listeners;

import android.content.Intent;
import android.view.View;

import com.rallevik.textureformcpe.ActivityLogin;
import com.rallevik.textureformcpe.ActivityRegister;

/**
 * The "already have an account? login" link of the register form: closes the form and opens the
 * login screen.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final ActivityRegister activity;

    public LoginClickListener(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        activity.startActivity(new Intent(activity, ActivityLogin.class));
    }
}
