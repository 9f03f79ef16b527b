/*
 * Builds its whole view in the constructor: a vertical LinearLayout with a rounded white card
 * holding an indeterminate ProgressBar above a TextView with the loading string. The window is
 * made transparent so only the card shows, and back presses and outside taps are ignored, so the
 * code that shows it must also dismiss it.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallevik.textureformcpe.R;

/**
 * Non-cancelable loading screen: a spinner and a short text on a transparent window, built in
 * code. ThisApp shows it for the moment before the app-open ad.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 24 dp in pixels; on a density of 2.0, for example, this gives 48 px.
        int padding = dp(activity, 24);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(activity, 12));
        content.setBackground(background);

        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        content.addView(progressBar);

        TextView text = new TextView(activity);
        text.setText(R.string.loading);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, dp(activity, 12), 0, 0);
        content.addView(text);

        setContentView(content);
        if (getWindow() != null) {
            // Without this the default dialog background would show around the card's rounded
            // corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static int dp(Activity activity, int value) {
        // applyDimension returns a float and the cast drops the fraction, so 12 dp at density
        // 2.625 gives 31.5 and then 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
