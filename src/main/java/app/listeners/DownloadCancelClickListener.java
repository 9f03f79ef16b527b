/*
 * Click handler that cancels the running download by delegating to the content details screen's
 * cancelDownload.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.rallevik.textureformcpe.ActivityContentDetails;

public final class DownloadCancelClickListener implements View.OnClickListener {
   public final ActivityContentDetails details;

   public DownloadCancelClickListener(ActivityContentDetails details) {
      this.details = details;
   }

   @Override
   public final void onClick(View view) {
      RelativeLayout sizeLayout = ActivityContentDetails.sizeLayout;
      this.details.cancelDownload();
   }
}
