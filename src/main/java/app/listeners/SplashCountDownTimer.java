/*
 * Drives the splash screen's progress bar during a countdown and decides what happens when it
 * ends. Each tick posts a progress value to the main thread. When the timer finishes, the bar is
 * filled and the next screen opens. That happens at once if the application is not a ThisApp or
 * the user is premium; otherwise it waits for the app-open ad manager's show callback.
 */
package app.listeners;

import android.app.Application;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import com.rallevik.textureformcpe.ActivitySplash;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.google.android.ump.ConsentInformation;

public final class SplashCountDownTimer extends CountDownTimer {
   public static final int INITIAL_VALUE;
   public final ActivitySplash splash;
   public final int total;
   public final ProgressBar progressBar;

   static {
      INITIAL_VALUE = 0;
   }

   public SplashCountDownTimer(ActivitySplash splash, long millisInFuture, int total, ProgressBar progressBar) {
      // Ticks arrive once per second.
      super(millisInFuture, 1000L);
      this.splash = splash;
      this.total = total;
      this.progressBar = progressBar;
   }

   @Override
   public final void onFinish() {
      (new Handler(Looper.getMainLooper())).post(new FillProgressTask(this.progressBar));
      ConsentInformation information = ActivitySplash.consentInformation;
      ActivitySplash splash = this.splash;
      Application application = splash.getApplication();
      if(!(application instanceof ThisApp)) {
         Log.d("SPLASH_TAG", "onFinish: ");
         ActivitySplash.openNextScreen(splash);
      } else if(!BillingUtils.isPremiumUser(splash)) {
         ThisApp app = (ThisApp)application;
         ThisApp.AdShowCallback callback = new ThisApp.AdShowCallback() {
            @Override
            public final void onShowComplete() {
               ActivitySplash.openNextScreen(SplashCountDownTimer.this.splash);
            }
         };
         app.appOpenAdManager.showAdIfAvailable(splash, callback);
      } else {
         ActivitySplash.openNextScreen(splash);
      }

   }

   @Override
   public final void onTick(long millisUntilFinished) {
      int total = this.total;
      // Progress is elapsed time over total, scaled from INITIAL_VALUE up to 100. For example,
      // total 5000 with 3000 ms left gives 0.4, which is 40 when starting from 0. total is
      // subtracted from millisUntilFinished, so it is read as milliseconds.
      float fraction = (float)(total - millisUntilFinished) / (float)total;
      int start = INITIAL_VALUE;
      int progress = (int)((float)(100 - start) * fraction) + start;
      Handler handler = new Handler(Looper.getMainLooper());
      ProgressBar progressBar = this.progressBar;
      handler.post(() -> {
         progressBar.setProgress(progress);
      });
   }
}
