package app.listeners;

import android.app.Activity;

import com.rallevik.textureformcpe.ActivityMain;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.firestore.AggregateQuery;
import com.google.firebase.firestore.remote.GrpcCallProvider;

import remote.RemoteCallHelper;

public final class MultiTaskCallback implements UserMessagingPlatform.OnConsentFormLoadSuccessListener,
      SynchronizationGuard.CriticalSection, Continuation {
   public final int kind;
   public final Object target;
   public final Object argument;

   public MultiTaskCallback(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final Object execute() {
      return Uploader.g((Uploader)this.target, (Iterable)this.argument);
   }

   @Override
   public final void onConsentFormLoadSuccess(ConsentForm form) {
      ActivityMain main = (ActivityMain)this.target;
      Activity activity = (Activity)this.argument;
      ConsentInformation information = ActivityMain.consentInformation;
      form.show(activity, new MainConsentDismissListener(main));
   }

   @Override
   public final Object then(Task task) {
      switch(this.kind) {
      case 2:
         return AggregateQuery.a((AggregateQuery)this.target, (TaskCompletionSource)this.argument, task);
      default:
         return GrpcCallProvider.c((GrpcCallProvider)this.target, (RemoteCallHelper)this.argument, task);
      }
   }
}
