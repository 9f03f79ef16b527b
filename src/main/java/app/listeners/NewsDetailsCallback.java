/*
 * Handles two async results for the details screen. As a Retrofit callback it fills the screen
 * from the details response and sets up or hides the related list. It shows an error on a bad
 * status or a failure that was not cancelled. As a Firestore success listener it reads the user's
 * download-count document and derives the remaining lock time. It then either shows a countdown or
 * writes an updated count model through countRepository. Both paths write into fields of the same
 * ActivityContentDetails.
 */
package app.listeners;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.news.RelatedNewsAdapter;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.response.ResponseNews;
import com.rallevik.textureformcpe.connection.response.ResponseNewsDetails;
import com.rallevik.textureformcpe.model.DownloadCountModel;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.rallevik.textureformcpe.utils.DateTimeUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NewsDetailsCallback implements Callback, OnSuccessListener {
    public final ActivityContentDetails details;

    @Override
    public void onResponse(Call call, Response response) {
        ResponseNewsDetails body = (ResponseNewsDetails) response.body();
        ActivityContentDetails activity = details;

        // A null body or any status other than "success" shows the error screen. The status field
        // itself must not be null.
        if (body != null && body.status.equals("success")) {
            activity.news = body.news;
            activity.topics = body.topics;
            activity.gallery = body.gallery;
            activity.relatedNews = body.related;
            activity.bindDetails();

            ResponseNews relatedNews = activity.relatedNews;
            // Related items are optional. When present, they get a two-column vertical staggered
            // grid whose taps open another details screen. Otherwise the placeholder is set to
            // GONE (8).
            if (relatedNews != null) {
                List<News> relatedList = relatedNews.news;
                activity.relatedSection.setVisibility(0);
                RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view_related);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
                RelatedNewsAdapter adapter = new RelatedNewsAdapter(activity, recyclerView, relatedList);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
                adapter.clickListener = new ContentDetailsListener(activity);
            } else {
                activity.relatedPlaceholder.setVisibility(8);
            }

            activity.refreshViews();
            // Loading ends here only after the details and related views are filled.
            activity.setLoading(false);
        } else {
            ActivityContentDetails.showError(activity);
        }
    }

    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) o;
        DownloadCountModel countModel;

        // A missing document leaves countModel null, which the branches below treat as a first
        // download.
        if (!documentSnapshot.exists()) {
            Log.d("d", "onSuccess: LIST EMPTY");
            countModel = null;
        } else {
            countModel = documentSnapshot.toObject(DownloadCountModel.class);
        }

        ActivityContentDetails activity = details;
        activity.getClass();
        // Starts from a blank model. Each branch below refills or replaces it before any save.
        activity.downloadModel = new DownloadCountModel();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");

        // Split the remaining "hours:minutes:seconds" into hours, minutes and seconds left
        try {
            // A missing document or an unparsable time throws here. The catch then leaves hours,
            // minutes and seconds at their earlier values.
            String dateTime = countModel.getSubtractTime();
            String strResult = DateTimeUtils.timeLeft(dateFormat.parse(DateTimeUtils.now()), dateFormat.parse(dateTime));
            String[] splitTime = strResult.split(":");

            long hours = Long.parseLong(splitTime[0]);
            long minutes = Long.parseLong(splitTime[1]);
            long seconds = Long.parseLong(splitTime[2]);

            long time = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes) + TimeUnit.SECONDS.toMillis(seconds);
            // Worked example: "30:15:10" gives 108910000 ms. Dropping whole days leaves 22510000,
            // which yields hours 6, minutes 15 and seconds 10.
            long daysLeft = time / 86400000;

            long hoursLeft = time % 86400000;
            activity.hours = hoursLeft / 3600000;

            long minsLeft = hoursLeft % 3600000;
            activity.minutes = minsLeft / 60000;

            activity.seconds = minsLeft % 60000 / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (countModel != null) {
            // Counts above 4 split two ways. A multiple of 5 goes to the lock check; any other
            // count rises by one and is saved at once.
            if (countModel.getDownloadCount() > 4) {
                if (countModel.getDownloadCount() % 5 == 0) {
                    String d = DateTimeUtils.now();
                    String uploadDateTime = countModel.getUploadDateTime();
                    long days = DateTimeUtils.daysBetween(dateFormat, uploadDateTime, d);

                    // The lock applies only within 6 days of the stored upload time and only to
                    // users who are not premium.
                    if (days < 6L && !BillingUtils.isPremiumUser(activity)) {
                        // The lock is entered when no subtract has been used yet or any of hours,
                        // minutes or seconds is still above 0. Otherwise the count is reset
                        // further down.
                        if (countModel.getSubtractCount() < 1 || activity.hours > 0L || activity.minutes > 0L || activity.seconds > 0L) {
                            try {
                                Date subtractTime;
                                // With no stored subtract time, the lock ends 6 hours after the
                                // upload time (Calendar.HOUR is 10). With one, it ends at that
                                // stored time.
                                if (countModel.getSubtractTime().equals("")) {
                                    subtractTime = dateFormat.parse(countModel.getUploadDateTime());
                                } else {
                                    subtractTime = dateFormat.parse(countModel.getSubtractTime());
                                }

                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(subtractTime);

                                if (countModel.getSubtractTime().equals("")) {
                                    calendar.add(10, 6);
                                }

                                String timeRemaining = dateFormat.format(calendar.getTime());
                                String result = DateTimeUtils.timeLeft(dateFormat.parse(DateTimeUtils.now()), dateFormat.parse(timeRemaining));

                                if (!BillingUtils.isPremiumUser(activity)) {
                                    activity.showCountdown(result);
                                }

                                // Returns without saving, so the stored count stays at its
                                // multiple of 5 while the countdown shows. A parse failure also
                                // returns unsaved.
                                return;
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            activity.downloadModel = new DownloadCountModel();
                        }
                    } else {
                        // Past 6 days, or for a premium user, this path ends with the count reset
                        // to 0 and saved with a new upload time.
                        activity.downloadModel.setDownloadCount(countModel.getDownloadCount());
                        activity.downloadModel.setUploadDateTime(countModel.getUploadDateTime());
                        activity.downloadModel = new DownloadCountModel();
                    }

                    // Reset values: download count 0, subtract count 0, no subtract time, subtract
                    // limit 3. For example, a stored 10 uploaded 7 days ago is saved as 0.
                    activity.downloadModel.setDownloadCount(0);
                    activity.downloadModel.setSubtractCount(0);
                    activity.downloadModel.setSubtractTime("");
                    activity.downloadModel.setSubtractCountLimit(3);
                } else {
                    activity.downloadModel.setDownloadCount(countModel.getDownloadCount());
                    activity.downloadModel.setUploadDateTime(countModel.getUploadDateTime());

                    // Counts above 4 that are not multiples of 5 grow by one, so a stored 7 is
                    // saved as 8.
                    int newCount = countModel.getDownloadCount() + 1;
                    activity.downloadModel = new DownloadCountModel();
                    activity.downloadModel.setDownloadCount(newCount);
                    activity.downloadModel.setSubtractCount(0);
                    activity.downloadModel.setSubtractCountLimit(3);
                    activity.downloadModel.setSubtractTime("");
                }

                activity.downloadModel.setDownloadCountLimit(5);
                activity.downloadModel.setUploadDateTime(DateTimeUtils.now());
                // Saves under the current user's id, so currentUser must be set. The return skips
                // the shared tail below.
                activity.countRepository.save(activity, activity.downloadModel, activity.currentUser.getUid());
                return;
            }

            // Counts 0 to 4 grow by one, so a stored 3 is saved as 4.
            int newCount = countModel.getDownloadCount() + 1;
            activity.downloadModel = new DownloadCountModel();
            activity.downloadModel.setDownloadCount(newCount);
        } else {
            activity.downloadModel = new DownloadCountModel();
            // No document yet, so the first save starts at 1.
            activity.downloadModel.setDownloadCount(1);
        }

        // Shared defaults for the first-download and small-count cases: download limit 5, subtract
        // limit 3, no subtract time, upload time now.
        activity.downloadModel.setDownloadCountLimit(5);
        activity.downloadModel.setSubtractTime("");
        activity.downloadModel.setSubtractCount(0);
        activity.downloadModel.setSubtractCountLimit(3);
        activity.downloadModel.setUploadDateTime(DateTimeUtils.now());
        activity.countRepository.save(activity, activity.downloadModel, activity.currentUser.getUid());
    }

    public NewsDetailsCallback(ActivityContentDetails details) {
        this.details = details;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // A fixed text stands in when the throwable has no message.
        Log.e("onFailure", throwable.getMessage() != null ? throwable.getMessage() : "Unknown error occurred");
        // Only failures of calls that were not cancelled show the error screen.
        if (!call.isCanceled()) {
            ActivityContentDetails.showError(details);
        }
    }
}
