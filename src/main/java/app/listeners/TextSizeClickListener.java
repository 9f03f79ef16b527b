/*
 * Sets the details screen's text size to 14. It stores the value in the textSize field and applies
 * it to the given TextView through ActivityContentDetails.setTextSize.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.rallevik.textureformcpe.ActivityContentDetails;

public final class TextSizeClickListener implements View.OnClickListener {
   public final ActivityContentDetails details;
   public final TextView view;

   public TextSizeClickListener(ActivityContentDetails details, TextView view) {
      this.details = details;
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      this.details.textSize = 14;
      ActivityContentDetails.setTextSize(this.details, this.view, 14);
   }
}
