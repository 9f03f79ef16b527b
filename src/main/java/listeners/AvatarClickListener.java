package listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.rallevik.textureformcpe.ActivityRegister;

/**
 * Avatar row of the register form. It opens an image picker; ActivityRegister.onActivityResult
 * reads the picked image under request code 500.
 */
public final class AvatarClickListener implements View.OnClickListener {
    private static final int PICK_IMAGE_REQUEST_CODE = 500;
    public final ActivityRegister activity;

    public AvatarClickListener(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.e("AvatarClickListener", "No app can pick an image");
        }
    }
}
