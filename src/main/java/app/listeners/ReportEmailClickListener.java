/*
 * Send button of the account deletion dialog in settings. When the agreement box is ticked, it
 * closes the dialog and opens a chooser for a deletion-request email. The email is built from app
 * strings, the entered email, name and reason, the user id and oneSignalUuid. Otherwise it shows a
 * short toast asking for agreement. The static startActivityLogged writes a fixed SafeDK log line
 * before starting the chooser.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.rallevik.textureformcpe.ActivitySettings;
import com.rallevik.textureformcpe.R;
import com.safedk.android.utils.Logger;

public final class ReportEmailClickListener implements View.OnClickListener {
    public final ActivitySettings settings;
    public final CheckBox agreeCheckBox;
    public final View dialogView;
    public final AlertDialog dialog;
    public final EditText emailField;
    public final String userId;
    public final EditText nameField;
    public final String oneSignalUuid;

    public ReportEmailClickListener(ActivitySettings settings, CheckBox agreeCheckBox, View dialogView,
                                    AlertDialog dialog, EditText emailField, String userId,
                                    EditText nameField, String oneSignalUuid) {
        // The ids are fixed when the dialog is built. The email and name fields are read only at
        // click time, so edits made before sending are included.
        this.settings = settings;
        this.agreeCheckBox = agreeCheckBox;
        this.dialogView = dialogView;
        this.dialog = dialog;
        this.emailField = emailField;
        this.userId = userId;
        this.nameField = nameField;
        this.oneSignalUuid = oneSignalUuid;
    }

    // Logs the call through SafeDK and starts the activity when an intent is given
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is only logged and nothing starts.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public final void onClick(View view) {
        boolean isChecked = this.agreeCheckBox.isChecked();
        ActivitySettings context = this.settings;

        if (isChecked) {
            View dialogView = this.dialogView;
            // Unlike the other inputs, the reason field is looked up in the dialog's view at click
            // time instead of being passed in.
            EditText reasonEditText = dialogView.findViewById(R.id.et_reason);
            this.dialog.dismiss();

            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.setType("plain/text");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"delete@company.example"});
            // Subject is the app name and the delete title joined by " - ".
            emailIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name) + " - " + context.getString(R.string.text_delete_title));
            // Body: two fixed paragraphs, then labelled lines for email, user id, name, reason and
            // the UUID, in that order.
            emailIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.text_confirm_delete_request)
                    + "\n\n" + context.getString(R.string.text_not_change)
                    + "\n\nEmail: " + this.emailField.getText().toString()
                    + "\nUser id: " + this.userId
                    + "\nUser name: " + this.nameField.getText().toString()
                    + "\nReason : " + reasonEditText.getText().toString()
                    + "\nOnesignal UUID: " + this.oneSignalUuid);

            // createChooser lets the user pick the mail app, and it never returns null, so the
            // helper always starts it.
            startActivityLogged(context, Intent.createChooser(emailIntent, context.getString(R.string.text_choose_gmail)));
        } else {
            // 0 is Toast.LENGTH_SHORT; the dialog stays open so the user can tick the box and
            // retry.
            Toast.makeText(context, R.string.checkbox_agree_delete_text, 0).show();
        }
    }
}
