/*
 * Login screen that wires its email and password fields, a show-password toggle, the login button
 * and a register link to listener classes that each receive this activity. setLoading swaps the
 * login button for a progress bar. The static showLoginError turns a server error code into a
 * dialog. loginCall is a field for a Retrofit call returning ResponseCode and starts null.
 */
package com.rallevik.textureformcpe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.rallevik.textureformcpe.connection.response.ResponseCode;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.utils.NetworkUtils;

import app.listeners.BaseActivity;
import app.listeners.LoginClickListener;
import app.listeners.LoginRegisterClickListener;
import app.listeners.TogglePasswordVisibilityListener;
import app.ui.AppUtils;

import retrofit2.Call;

public class ActivityLogin extends BaseActivity {

    public View contentView;
    public ProgressBar progressBar;
    public EditText emailField;
    public EditText passwordField;
    public Button loginButton;

    public Call<ResponseCode> loginCall = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        contentView = findViewById(android.R.id.content);
        progressBar = findViewById(R.id.progress_bar);
        loginButton = findViewById(R.id.btn_login);
        emailField = findViewById(R.id.et_email);
        passwordField = findViewById(R.id.et_password);

        findViewById(R.id.show_pass).setOnClickListener(new TogglePasswordVisibilityListener(this));

        loginButton.setOnClickListener(new LoginClickListener(this));

        findViewById(R.id.register).setOnClickListener(new LoginRegisterClickListener(this));

        AppUtils.applyDefaultSystemBars(this);
        getWindow();
        ThisApp.getInstance().logScreenEvent(getClass());
    }

    public final void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps both views' space in the layout, so nothing shifts when
        // they swap.
        loginButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    public static void showLoginError(ActivityLogin which, String error) {
        String message;
        // Connectivity is checked before the code, so when offline the no-internet message wins
        // whatever error says. Online, a null or empty error gives the generic failure text.
        // DISABLED and NOT_FOUND match in any letter case, so "not_found" also gives the invalid
        // email or password text.
        if (NetworkUtils.isConnected(which)) {
            if (TextUtils.isEmpty(error)) {
                message = which.getString(R.string.failed_text);
            } else if (error.equalsIgnoreCase("DISABLED")) {
                message = which.getString(R.string.account_disabled);
            } else if (error.equalsIgnoreCase("NOT_FOUND")) {
                message = which.getString(R.string.invalid_email_password);
            } else return; // other error codes show no dialog
        } else {
            message = which.getString(R.string.no_internet_text);
        }

        // A dialog shown on a finishing activity can fail to attach to its window, so it is
        // skipped then; the OK button only dismisses it.
        if (!which.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(which);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.OK, null);
            builder.setCancelable(true);
            builder.show();
        }
    }
}
