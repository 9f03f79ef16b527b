/*
 * Builds in code a Dialog holding a spinner above a label that stays hidden until a label is set.
 * Callers chain setSpinStyle and setLabel, may set dimAmount, then call show, which applies the
 * dim before showing, and later dismiss. The returned `this` lets calls chain, for example new
 * ProgressHud(ctx).setSpinStyle().setLabel(text).show().
 */
package hud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog: a spinner with an optional label on a dimmed window, built in code.
 */
public class ProgressHud {
    public final Dialog dialog;
    public int animationSpeed = 1;
    /**
     * Read only in show, so a change made after show takes effect on the next show. The default 0
     * leaves the screen behind undimmed.
     */
    public float dimAmount = 0f;
    private final ProgressBar spinner;
    private final TextView label;

    public ProgressHud(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // These values are pixels, not dp, so the white box looks larger on low-density screens
        // than on dense ones.
        content.setPadding(48, 48, 48, 48);
        content.setBackgroundColor(Color.WHITE);
        spinner = new ProgressBar(context);
        label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setVisibility(View.GONE);
        content.addView(spinner);
        content.addView(label);
        dialog.setContentView(content);
        // A transparent window background leaves only the white content box visible, with no frame
        // around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ProgressHud setSpinStyle() {
        spinner.setIndeterminate(true);
        return this;
    }

    public ProgressHud setLabel(String text) {
        label.setText(text);
        label.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        dialog.getWindow().setDimAmount(dimAmount);
        dialog.show();
    }

    public void dismiss() {
        // This guard makes dismiss safe to call when the hud was never shown or is already closed,
        // as callbacks on both the success and the failure path do.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
