/*
 * Click handler that closes the gallery screen by calling its finish(); it holds no other state.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityGallery;

public final class FinishClickListener implements View.OnClickListener {

    public final ActivityGallery gallery;

    public FinishClickListener(ActivityGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View view) {
        this.gallery.finish();
    }
}
