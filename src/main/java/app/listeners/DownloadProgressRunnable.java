/*
 * Polls the platform DownloadManager for the download whose id is held by the details screen and
 * mirrors its progress and final status onto that screen. The loop runs on whatever thread
 * executes this runnable and pauses between queries. Every view change is posted through
 * runOnUiThread. Polling stops on success, on failure, when the row is gone or on any exception,
 * and each cursor is closed in finally however the pass ends.
 */
package app.listeners;

import android.app.DownloadManager;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.R;

public final class DownloadProgressRunnable implements Runnable {
   public final ActivityContentDetails details;

   public DownloadProgressRunnable(ActivityContentDetails details) {
      this.details = details;
   }

   @Override
   public final void run() {
      // Used as a boolean: every branch that ends the polling sets it to 0.
      int running = 1;

      while(running != 0) {
         DownloadManager.Query query = new DownloadManager.Query();
         ActivityContentDetails details = this.details;
         query.setFilterById(new long[]{details.downloadId});
         Cursor cursor = null;
         try {
            // Without a pause every spin would post another progress update to the UI thread.
            Thread.sleep(200L);
            cursor = details.downloadManager.query(query);
            // A removed (cancelled) download has no row left, which ends the polling.
            if(cursor != null && cursor.getCount() == 0) running = 0;
            if(cursor != null && cursor.moveToFirst()) {
               int downloaded = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
               int total = cursor.getInt(cursor.getColumnIndex("total_size"));
               int status = cursor.getInt(cursor.getColumnIndex("status"));
               // The product is taken in long so bytes times 100 cannot overflow int. For example,
               // 1,500,000 of 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50. A total of 0 or
               // less shows 0 instead of dividing by it.
               int progress = total > 0 ? (int)((long)downloaded * 100L / (long)total) : 0;
               details.runOnUiThread(() -> {
                  details.progressBar.setProgress(progress);
                  Log.d("DownloadProgress", String.valueOf(progress));
               });
               // On success the screen moves to its downloaded state: status text set, download
               // button tagged Done, greyed and disabled, apply button enabled. onDownloadComplete
               // then runs in the same UI-thread block after those view changes.
               if(status == DownloadManager.STATUS_SUCCESSFUL) {
                  details.runOnUiThread(() -> {
                     details.statusText.setText(details.getResources().getString(R.string.downloaded_alt));
                     details.downloadButton.setTag("Done");
                     details.downloadButton.setBackground(ContextCompat.getDrawable(details, R.drawable.gray_button));
                     details.downloadButton.setEnabled(false);
                     details.applyButton.setEnabled(true);
                     details.applyButton.setBackground(ContextCompat.getDrawable(details, R.drawable.download_button));
                     ActivityContentDetails.onDownloadComplete(details);
                  });
                  running = 0;
               } else if(status == DownloadManager.STATUS_FAILED) {
                  details.runOnUiThread(() -> {
                     details.statusText.setText(details.getString(R.string.download_failed));
                  });
                  running = 0;
               }
            }
         } catch (Exception e) {
            // Any exception, including an interrupt during the sleep, is shown as a failed
            // download with a long toast, and polling stops.
            Log.e("DownloadError", "Exception during downloading", e);
            details.runOnUiThread(() -> {
               details.statusText.setText(details.getString(R.string.download_failed));
               Toast.makeText(details, "An error occurred while downloading. Please try again.", 1).show();
            });
            running = 0;
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }
      }

   }
}
