/*
 * Shows the download-failed status text and a long toast on the details screen. It changes views
 * directly, so it has to run on the UI thread.
 */
package app.listeners;

import android.widget.Toast;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.R;

public final class DownloadSetupFailedRunnable implements Runnable {
   public final ActivityContentDetails details;

   public DownloadSetupFailedRunnable(ActivityContentDetails details) {
      this.details = details;
   }

   @Override
   public final void run() {
      this.details.statusText.setText(this.details.getString(R.string.download_failed));
      Toast.makeText(this.details, "An error occurred while setting up the download. Please try again.", 1).show();
   }
}
