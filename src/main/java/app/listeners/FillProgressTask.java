package app.listeners;

import android.widget.ProgressBar;

/**
 * Fills the splash progress bar when the countdown ends.
 */
public final class FillProgressTask implements Runnable {
    public final ProgressBar progressBar;

    public FillProgressTask(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        progressBar.setProgress(100);
    }
}
