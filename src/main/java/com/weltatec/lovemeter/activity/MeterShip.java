/*
 * Lets the user enter two names and shows a percentage score for them on a circular progress view,
 * using one of three scoring rules picked by the "type" string in the launching intent. The Go
 * button toggles through the reset flag: one click validates the names and runs the chosen scoring
 * method, and the next click clears everything. Each scoring method writes its result to both the
 * progress view and storeResult. The share menu item only works while storeResult holds a value.
 * Sharing fills a full-screen result dialog, draws it to a bitmap after a short delay, saves it to
 * the external cache directory and opens a share chooser.
 */
package com.weltatec.lovemeter.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.util.Method;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MeterShip extends AppCompatActivity {

    private MaterialToolbar toolbar;
    private CircleProgressView mCircleView;
    private Method method;
    private TextInputEditText editTextFirst, editTextSecond;
    private MaterialButton buttonGo;
    private ImageView imageViewMale, imageViewFemale;
    /**
     * type stays fixed for the activity's life, while first and second are captured on each valid
     * Go click and then read by the scoring methods.
     */
    private String type, first, second;
    /**
     * When true, the next Go click computes a score; when false, it clears the screen. Each
     * scoring method sets it to false and resetResult sets it back to true.
     */
    private boolean reset = true;
    /**
     * The last score as text, such as "97". Empty means no score is showing, and the share menu
     * checks for that.
     */
    private String storeResult = "";
    private MaterialTextView textViewMeterShip;
    private Typeface typefaceBold;
    private InputMethodManager imm;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation in this activity passes through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meter_ship);

        method = new Method(this);
        method.forceRTLIfSupported();

        // Keeps the soft keyboard closed when the screen first opens, even though the layout holds
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        typefaceBold = Typeface.createFromAsset(getAssets(), "font/nexa_bold.otf");

        // The launching intent must carry this extra: the switches below use it directly, and a
        // switch on a null String throws NullPointerException.
        type = getIntent().getStringExtra("type");

        toolbar = findViewById(R.id.toolbar_meter_ship);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        textViewMeterShip = findViewById(R.id.textView_meterShipNam);
        mCircleView = findViewById(R.id.circleView_meterShip);
        editTextFirst = findViewById(R.id.editText_first_meterShip);
        editTextSecond = findViewById(R.id.editText_second_meterShip);
        imageViewMale = findViewById(R.id.imageView_male_meterShip);
        imageViewFemale = findViewById(R.id.imageView_female_meterShip);
        buttonGo = findViewById(R.id.button_go_meterShip);
        LinearLayout adContainer = findViewById(R.id.linearLayout_meter_ship);
        method.adView(adContainer);

        if (method.isDarkMode()) {
            imageViewMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_dark));
            imageViewFemale.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_dark));
        } else {
            imageViewMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
            imageViewFemale.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
        }

        textViewMeterShip.setTypeface(typefaceBold);

        // A value other than these three leaves the toolbar title as the empty string set earlier,
        // and leaves the heading unchanged.
        switch (type) {

            case "loveShip":
                toolbar.setTitle(getResources().getString(R.string.loveShip));
                textViewMeterShip.setText(getResources().getString(R.string.loveShip));
                break;
            case "relationShip":
                toolbar.setTitle(getResources().getString(R.string.relationShip));
                textViewMeterShip.setText(getResources().getString(R.string.relationShip));
                break;
            case "friendShip":
                toolbar.setTitle(getResources().getString(R.string.friendShip));
                textViewMeterShip.setText(getResources().getString(R.string.friendShip));
                break;
        }

        buttonGo.setOnClickListener(view -> {

            // First click of the pair: validate and score. The scoring method flips reset to
            // false, so the next click goes to resetResult instead.
            if (reset) {

                first = editTextFirst.getText().toString();
                second = editTextSecond.getText().toString();

                editTextFirst.setError(null);
                editTextSecond.setError(null);

                // The first name is checked first, so only one error shows at a time. The second
                // field is checked only once the first is non-empty.
                if (first.equals("") || first.isEmpty()) {
                    editTextFirst.requestFocus();
                    editTextFirst.setError(getResources().getString(R.string.please_enter_firstName));
                } else if (second.equals("") || second.isEmpty()) {
                    editTextSecond.requestFocus();
                    editTextSecond.setError(getResources().getString(R.string.please_enter_secondName));
                } else {

                    // Focus is cleared and the keyboard hidden before scoring, so the keyboard
                    // does not cover the animated result.
                    editTextFirst.clearFocus();
                    editTextSecond.clearFocus();
                    imm.hideSoftInputFromWindow(editTextFirst.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(editTextSecond.getWindowToken(), 0);

                    switch (type) {
                        case "loveShip":
                            loveShip();
                            break;

                        case "relationShip":
                            relationShip();
                            break;

                        case "friendShip":
                            friendShip();
                            break;
                    }
                }

            } else {
                resetResult();
            }

        });
    }

    /**
     * Puts the screen back to its starting state. Clearing storeResult makes the share menu show
     * the no-result alert until a new score exists.
     */
    public void resetResult() {

        editTextFirst.setText("");
        editTextSecond.setText("");
        mCircleView.setValueAnimated(0);
        buttonGo.setText(getResources().getString(R.string.go));
        reset = true;
        storeResult = "";
    }

    /**
     * Adds up the character codes of both names together in upper case. For example, "AB" and "C"
     * give "ABC", which is 65 + 66 + 67 = 198, so the score is 98.
     */
    public void loveShip() {

        String concat = first.concat(second);

        concat = concat.toUpperCase();

        Log.d("concat", concat);

        int sum = 0;
        for (int i = 0; i < concat.length(); i++) {
            // Each char widens to its int code point value before it is added.
            sum = sum + concat.charAt(i);
        }

        // Keeps the score between 0 and 99. The sum itself is never negative.
        int result = sum % 100;
        mCircleView.setValueAnimated(result);
        storeResult = String.valueOf(result);
        buttonGo.setText(getResources().getString(R.string.reset));
        reset = false;
    }

    /**
     * Uses only the two name lengths. Because of integer division, the result is 100 minus the
     * shorter name's length.
     */
    public void friendShip() {

        int count;
        int strlen1 = first.length();
        int strlen2 = second.length();

        if (strlen1 > strlen2) {
            count = strlen1 - strlen2;
            // After the subtraction, remove equals the shorter length (strlen2 here, strlen1 in
            // the else branch).
            int remove = strlen1 - count;
            // The difference is always smaller than the total length when both names are
            // non-empty, so this integer division gives 0 and the next line gives 100. For
            // example, "Anna" (4) and "Tom" (3): the difference is 1, 1/7 = 0, then 100 - 3 = 97.
            count = count / (strlen1 + strlen2);
            count = (1 - count) * 100;
            count = count - remove;

        } else {

            // Also covers equal lengths, where count starts at 0. For "Anna" and "Nora" that gives
            // 100 - 4 = 96.
            count = strlen2 - strlen1;
            int remove = strlen2 - count;
            count = count / (strlen1 + strlen2);
            count = (1 - count) * 100;
            count = count - remove;
        }

        mCircleView.setValueAnimated(count);
        storeResult = String.valueOf(count);
        buttonGo.setText(getResources().getString(R.string.reset));
        reset = false;

    }

    /**
     * Scores how far apart the first letters are in the alphabet, then adds the difference in name
     * lengths. For example, "Anna" and "Dave" give positions 1 and 4, a distance of 3, the 80
     * band, and a length difference of 0, so the score is 80.
     */
    public void relationShip() {

        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        char userCharacter1 = first.charAt(0);
        char userCharacter2 = second.charAt(0);

        int firstPosition = 0;
        // The match is case-sensitive against upper-case letters only. A lower-case or non-letter
        // first character never matches, so the counter runs to the end and the position is 26.
        for (int i = 0; i < alphabet.length(); i++) {
            firstPosition++;
            if (alphabet.charAt(i) == userCharacter1) {
                break;
            }
        }

        int secondPosition = 0;
        for (int i = 0; i < alphabet.length(); i++) {
            secondPosition++;
            if (alphabet.charAt(i) == userCharacter2) {
                break;
            }
        }

        // Positions run from 1 to 26, so the distance lies between 0 and 25.
        int value = firstPosition - secondPosition;
        value = Math.abs(value);

        // This adds to the band score, so a large length gap can push the result past the band's
        // ten-point width and even past 100.
        int nameLength = first.length() - second.length();
        nameLength = Math.abs(nameLength);

        int relationScore = 0;
        // The bands are two letters wide and drop by 10 each step. The last band takes distances
        // 19 to 25 with a base of 0.
        if (value >= 0 && value <= 2) {
            relationScore = 90 + nameLength;
        }

        if (value >= 3 && value <= 4) {
            relationScore = 80 + nameLength;
        }

        if (value >= 5 && value <= 6) {
            relationScore = 70 + nameLength;
        }

        if (value >= 7 && value <= 8) {
            relationScore = 60 + nameLength;
        }

        if (value >= 9 && value <= 10) {
            relationScore = 50 + nameLength;
        }

        if (value >= 11 && value <= 12) {
            relationScore = 40 + nameLength;
        }

        if (value >= 13 && value <= 14) {
            relationScore = 30 + nameLength;
        }

        if (value >= 15 && value <= 16) {
            relationScore = 20 + nameLength;
        }

        if (value >= 17 && value <= 18) {
            relationScore = 10 + nameLength;
        }

        if (value >= 19 && value <= 25) {
            relationScore = 0 + nameLength;
        }

        mCircleView.setValueAnimated(relationScore);
        storeResult = String.valueOf(relationScore);
        buttonGo.setText(getResources().getString(R.string.reset));
        reset = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meter_ship_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.share_menu:

                // storeResult is empty before the first score and after each reset. In those cases
                // an alert is shown instead of the screenshot.
                if (!storeResult.equals("")) {
                    takeScreenshot();
                } else {
                    method.alertBox(getResources().getString(R.string.no_result));
                }

                break;
        }
        return true;
    }

    /**
     * Builds the share image from a separate result dialog rather than the activity screen. The
     * dialog is shown before capture so it can be measured and laid out, and the capture is
     * delayed on the main thread's Handler.
     */
    private void takeScreenshot() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.result);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ConstraintLayout constraintLayoutResult = dialog.findViewById(R.id.constraintLayout_result);
        MaterialTextView textViewType = dialog.findViewById(R.id.textView_type_result);
        MaterialTextView textViewScore = dialog.findViewById(R.id.text_score_result);
        MaterialTextView textViewFirst = dialog.findViewById(R.id.textView_userFirst_result);
        MaterialTextView textViewMiddle = dialog.findViewById(R.id.textView_userMiddle_result);
        MaterialTextView textViewLast = dialog.findViewById(R.id.textView_userLast_result);

        // Both dialogs open right away. The views are filled in below while layout is still
        // pending, before the delayed capture runs.
        dialog.show();
        progressDialog.show();

        textViewType.setTypeface(typefaceBold);
        textViewScore.setTypeface(typefaceBold);
        textViewFirst.setTypeface(typefaceBold);
        textViewLast.setTypeface(typefaceBold);

        // The else branch covers "relationShip" and any other type value.
        if (type.equals("loveShip")) {
            textViewType.setText(getResources().getString(R.string.loveShip));
        } else if (type.equals("friendShip")) {
            textViewType.setText(getResources().getString(R.string.friendShip));
        } else {
            textViewType.setText(getResources().getString(R.string.relationShip));
        }

        textViewScore.setText(storeResult + "%");
        textViewFirst.setText(editTextFirst.getText().toString());
        textViewLast.setText(editTextSecond.getText().toString());

        // Only the love type puts a bold middle word. Passing null to setTypeface restores the
        // default typeface for the "and" used by the other two types.
        if (type.equals("loveShip")) {

            textViewMiddle.setTypeface(typefaceBold);
            textViewMiddle.setText(getResources().getString(R.string.love));

        } else if (type.equals("friendShip")) {

            textViewMiddle.setTypeface(null);
            textViewMiddle.setText(getResources().getString(R.string.and));

        } else {

            textViewMiddle.setTypeface(null);
            textViewMiddle.setText(getResources().getString(R.string.and));

        }

        try {

            String dirPath = this.getExternalCacheDir().getAbsolutePath();
            File file = new File(dirPath, "Image_share.jpg");
            // The same cache file name is reused, so each share overwrites the previous image.
            if (file.exists()) {
                file.delete();
            }

            // Give the result dialog time to lay out before capturing it
            new Handler().postDelayed(() -> {

                // Runs 500 ms later, after the dialog has been laid out. Before that, the layout's
                // width and height would be zero, and createBitmap rejects zero sizes.
                Bitmap bm = getBitmapFromView(constraintLayoutResult);

                try {

                    FileOutputStream out = new FileOutputStream(file);
                    // For PNG the quality argument has no effect, since PNG is lossless.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();

                    final String appLink = "https://play.google.com/store/apps/details?id=" + getApplication().getPackageName();

                    Uri imageUri = Uri.fromFile(file);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.putExtra(Intent.EXTRA_TEXT, appLink);
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.choose_one)));
                    // Closed only after the chooser starts. If an IOException occurs, the result
                    // dialog stays open and only the progress dialog below is closed.
                    dialog.dismiss();

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("TAG", "There was an issue saving the image.");
                }

                progressDialog.dismiss();

            }, 500);

        } catch (Throwable e) {
            // Catches only errors from the synchronous setup, such as a null external cache
            // directory. The delayed block runs later, outside this try.
            progressDialog.dismiss();
            e.printStackTrace();
            Log.d("error_share", e.toString());
        }

    }

    /**
     * Renders a laid-out view into a new ARGB bitmap of its current size.
     */
    private Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);

        Drawable bgDrawable = view.getBackground();

        // The background is painted first, or plain white if there is none, so transparent areas
        // are not left see-through in the saved image.
        if (bgDrawable != null) {

            bgDrawable.draw(canvas);

        } else {

            canvas.drawColor(Color.WHITE);
        }

        // Draws the view's content over the background painted above.
        view.draw(canvas);

        return returnedBitmap;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

}
