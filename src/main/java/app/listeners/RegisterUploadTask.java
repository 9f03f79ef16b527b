/*
 * Builds and sends the multipart register request for the register screen; it runs after
 * RegisterClickListener's one-second delay. Text fields go in as form parts keyed by name, and the
 * password is sent Base64-encoded three times over. When an avatar bitmap is set, it is written as
 * PNG to a file in the app's external pictures folder and attached as the avatar part. The call is
 * stored on the activity, and its reply goes to RegisterResponseCallback.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.rallevik.textureformcpe.ActivityRegister;
import com.rallevik.textureformcpe.connection.RestAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.ui.AppUtils;

public final class RegisterUploadTask implements Runnable {

    public final ActivityRegister activity;

    public RegisterUploadTask(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityRegister activity = this.activity;

	    // create basic data as [HashMap]
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("id", RequestBody.create(MultipartBody.FORM, activity.user.id + ""));
        map.put("name", RequestBody.create(MultipartBody.FORM, activity.user.name));
        map.put("email", RequestBody.create(MultipartBody.FORM, activity.user.email));
        map.put("notif_device", RequestBody.create(MultipartBody.FORM, AppUtils.getDeviceId(activity)));

        String password = activity.user.password;
        // Each pass encodes the previous pass's output, so the result is a Base64 string of a
        // Base64 string of a Base64 string of the typed password's bytes in the platform default
        // charset.
        for (int j = 0; j < 3; j++) {
            byte[] data = password.getBytes();
            password = Base64.encodeToString(data, Base64.NO_WRAP);
        }

        // When updating with the field left blank, the stored activity.password is sent as it is,
        // in place of the encoded blank.
        if (activity.isUpdate && activity.user.password.trim().equals("")) {
            password = activity.password;
        }

        // put new password
        map.put("password", RequestBody.create(MultipartBody.FORM, password));

        // create image data as [MultipartBody.Part]
        MultipartBody.Part part = null;
        if (activity.avatarBitmap != null) {
            // create temp file
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "notch_img.png");
            // Any earlier file of that name is deleted first, so each request sends only the
            // current bitmap.
            if (file.exists()) file.delete();

            // Write image-bitmap to a file
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            activity.avatarBitmap.compress(Bitmap.CompressFormat.PNG, 50 /*ignored for PNG*/,
                byteArrayOutputStream);
            byte[] bitmapData = byteArrayOutputStream.toByteArray();
            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bitmapData);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // create RequestBody instance from file
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

            // MultipartBody.Part is used to send also the actual file name
            part = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        }

        // perform auth call
        activity.request = RestAdapter.createAPI().register(part, map);
        // part is null when no avatar bitmap was set, and in that case it is passed to register as
        // null.
        activity.request.enqueue(new RegisterResponseCallback(activity));
    }

}
