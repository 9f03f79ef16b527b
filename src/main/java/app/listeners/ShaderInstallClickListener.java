/*
 * Click handler for the apply button on the content details screen. If the content's file is not
 * ready, the buttons go back to a download-first state and a non-cancelable notice dialog is
 * shown. Otherwise the downloaded file's path is found and passed to applyFile.
 */
package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.R;

public final class ShaderInstallClickListener implements View.OnClickListener {

    public final ActivityContentDetails details;

    public ShaderInstallClickListener(ActivityContentDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {

        ActivityContentDetails details = this.details;

        boolean isDownloaded = ActivityContentDetails.isReady(details, details.news);
        String path;
        if (!isDownloaded) {
            // The download button is enabled and the apply button is disabled and greyed, so the
            // user is steered to download again.
            details.downloadButton.setEnabled(true);

            details.applyButton.setEnabled(false);
            details.applyButton.setBackground(ContextCompat.getDrawable(details, R.drawable.gray_button));
            if (!details.isFinishing() && !details.isDestroyed()) {
                final Dialog dialog = new Dialog(details);
                dialog.requestWindowFeature(1/*FEATURE_NO_TITLE*/);
                dialog.setContentView(R.layout.dialog_shader_not_installed);
                // A transparent window background lets the dialog layout's own shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCancelable(false);

                dialog.findViewById(R.id.btnOk)
                        .setOnClickListener(new ShaderDialogOkListener(dialog));
                if (!details.isFinishing() && !details.isDestroyed()) {
                    dialog.show();
                }
            }

        } else {
            // A tag of Done, in any letter case, means the screen already holds the path from the
            // current download. Otherwise the path is read from preferences under the content's
            // key, and an empty string comes back when none was stored.
            if (details.downloadButton.getTag().toString().equalsIgnoreCase("Done")) {
                path = details.downloadedPath;
            } else {
                details.refreshViews();
                SharedPreferences sharedPreferences = details.getSharedPreferences("status_download_file", 0 /*PRIVATE*/);
                path = sharedPreferences.getString(details.news.generateKey(), "");
            }
            ActivityContentDetails.applyFile(details, path);
        }
    }
}
