package androidx.core.app;

import android.widget.ProgressBar;

/**
 * App callback (not AndroidX): fills the splash progress bar when the countdown ends.
 */
public final class a_2 implements Runnable {
    public final ProgressBar progressBar;
    public final int kind;

    public a_2(ProgressBar progressBar, int kind) {
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public final void run() {
        progressBar.setProgress(100);
    }
}
