/*
 * Completion listener for an anonymous Firebase sign-in started from the details screen. It logs
 * success, or the failure with its exception, under the screen's TAG. On success it reads the
 * current user without storing it, so no screen state changes here.
 */
package app.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public final class SignInCompleteListener implements OnCompleteListener<AuthResult> {
   public final ActivityContentDetails details;

   public SignInCompleteListener(ActivityContentDetails details) {
      this.details = details;
   }

   @Override
   public final void onComplete(@NonNull Task<AuthResult> task) {
      if(task.isSuccessful()) {
         Log.d(ActivityContentDetails.TAG, "signInAnonymously:success");
         this.details.auth.getCurrentUser();
      } else {
         Log.w(ActivityContentDetails.TAG, "signInAnonymously:failure", task.getException());
      }

   }
}
