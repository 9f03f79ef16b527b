/*
 * Dialog button handler that asks the system for the write-external-storage permission for the
 * details screen. The request uses code 1000, which comes back with the result in that activity's
 * onRequestPermissionsResult.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.rallevik.textureformcpe.ActivityContentDetails;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {
   public final ActivityContentDetails details;

   public StoragePermissionListener(ActivityContentDetails details) {
      this.details = details;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
      ActivityCompat.requestPermissions(this.details, permissions, 1000);
   }
}
