/*
 * Eye button on the register screen. It flips its own activated state and shows or masks the
 * password field to match.
 */
package app.listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevik.textureformcpe.ActivityRegister;

public final class PasswordVisibilityToggleListener implements View.OnClickListener {
    public final ActivityRegister registerActivity;

    @Override
    public final void onClick(View view) {
        // The state flips first. An activated button then means the text is shown with no
        // transformation, and a plain one means it is masked.
        view.setActivated(!view.isActivated());
        TextView passwordInput;
        PasswordTransformationMethod transformationMethod;

        if (view.isActivated()) {
            passwordInput = this.registerActivity.passwordInput;
            transformationMethod = null;
        } else {
            passwordInput = this.registerActivity.passwordInput;
            transformationMethod = new PasswordTransformationMethod();
        }

        passwordInput.setTransformationMethod(transformationMethod);
        EditText editText = this.registerActivity.passwordInput;
        // The cursor goes to the end of the text, so typing continues after the last character.
        editText.setSelection(editText.getText().length());
    }

    public PasswordVisibilityToggleListener(ActivityRegister activity) {
        this.registerActivity = activity;
    }
}
