/*
 * Click handler for the download button on the content details screen. It first refreshes the
 * signed-in user's data, then decides whether the download may start. On every fifth download of
 * content uploaded less than six days ago, a non-premium user must wait out a countdown. The
 * remaining time is written into the details screen, and the download is skipped until that time
 * reaches zero. In every other case startDownload runs directly.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.utils.DateTimeUtils;
import com.rallevik.textureformcpe.utils.NetworkUtils;
import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.model.DownloadCountModel;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import repository.UserLoadFailureListener;
import repository.UserRepository;

public final class DownloadClickListener implements View.OnClickListener {

    public final ActivityContentDetails details;
    public final SimpleDateFormat format;

    public DownloadClickListener(ActivityContentDetails details, SimpleDateFormat format) {
        this.details = details;
        this.format = format;
    }

    @Override
    public final void onClick(View view) {

        ActivityContentDetails details = this.details;

        // sync the data of the signed-in user
        FirebaseAuth auth = details.auth;
        // Only a signed-in user (non-null uid) is synced; with no user, the countdown check below
        // still runs.
        if (auth != null && auth.getUid() != null) {

            UserRepository repository = details.userRepository;
            // The Firestore read of the user's document needs a connection, while the repository
            // sync after it is called regardless of connectivity.
            if (NetworkUtils.isConnected(details)) {

                FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(details.auth.getUid())
                    .get()
                    .addOnSuccessListener(new UserDocumentListener(details))
                    .addOnFailureListener(new UserLoadFailureListener());
            }

            String uid = details.auth.getUid();
            repository.syncUser(details, details, uid);
        }

        // every fifth download (a count above 4 that is a multiple of 5) checks the countdown
        if (details.downloadModel != null && details.downloadModel.getDownloadCount() > 4
                && details.downloadModel.getDownloadCount() % 5 == 0) {

            // check if the upload date is less than 6 days before now
            String dateTime = details.downloadModel.getUploadDateTime();
            // Reached only for download counts 5, 10, 15 and so on. A daysBetween result of 4
            // between the stored upload time and now enters the countdown; a result of 6 does not.
            String now = DateTimeUtils.now();
            if (DateTimeUtils.daysBetween(format, dateTime, now) < 6L) {
                // premium users skip the countdown
                if (!BillingUtils.isPremiumUser(details)) {

                    DownloadCountModel countModel = details.downloadModel;
                    // Both now() and the stored subtract time are parsed with this pattern, so a
                    // string in any other shape throws and is caught below.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");

                    boolean complete = false;
                    try {
                        // get today's current date/time - subtracted_time
                        String substr = countModel.getSubtractTime();
                        String now2 = DateTimeUtils.now();
                        Date dateTime1 = inputFormat.parse(now2);
                        Date dateTime2 = inputFormat.parse(substr);
                        String differenceDate = DateTimeUtils.timeLeft(dateTime1, dateTime2);

                        // String difference date to milliseconds
                        String[] dateTimeArray = differenceDate.split(":");
                        // The timeLeft result is read as hours:minutes:seconds; for "01:30:15" the
                        // sum is 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms.
                        long hoursToMillis = TimeUnit.HOURS.toMillis(
                            Long.parseLong(dateTimeArray[0]));
                        long minutesToMillis =
                            TimeUnit.MINUTES.toMillis(Long.parseLong(dateTimeArray[1]));
                        long secondsToMillis =
                            TimeUnit.SECONDS.toMillis(Long.parseLong(dateTimeArray[2]));
                        long diff = hoursToMillis + minutesToMillis + secondsToMillis;

                        // With 5,415,000 ms this gives zero whole days, then 1 hour leaving
                        // 1,815,000, then 30 minutes leaving 15,000, then 15 seconds. A total of
                        // 25 hours would split off one day, which is not stored, and leave hours
                        // at 1.
                        long diffDays = diff / (24 * 60 * 60 * 1000);
                        diff -= diffDays * 24 * 60 * 60 * 1000;

                        long diffHours = diff / (60 * 60 * 1000) % 24;
                        diff -= diffHours * 60 * 60 * 1000;

                        long diffMinutes = diff / (60 * 1000) % 60;
                        diff -= diffMinutes * 60 * 1000;

                        long diffSeconds = diff / 1000;

                        // remaining hours, minutes and seconds of the countdown
                        details.hours = diffHours;
                        details.minutes = diffMinutes;
                        details.seconds = diffSeconds;

                        // the countdown is over when nothing remains
                        complete = (diffHours + diffMinutes + diffSeconds) <= 0L;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // complete stays false when parsing or splitting throws, so the download is
                    // skipped then as well; only a countdown at zero falls through to
                    // startDownload.
                    if (!complete) return;
                }
            }
        }

        /* Download process */
        ActivityContentDetails.startDownload(details);
    }
}
