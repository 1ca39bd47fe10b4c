/*
 * Signs a user in: the button checks the two fields, then sends a base64-encoded JSON request and
 * reads a LoginRP reply on the main thread. Status "1" with success "1" stores the user id through
 * Method and leaves this screen; other replies show the server's text in an alert. The static
 * Method.loginBack flag, set by ViewerActivity, decides whether a new home screen is opened or
 * this one simply finishes back to the caller.
 */
package com.weltatec.lovemeter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.response.LoginRP;
import com.weltatec.lovemeter.rest.ApiClient;
import com.weltatec.lovemeter.rest.ApiInterface;
import com.weltatec.lovemeter.util.API;
import com.weltatec.lovemeter.util.Method;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the user in by email and password. When Method.loginBack is set, it returns to the screen
 * that sent the user here; otherwise it opens the home screen.
 */
public class Login extends AppCompatActivity {

    private Method method;
    private TextInputEditText editTextEmail, editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        method = new Method(this);
        method.forceRTLIfSupported();

        editTextEmail = findViewById(R.id.editText_email_login);
        editTextPassword = findViewById(R.id.editText_password_login);
        MaterialButton buttonLogin = findViewById(R.id.button_login);

        buttonLogin.setOnClickListener(v -> {
            String email = editTextEmail.getText().toString();
            String password = editTextPassword.getText().toString();

            // Errors from the previous tap are cleared first, so only the current problem shows.
            editTextEmail.setError(null);
            editTextPassword.setError(null);

            // Checks run in order, email then password then network, so only the first problem is
            // reported and no request is sent until all of them pass.
            if (email.isEmpty()) {
                editTextEmail.requestFocus();
                editTextEmail.setError(getResources().getString(R.string.please_enter_email));
            } else if (password.isEmpty()) {
                editTextPassword.requestFocus();
                editTextPassword.setError(getResources().getString(R.string.please_enter_password));
            } else if (method.isNetworkAvailable()) {
                login(email, password);
            } else {
                method.alertBox(getResources().getString(R.string.internet_connection));
            }
        });
    }

    public void login(String email, String password) {

        // Not cancelable, so the user can't tap login again while a request is pending; both
        // callbacks dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Starts from the shared API fields serialised by Gson and adds this call's fields, so the
        // request body is one JSON object that also names the server method.
        JsonObject object = (JsonObject) new Gson().toJsonTree(new API(this));
        object.addProperty("email", email);
        object.addProperty("password", password);
        object.addProperty("method_name", "user_login");

        ApiClient.getClient().create(ApiInterface.class).getLogin(API.toBase64(object.toString())).enqueue(new Callback<LoginRP>() {
            @Override
            public void onResponse(Call<LoginRP> call, Response<LoginRP> response) {
                try {
                    LoginRP data = response.body();
                    // A null body or a null field throws here and lands in the catch below, which
                    // shows the generic failure text.
                    if (data.getStatus().equals("1")) {
                        if (data.getSuccess().equals("1")) {
                            method.login(data.getUser_id());
                            // The flag is reset so that a later normal login opens the home screen
                            // again.
                            if (Method.loginBack) {
                                Method.loginBack = false;
                            } else {
                                startActivity(new Intent(Login.this, MainActivity.class));
                            }
                            // Finishes in both cases; with loginBack set, the screen below, such
                            // as the viewer, comes back into view.
                            finish();
                        } else {
                            method.alertBox(data.getMsg());
                        }
                    } else if (data.getStatus().equals("2")) {
                        // Status "2" passes the message to method.suspend instead of showing a
                        // plain alert.
                        method.suspend(data.getMessage());
                    } else {
                        method.alertBox(data.getMessage());
                    }
                } catch (Exception e) {
                    Log.d("exception_error", e.toString());
                    method.alertBox(getResources().getString(R.string.failed_try_again));
                }
                // Runs after the catch too, so the dialog closes on every response.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<LoginRP> call, Throwable t) {
                Log.e("fail", t.toString());
                progressDialog.dismiss();
                method.alertBox(getResources().getString(R.string.failed_try_again));
            }
        });
    }

}
