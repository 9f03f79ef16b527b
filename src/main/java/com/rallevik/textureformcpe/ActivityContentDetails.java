/*
 * Loads one pack's details from the REST API by id, binds them into the screen, and manages
 * bookmarking, text size, the download through DownloadManager and handing the file to the game.
 * onCreate wires each button to a listener object that calls back into this activity's public
 * fields and static helpers, signs in anonymously to Firestore, and starts loadDetails, whose
 * response goes to NewsDetailsCallback. bindDetails reads news, topics and gallery, while
 * showError is the failure view. The three static layouts are reassigned in onResume, so static
 * helpers such as startDownload and hideUnlockLayout act on the screen most recently resumed. A
 * finished download's path is kept in the status_download_file preferences, which isReady and
 * refreshViews read.
 */
package com.rallevik.textureformcpe;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rallevik.textureformcpe.utils.DateTimeUtils;
import com.rallevik.textureformcpe.utils.ImageUrl;
import com.rallevik.textureformcpe.utils.NetworkUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.connection.response.ResponseNews;
import com.rallevik.textureformcpe.connection.response.ResponseNewsDetails;
import com.rallevik.textureformcpe.model.DownloadCountModel;
import com.rallevik.textureformcpe.model.Image;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.Topic;
import com.rallevik.textureformcpe.room.AppDatabase;
import com.rallevik.textureformcpe.subscription.BillingUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.data.DownloadCountStore;
import app.data.NewsRecord;
import app.db.NotificationDao;
import app.listeners.BaseActivity;
import app.listeners.DecrementClickListener;
import app.listeners.DialogDetailsClickListener;
import app.listeners.DownloadCancelClickListener;
import app.listeners.DownloadClickListener;
import app.listeners.DownloadProgressRunnable;
import app.listeners.DownloadSetupFailedRunnable;
import app.listeners.IncrementClickListener;
import app.listeners.NewsDetailsCallback;
import app.listeners.ShaderInstallClickListener;
import app.listeners.SignInCompleteListener;
import app.listeners.StoragePermissionListener;
import app.listeners.TextSizeClickListener;
import app.listeners.UnlockAdClickListener;
import app.listeners.UserDocumentListener;
import app.ui.AppUtils;
import repository.UserRepository;
import retrofit2.Call;

/**
 * Details of one pack, opened with the News under "key.EXTRA_OBJECT": text, gallery, related
 * packs, bookmark, reviews, download (limited for non-premium users, see DownloadClickListener
 * and NewsDetailsCallback) and apply. downloadModel holds the anonymous user's download counts:
 * the stored users/{uid} document (UserDocumentListener), then what NewsDetailsCallback saves.
 */
public class ActivityContentDetails extends BaseActivity {
    public static final String TAG = "ActivityContentDetails";
    /**
     * Set in onResume, not onCreate; code that reads them before the first onResume meets null,
     * and after another details screen resumes they hold that screen's views.
     */
    public static RelativeLayout sizeLayout;
    public static RelativeLayout detailsLayout;
    public static RelativeLayout unlockLayout;

    /**
     * Read from the intent extra; every request, bookmark row, download name and file key uses it,
     * so the screen expects it non-null.
     */
    public News news;
    /**
     * Their names are joined with commas into the topics view by bindDetails.
     */
    public List<Topic> topics = new ArrayList<>();
    /**
     * Starts empty; an empty gallery hides the gallery section in bindDetails.
     */
    public List<Image> gallery = new ArrayList<>();
    public ResponseNews relatedNews;
    public View relatedSection;
    public View relatedPlaceholder;
    /**
     * count mirrors the size shown in countText, as set by setTextSize, while textSize is what
     * updateCount last applied; both start at the 14 sp that onCreate applies.
     */
    public int count = 14;
    public int textSize = 14;

    public DownloadCountModel downloadModel;
    public long hours;
    public long minutes;
    public long seconds;
    public DownloadCountStore countRepository = new DownloadCountStore();
    public UserRepository userRepository = new UserRepository();
    public FirebaseAuth auth;
    public FirebaseUser currentUser;

    public DownloadManager downloadManager;
    /**
     * downloadId identifies the queued request for cancelDownload; downloadedPath is the
     * destination file that onDownloadComplete stores.
     */
    public long downloadId;
    public String downloadedPath;
    public ProgressBar progressBar;
    public TextView statusText;
    public View downloadButton;
    public View applyButton;

