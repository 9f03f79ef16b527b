/*
 * Runs one profile form for both creating an account and updating an existing one; the mode
 * follows from whether the launching intent carries a User. onCreate picks the mode, pre-fills
 * name, email and avatar when updating, and attaches the click listeners for login, avatar choice,
 * password visibility, submit and terms. A chosen image comes back through onActivityResult, is
 * fitted into a 100 by 100 box and stored in avatarBitmap. setLoading swaps the submit button for
 * a spinner, and showAuthResult turns a server result code into a dialog.
 */
package com.rallevik.textureformcpe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.connection.response.ResponseCode;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.User;
import com.rallevik.textureformcpe.utils.NetworkUtils;

import listeners.AvatarClickListener;
import app.listeners.BaseActivity;
import listeners.LoginClickListener;
import app.listeners.OpenTermsListener;
import app.listeners.PasswordVisibilityToggleListener;
import app.listeners.RegisterClickListener;
import app.ui.AppUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

import retrofit2.Call;

public class ActivityRegister extends BaseActivity {
    /**
     * Only activity results carrying this request code are handled in onActivityResult.
     */
    private static final int READ_EXTERNAL_FILE_REQUEST_CODE = 500;

    public View rootView;
    public ImageView avatarView;
    public Button registerButton;
    public ProgressBar progressBar;
    public EditText nameInput, emailInput, passwordInput;
    public CheckBox termCheckBox;
    public TextView termText;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == READ_EXTERNAL_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Bitmap bmp = null;
            // try-with-resources closes the descriptor after decoding, also when an exception is
            // thrown.
            try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r")) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                if (image == null) throw new IOException("Not a readable image: " + uri);
                // The image is fitted into 100x100: a 400x200 image gives 100x50 and a 200x400
                // image gives 50x100.
                float aspectRatio = image.getWidth() / (float) image.getHeight();
                float width = 100;
                float height = 100;
                // The box ratio is 1; a taller-than-wide image keeps height 100, otherwise width
                // stays 100. For 300x700 the ratio is about 0.43, giving width 42.86, cut to 42 by
                // the int cast.
                if (width / height > aspectRatio) {
                    width = height * aspectRatio;
                } else {
                    height = width / aspectRatio;
                }
                // Passing true turns on filtering while scaling.
                bmp = Bitmap.createScaledBitmap(image, (int) width, (int) height, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the file is not found, is no image or I/O fails, bmp stays null and the avatar
            // already chosen and shown is kept.
            if (bmp != null) {
                avatarBitmap = bmp;
                AppUtils.loadImageFromBitmap(getApplicationContext(), avatarView, avatarBitmap);
            }
        }
    }

    /**
     * Set in onCreate from whether a User came with the intent.
     */
    public boolean isUpdate = false;
    /**
     * Holds the scaled image from onActivityResult; stays null until an image is chosen.
     */
    public Bitmap avatarBitmap = null;
    public User user = null;
    /**
     * In update mode this carries over the user's existing password.
     */
    public String password = null;
    public Call<ResponseCode> request = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_profile);
        // get intent data
        Intent intent = getIntent();
        user = (User) intent.getSerializableExtra("key.EXTRA_OBJECT");
        // No extra means a new account; any User means the update form.
        isUpdate = user != null;
        rootView = findViewById(android.R.id.content);
        avatarView = (ImageView) findViewById(R.id.avatar);
        registerButton = (Button) findViewById(R.id.btn_register);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        nameInput = (EditText) findViewById(R.id.et_name);
        emailInput = (EditText) findViewById(R.id.et_email);
        passwordInput = (EditText) findViewById(R.id.et_password);
        termCheckBox = (CheckBox) findViewById(R.id.term_checkbox);
        termText = (TextView) findViewById(R.id.term_text);

        if (isUpdate) {
            // INVISIBLE hides the terms and login rows but keeps their space, so the layout does
            // not shift.
            findViewById(R.id.lyt_term).setVisibility(View.INVISIBLE);
            findViewById(R.id.lyt_login).setVisibility(View.INVISIBLE);
            ((Button) registerButton).setText(R.string.form_action_update);
            ((TextView) findViewById(R.id.page_title)).setText(R.string.form_title_update);
            ((TextView) findViewById(R.id.welcome)).setText(getResources().getString(R.string.hello) +user.name);
            ((TextView) findViewById(R.id.welcome_subheading)).setText(getResources().getString(R.string.update_info_));

            nameInput.setText(user.name);
            emailInput.setText(user.email);
            // The avatar URL is the REST base URL, then "uploads/user/", then the stored image
            // name.
            AppUtils.loadImage(ActivityRegister.this, avatarView, RestAdapter.baseUrl() + "uploads/user/" + user.image);
            password = user.password;
        } else {
            findViewById(R.id.lyt_term).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_login).setVisibility(View.VISIBLE);
            ((Button) registerButton).setText(getResources().getString(R.string.create_account));
            ((TextView) findViewById(R.id.page_title)).setText(R.string.form_title_create_account);
        }

        findViewById(R.id.login).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.lyt_avatar).setOnClickListener(new AvatarClickListener(this));

        findViewById(R.id.show_pass).setOnClickListener(new PasswordVisibilityToggleListener(this));
        // Register / update


        registerButton.setOnClickListener(new RegisterClickListener(this));


        termText.setOnClickListener(new OpenTermsListener(this));
        AppUtils.applyStatusBar(this); // Statusbar Color

        getWindow();
        ThisApp.getInstance().logScreenEvent(getClass());

    }

    /**
     * Pass null to open the empty create-account form, or a User to open it pre-filled for
     * updating; the user travels as a Serializable extra.
     */
    public static void startRegister(BaseActivity activity, User userInfo) {
        Intent intent = new Intent(activity, ActivityRegister.class);
        intent.putExtra("key.EXTRA_OBJECT", userInfo);
        activity.startActivity(intent);
    }


    public final void setLoading(boolean loading) {
        // The button becomes INVISIBLE rather than GONE, so the spinner takes its place without
        // moving the layout and the button cannot be tapped again.
        this.registerButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        this.progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Maps a server result code to a dialog, matching case-insensitively. A null or empty message
     * counts as FAILED. Any code not listed returns without a dialog. The network check is evaluated
     * first, and its false result takes precedence over every code.
     */
    public static void showAuthResult(ActivityRegister activity, String message) {
        int title_id = R.string.failed_text;
        // Offline wins over any code: "EXIST" sent while disconnected still shows the no-internet
        // text.
        if (!NetworkUtils.isConnected(activity)) {
            title_id = R.string.no_internet_text;
        } else if (TextUtils.isEmpty(message) || message.equalsIgnoreCase("FAILED")) {
            title_id = R.string.failed_text;
        } else if (message.equalsIgnoreCase("EXIST")) {
            title_id = R.string.email_in_use;
        } else if (message.equalsIgnoreCase("NOT_FOUND")) {
            title_id = R.string.account_not_found;
        } else {
            return;
        }
        String msg = activity.getString(title_id);
        // No dialog is shown while the activity is finishing, since it would have no live window
        // to attach to.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg);
            // A null listener means the button only dismisses the dialog.
            builder.setPositiveButton(R.string.OK, null);
            builder.setCancelable(true);
            builder.show();
        }
    }
}
