/*
 * Starts an endless horizontal shine sweep on a view once its width is known. It does this on the
 * first pre-draw pass and unregisters itself there.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ShinePreDrawListener implements
        ViewTreeObserver.OnPreDrawListener {
    public final View view;

    public ShinePreDrawListener(View buyButton) {
        this.view = buyButton;
    }

    @Override
    public boolean onPreDraw() {
        // With no view there is nothing to animate, and drawing continues.
        if (view == null) {
            return true;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Unregistering first keeps later frames from starting another animator.
        observer.removeOnPreDrawListener(this);

        int viewWidth = view.getMeasuredWidth();

        view.setTranslationX(-viewWidth);

        // Every 2.5 s the view sweeps from twice its width on the right to twice its width on the
        // left: a 100 px view moves from 200 to -200.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", viewWidth * 2, -viewWidth*2);
        animator.setDuration(2500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return true;
    }
}
