/*
 * Provides helpers bound to one Activity: layout direction and dark-mode checks, banner insertion,
 * alert dialogs, connectivity, sign-in state, and the favourite toggle request. Every method reads
 * the activity's resources, window or preferences, so an instance is only usable while that
 * activity is alive. Sign-in state is just the presence of the user_id key in the "login"
 * preferences file: login writes it, suspend removes it, and isLogin and userId read it. addToFav
 * checks connectivity, sends a base64-encoded JSON request, and routes the reply to the callback,
 * to suspend, or to alertBox.
 */
package com.weltatec.lovemeter.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.interfaces.FavouriteIF;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.response.FavouriteRP;
import com.weltatec.lovemeter.rest.ApiClient;
import com.weltatec.lovemeter.rest.ApiInterface;

import ads.AdBanner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Method {

    /**
     * Set before opening Login from another screen, so that Login returns there after signing in.
     */
    public static boolean loginBack = false;

    /**
     * The file and key names are constants, so every Method instance in every activity reads and
     * writes the same sign-in value.
     */
    private static final String PREF_NAME = "login";
    private static final String PREF_USER_ID = "user_id";

    private Activity activity;
    private OnClick onClick;
    private SharedPreferences pref;

    public Method(Activity activity) {
        this(activity, null);
    }

    /**
     * The listener is used only by click; pref is opened once here and shared by all the sign-in
     * methods.
     */
    public Method(Activity activity, OnClick onClick) {
        this.activity = activity;
        this.onClick = onClick;
        pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void forceRTLIfSupported() {
        // The direction follows a boolean resource, so it depends on which resource set is active
        // rather than on the device setting; when the flag is false the decor view is left as it
        // is.
        if (activity.getResources().getBoolean(R.bool.is_rtl)) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public String isWebViewTextRtl() {
        // Uses the same is_rtl flag as forceRTLIfSupported, returned as the string "rtl" or "ltr".
        return activity.getResources().getBoolean(R.bool.is_rtl) ? "rtl" : "ltr";
    }

    public void adView(LinearLayout linearLayout) {
        // Each call appends a new banner, so calling it twice on one layout adds two.
        linearLayout.addView(new AdBanner(activity));
    }

    public boolean isDarkMode() {
        // Masks uiMode down to its night bits; UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO both
        // count as not dark.
        int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public void alertBox(String message) {
        // No dialog is shown on an activity that is finishing, since its window is going away; the
        // dialog cannot be cancelled, so OK is the only way to close it.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    public int getScreenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void click(int position, String id, String type, String title, String sliderType) {
        // Requires the two-argument constructor, because the one-argument form leaves onClick
        // null.
        onClick.click(position, id, type, title, sliderType);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. Both that case and a
        // network that is not yet connected report false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isLogin() {
        // Signed in means the key exists, whatever value it holds.
        return pref.contains(PREF_USER_ID);
    }

    public String userId() {
        // Returns "0" when nobody is signed in, so callers always get a non-null id.
        return pref.getString(PREF_USER_ID, "0");
    }

    /**
     * Stores the signed-in user, read back by isLogin and userId.
     */
    public void login(String userId) {
        // apply writes to disk in the background, but isLogin and userId see the new value at
        // once.
        pref.edit().putString(PREF_USER_ID, userId).apply();
    }

    /**
     * The account was suspended by the server: signs the user out and tells why.
     */
    public void suspend(String message) {
        // The id is removed before the alert is shown, so isLogin is already false while the
        // message is on screen.
        pref.edit().remove(PREF_USER_ID).apply();
        alertBox(message);
    }

    /**
     * Flips the favourite state of one item on the server and hands the new state ("true" or
     * "false") to favouriteIF.
     */
    public void addToFav(String id, String type, String userId, FavouriteIF favouriteIF) {

        // When offline, no request is sent and favouriteIF is never called.
        if (!isNetworkAvailable()) {
            alertBox(activity.getResources().getString(R.string.internet_connection));
            return;
        }

        // Starts from the fields of a new API object serialised by Gson, then adds the request
        // fields; method_name selects the server action.
        JsonObject object = (JsonObject) new Gson().toJsonTree(new API(activity));
        object.addProperty("user_id", userId);
        object.addProperty("post_id", id);
        object.addProperty("type", type);
        object.addProperty("method_name", "favourite_post");

        // The whole JSON text is sent base64-encoded. Retrofit on Android runs the callback on the
        // main thread, so alertBox can touch the UI directly.
        ApiClient.getClient().create(ApiInterface.class).isFavourite(API.toBase64(object.toString())).enqueue(new Callback<FavouriteRP>() {
            @Override
            public void onResponse(Call<FavouriteRP> call, Response<FavouriteRP> response) {
                try {
                    // A null body, as on an HTTP error status, throws in the status check below
                    // and ends in the catch as the generic failure alert.
                    FavouriteRP data = response.body();
                    // Status "1" is a normal reply, where success decides between the callback and
                    // the msg field. Status "2" means suspended. Any other status shows the
                    // message field, which is distinct from msg.
                    if (data.getStatus().equals("1")) {
                        if (data.getSuccess().equals("1")) {
                            favouriteIF.isFavourite(id, data.getIs_fav());
                        } else {
                            alertBox(data.getMsg());
                        }
                    } else if (data.getStatus().equals("2")) {
                        suspend(data.getMessage());
                    } else {
                        alertBox(data.getMessage());
                    }
                } catch (Exception e) {
                    Log.d("exception_error", e.toString());
                    alertBox(activity.getResources().getString(R.string.failed_try_again));
                }
            }

            @Override
            public void onFailure(Call<FavouriteRP> call, Throwable t) {
                // Network and conversion failures show the same generic alert, and favouriteIF is
                // not called.
                Log.e("fail", t.toString());
                alertBox(activity.getResources().getString(R.string.failed_try_again));
            }
        });
    }

}