    public TextView contentText;
    public TextView countText;
    public TextView countdownText;
    public Button bookmarkButton;
    public View loadingView;
    public View scrollView;
    public View failedLayout;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    public Call<ResponseNewsDetails> call;
    /**
     * Only one countdown runs at a time: showCountdown cancels the previous one and onDestroy
     * cancels the last.
     */
    public CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_details);
        // getSerializableExtra returns null without the extra, and news is then dereferenced by
        // loadDetails at the end of onCreate.
        news = (News) getIntent().getSerializableExtra("key.EXTRA_OBJECT");
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        scrollView = findViewById(R.id.scroll_view);
        loadingView = findViewById(R.id.progress_loading);
        failedLayout = findViewById(R.id.lyt_failed);
        relatedSection = findViewById(R.id.recycler_view_related);
        relatedPlaceholder = findViewById(R.id.lyt_related);
        contentText = findViewById(R.id.content);
        countText = findViewById(R.id.text_count);
        countdownText = findViewById(R.id.countdown);
        statusText = findViewById(R.id.status);
        progressBar = findViewById(R.id.progress);
        downloadButton = findViewById(R.id.btn_download);
        applyButton = findViewById(R.id.btn_apply);
        bookmarkButton = findViewById(R.id.btn_bookmark);

        // The views are looked up first because several listeners take them in their constructors.
        findViewById(R.id.btn_text_size).setOnClickListener(new TextSizeClickListener(this, contentText));
        findViewById(R.id.btn_minus).setOnClickListener(new DecrementClickListener(this, countText));
        findViewById(R.id.btn_plus).setOnClickListener(new IncrementClickListener(this, countText));
        // The details button sits on the screen, not in a dialog: the listener gets one never shown.
        findViewById(R.id.btn_details).setOnClickListener(new DialogDetailsClickListener(this, new Dialog(this)));
        bookmarkButton.setOnClickListener(v -> toggleBookmark());
        // Passes the same News object under the same extra key that this screen reads.
        findViewById(R.id.btn_reviews).setOnClickListener(v -> startActivity(
                new Intent(this, ActivityReview.class).putExtra("key.EXTRA_OBJECT", news)));
        // Day/month/year with an unpadded month and 24-hour time, handed to the listener as its
        // date pattern.
        downloadButton.setOnClickListener(new DownloadClickListener(this, new SimpleDateFormat("dd/M/yyyy HH:mm:ss")));
        findViewById(R.id.btn_cancel).setOnClickListener(new DownloadCancelClickListener(this));
        applyButton.setOnClickListener(new ShaderInstallClickListener(this));
        findViewById(R.id.btn_unlock).setOnClickListener(new UnlockAdClickListener(this));
        // Retry reruns the whole details request from the spinner state.
        findViewById(R.id.failed_retry).setOnClickListener(v -> loadDetails());
        // Applies the starting 14 sp and syncs count and the countText label with it.
        setTextSize(this, contentText, textSize);

        auth = FirebaseAuth.getInstance();
        // The user document is read only after anonymous sign-in succeeds, since userDocument
        // needs currentUser's uid.
        auth.signInAnonymously()
                .addOnCompleteListener(new SignInCompleteListener(this))
                .addOnSuccessListener(result -> {
                    currentUser = auth.getCurrentUser();
                    // Bound to this activity, so the listener is removed if the activity stops
                    // before the read finishes.
                    userDocument().addOnSuccessListener(this, new UserDocumentListener(this));
                });
        // Runs alongside sign-in; the details request does not wait for the user document.
        loadDetails();
    }

    /** The details screen in front owns the static layouts that the listeners read. */
    @Override
    protected void onResume() {
        super.onResume();
        detailsLayout = findViewById(R.id.lyt_details);
        sizeLayout = findViewById(R.id.lyt_progress);
        unlockLayout = findViewById(R.id.lyt_unlock);
    }

    public void loadDetails() {
        setLoading(true);
        // Replaces call, so onDestroy cancels the newest request.
        call = RestAdapter.createAPI().getNewsDetails(news.id);
        call.enqueue(new NewsDetailsCallback(this));
    }

    public void setLoading(boolean loading) {
        // Spinner and content are exclusive; the error layout is always hidden here, so showError
        // must come after setLoading, not before.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(loading ? View.GONE : View.VISIBLE);
        failedLayout.setVisibility(View.GONE);
    }

    public static void showError(ActivityContentDetails details) {
        details.loadingView.setVisibility(View.GONE);
        details.scrollView.setVisibility(View.GONE);
        // Connectivity is checked at the moment of failure to choose between the no-internet and
        // the general failure text.
        details.failedLayout.setVisibility(View.VISIBLE);
        ((TextView) details.findViewById(R.id.failed_message)).setText(
                NetworkUtils.isConnected(details) ? R.string.failed_text : R.string.no_internet_text);
    }

    public void bindDetails() {
        ((TextView) findViewById(R.id.title)).setText(news.title);
        // loadImage does nothing once this activity is finishing or destroyed, so a late response
        // does not reach Glide.
        AppUtils.loadImage(this, findViewById(R.id.image), ImageUrl.of(news.image));
        contentText.setText(news.content);
        ((TextView) findViewById(R.id.total_view)).setText(getString(R.string.views_format, AppUtils.formatCount(news.total_view)));
        StringBuilder names = new StringBuilder();
        for (Topic topic : topics) {
            // The separator goes before every name but the first, so topics A, B and C give "A, B,
            // C"; no topics give an empty text.
            names.append(names.length() > 0 ? ", " : "").append(topic.name);
        }
        ((TextView) findViewById(R.id.topics)).setText(names);

        // One list shared by all thumbnails, so each click opens the full gallery at its own
        // index.
        final ArrayList<String> images = new ArrayList<>();
        LinearLayout strip = findViewById(R.id.gallery);
        // Clears earlier thumbnails so a second bind does not duplicate them.
        strip.removeAllViews();
        // 96 dp square thumbnails; at density 2.0 that is 192 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        for (Image item : gallery) {
            // Taken before the add, so the first image gets 0 and the second 1, matching its index
            // in images.
            final int position = images.size();
            images.add(ImageUrl.of(item.name));
            ImageView view = new ImageView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Padding here is in raw pixels, not dp.
            view.setPadding(4, 4, 4, 4);
            AppUtils.loadImage(this, view, images.get(position));
            view.setOnClickListener(v -> startActivity(new Intent(this, ActivityGallery.class)
                    .putStringArrayListExtra("images", images).putExtra("position", position)));
            strip.addView(view);
        }
        findViewById(R.id.lyt_gallery).setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);

        // Non-premium users unlock the download by watching a rewarded ad while that is on.
        boolean locked = !BillingUtils.isPremiumUser(this)
                && getSharedPreferences("prefUnlock", MODE_PRIVATE).getInt("unlockNumber", 0) == 1;
        // Read from the static field, so onResume must have run; premium users, or an unlockNumber
        // other than 1 (absent reads 0), hide the unlock layout.
        unlockLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    /** Shows the bookmark state and, once the file is on the device, the downloaded state. */
    public void refreshViews() {
        // A row for news.id in the bookmark table means the pack is saved.
        boolean saved = AppDatabase.getDatabase(this).notificationDao().getNews(news.id) != null;
        bookmarkButton.setText(saved ? R.string.bookmark_remove : R.string.bookmark_add);
        // Only the ready case changes the download views; otherwise status and apply button keep
        // whatever state they had.
        if (isReady(this, news)) {
            statusText.setText(R.string.downloaded_alt);
            applyButton.setEnabled(true);
            applyButton.setBackground(ContextCompat.getDrawable(this, R.drawable.download_button));
        }
    }

    public void toggleBookmark() {
        NotificationDao dao = AppDatabase.getDatabase(this).notificationDao();
        // The same lookup decides delete or insert, so repeated taps alternate between the two.
        if (dao.getNews(news.id) != null) {
            dao.deleteNews(news.id);
        } else {
            // Copies each News field into the stored row, plus savedAt set to the current time.
            NewsRecord record = new NewsRecord();
            record.id = news.id;
            record.title = news.title;
            record.content = news.content;
            record.image = news.image;
            record.url = news.url;
            record.type = news.type;
            record.totalView = news.total_view;
            record.totalComment = news.total_comment;
            record.featured = news.featured;
            record.date = news.date;
            record.savedAt = System.currentTimeMillis();
            dao.insertNews(record);
        }
        // Updates the button label to the new state.
        refreshViews();
    }

    /**
     * Sets the label, textSize and the content's sp size to the same value; count is left as it
     * was, unlike in setTextSize.
     */
    public static void updateCount(ActivityContentDetails details, TextView countView, int count) {
        countView.setText(String.valueOf(count));
        details.textSize = count;
        details.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, count);
    }

    /**
     * Sizes the given view, while count and countText always belong to this details screen.
     */
    public static void setTextSize(ActivityContentDetails details, TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        details.count = size;
        details.countText.setText(String.valueOf(size));
    }

    public static void hideUnlockLayout() {
        // Uses the static field, so it acts on the last resumed details screen.
        unlockLayout.setVisibility(View.GONE);
    }

    public Task<DocumentSnapshot> userDocument() {
        // currentUser must be set, which happens only after anonymous sign-in succeeds; an earlier
        // call throws on the null user.
        return FirebaseFirestore.getInstance().collection("users").document(currentUser.getUid()).get();
    }

    /**
     * Shows the "HH:mm:ss" wait and disables the download button until it runs out. Then the wait
     * is recorded in the stored counts (SubtractCount and SubtractTime), so that the next download
     * resets them (NewsDetailsCallback).
     */
    public void showCountdown(String remaining) {
        // remaining must be three colon-separated numbers; fewer parts throw
        // ArrayIndexOutOfBoundsException and non-numbers NumberFormatException.
        String[] parts = remaining.split(":");
        // E.g. "01:02:03" gives (1*60+2)*60+3 = 3723 s, that is 3723000 ms.
        long millis = ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000;
        downloadButton.setEnabled(false);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(getString(R.string.countdown, remaining));
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every second; onTick gets the milliseconds left and shows them through
        // DateTimeUtils.timeLeft measured from now.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                long now = System.currentTimeMillis();
                countdownText.setText(getString(R.string.countdown, DateTimeUtils.timeLeft(new Date(now), new Date(now + left))));
            }

            @Override
            public void onFinish() {
                countdownText.setVisibility(View.GONE);
                downloadButton.setEnabled(true);
                // The counts are read fresh from Firestore rather than taken from the in-memory
                // downloadModel; bound to this activity, so a stopped screen skips the update.
                userDocument().addOnSuccessListener(ActivityContentDetails.this, snapshot -> {
                    downloadModel = snapshot.toObject(DownloadCountModel.class);
                    if (downloadModel != null) {
                        // E.g. a stored SubtractCount of 2 is saved as 3, with SubtractTime set to
                        // now.
                        downloadModel.setSubtractCount(downloadModel.getSubtractCount() + 1);
                        downloadModel.setSubtractTime(DateTimeUtils.now());
                        countRepository.save(ActivityContentDetails.this, downloadModel, currentUser.getUid());
                    }
                });
            }
        }.start();
    }

    /** Downloads the pack file from the API server; below Android 10 the storage permission comes first. */
    public static void startDownload(ActivityContentDetails details) {
        // Below Android 10 writing to external storage needs the runtime permission; the dialog's
        // OK button goes to StoragePermissionListener and nothing is enqueued now.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(details,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(details)
                    .setMessage(R.string.storage_permission)
                    .setPositiveButton(R.string.OK, new StoragePermissionListener(details))
                    .show();
            return;
        }
        try {
            // The file is named after news.url inside the app's own Downloads folder, and any old
            // copy of that name is deleted first.
            File file = new File(details.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), details.news.url);
            file.delete();
            // The same news.url value is the path under uploads/file/ on the API base url.
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(RestAdapter.baseUrl() + "uploads/file/" + details.news.url))
                    .setTitle(details.news.title)
                    .setDestinationUri(Uri.fromFile(file));
            // Set before enqueue so onDownloadComplete stores the path of this download.
            details.downloadedPath = file.getAbsolutePath();
            details.downloadId = details.downloadManager.enqueue(request);
        } catch (Exception e) {
            // Any exception while building or enqueuing the request ends here, and the progress
            // views are left untouched.
            details.runOnUiThread(new DownloadSetupFailedRunnable(details));
            return;
        }
        // Progress starts at 0 and a background thread runs DownloadProgressRunnable with this
        // screen.
        details.progressBar.setProgress(0);
        sizeLayout.setVisibility(View.VISIBLE);
        details.statusText.setText(R.string.downloading);
        new Thread(new DownloadProgressRunnable(details)).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 with a granted first result restarts the download; a denial does
        // nothing.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownload(this);
        }
    }

    /** Remembers the file under the item's key, so it can be applied after the screen is reopened. */
    public static void onDownloadComplete(ActivityContentDetails details) {
        sizeLayout.setVisibility(View.GONE);
        // Keyed by generateKey, the same key isReady reads; apply writes in the background.
        details.getSharedPreferences("status_download_file", MODE_PRIVATE).edit()
                .putString(details.news.generateKey(), details.downloadedPath).apply();
    }

    public void cancelDownload() {
        // remove cancels the enqueued download by its id.
        downloadManager.remove(downloadId);
        sizeLayout.setVisibility(View.GONE);
        statusText.setText(R.string.download_cancelled);
    }

    public static boolean isReady(ActivityContentDetails details, News news) {
        // The empty default means never downloaded, and a stored path whose file has since been
        // deleted also counts as not ready.
        String path = details.getSharedPreferences("status_download_file", MODE_PRIVATE).getString(news.generateKey(), "");
        return !path.isEmpty() && new File(path).exists();
    }

    /** Hands the downloaded pack to the game, which imports it. */
    public static void applyFile(ActivityContentDetails details, String path) {
        // The authority must match a FileProvider declared as package name plus .fileprovider, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(details, details.getPackageName() + ".fileprovider", new File(path));
        // The read grant lets the receiving app open this app's private file through the content
        // uri.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/zip")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            details.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handling zip files is reported as the game missing, in a long toast.
            Toast.makeText(details, R.string.game_missing, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight and the countdown, so neither keeps running for a
        // destroyed screen.
        if (call != null) {
            call.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
