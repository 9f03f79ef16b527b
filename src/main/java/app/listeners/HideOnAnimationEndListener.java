/*
 * Animator listener bound to one image view. When an animation ends and hideOnEnd is set, it hides
 * the view with GONE, which also frees its layout space.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final boolean hideOnEnd;
    public final ImageView imageView;

    public HideOnAnimationEndListener(ImageView imageView) {
        this.hideOnEnd = false;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (hideOnEnd) {
            imageView.setVisibility(View.GONE);
        }
    }
}
