/*
 * Robolectric tests of the three meter screens opened from the home cards: scoring two names, the
 * Go button turning into Reset, sharing the result card, and input errors. openMeter builds
 * MeterShip from the intent the card click started. go enters both names and taps the button.
 * score reads the circle view's value rounded to a whole percent.
 */
package com.weltatec.lovemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.activity.MeterShip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import at.grabner.circleprogress.CircleProgressView;
/**
 * Native graphics mode lets the result card be drawn into a real bitmap, so the shared JPEG file
 * has content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeterTest extends ServerTest {

    private MeterShip openMeter(int card) throws Exception {
        MainActivity home = home();
        home.findViewById(card).performClick();
        // The card click only records the MeterShip intent; the activity is built here from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MeterShip.class, intent).setup().get();
    }

    private static void go(MeterShip meter, String first, String second) throws InterruptedException {
        ((TextInputEditText) meter.findViewById(R.id.editText_first_meterShip)).setText(first);
        ((TextInputEditText) meter.findViewById(R.id.editText_second_meterShip)).setText(second);
        meter.findViewById(R.id.button_go_meterShip).performClick();
        idle(1200);
    }

    private static int score(MeterShip meter) {
        // Rounded because the circle view holds a float value.
        return Math.round(((CircleProgressView) meter.findViewById(R.id.circleView_meterShip)).getValue());
    }

    @Test
    public void eachCardOpensItsMeterWhichScoresAndSharesTheResultCard() throws Exception {
        int[] cards = {R.id.cardView_loveShip_homeFragment, R.id.cardView_friendShip_homeFragment,
                R.id.cardView_relationship_homeFragment};
        int[] titles = {R.string.loveShip, R.string.friendShip, R.string.relationShip};
        // Anna and Bob: "ANNABOB" sums to 497; the shorter name has 3 letters; A and B are 1 apart.
        int[] scores = {97, 97, 91};
        // Each card is opened from a fresh home screen and scored with the same two names, so the
        // three meters differ only in their expected score.
        for (int i = 0; i < cards.length; i++) {
            MeterShip meter = openMeter(cards[i]);
            String title = meter.getString(titles[i]);
            assertEquals(title, ((MaterialToolbar) meter.findViewById(R.id.toolbar_meter_ship)).getTitle());
            go(meter, "Anna", "Bob");
            assertEquals(scores[i], score(meter));
            // After scoring, the same button reads Reset.
            assertEquals(meter.getString(R.string.reset), ((MaterialButton) meter.findViewById(R.id.button_go_meterShip)).getText().toString());

            shadowOf(meter).clickMenuItem(R.id.share_menu);
            Dialog card = null;
            // Keeps the last shown dialog that has a score view, which is the result card, even if
            // other dialogs were shown.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.findViewById(R.id.text_score_result) != null) {
                    card = dialog;
                }
            }
            assertEquals(title, ((TextView) card.findViewById(R.id.textView_type_result)).getText().toString());
            assertEquals(scores[i] + "%", ((TextView) card.findViewById(R.id.text_score_result)).getText().toString());
            Intent[] chooser = new Intent[1];
            // The share goes out through a chooser that starts some time after the card is shown.
            until(() -> (chooser[0] = shadowOf(meter).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
            // The chooser wraps a send intent whose stream is a file URI pointing to
            // Image_share.jpg in the external cache, and the file must not be empty.
            Uri image = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            File file = new File(image.getPath());
            assertEquals(new File(meter.getExternalCacheDir(), "Image_share.jpg"), file);
            assertTrue(file.length() > 0);
        }
    }

    @Test
    public void emptyNamesShowErrorsResetClearsAndShareWithoutScoreAlerts() throws Exception {
        MeterShip meter = openMeter(R.id.cardView_loveShip_homeFragment);
        TextInputEditText first = meter.findViewById(R.id.editText_first_meterShip);
        TextInputEditText second = meter.findViewById(R.id.editText_second_meterShip);

        // An empty first name is flagged on its field. Filling it clears that error, and the empty
        // second name is flagged next, with no score.
        go(meter, "", "Bob");
        assertEquals(meter.getString(R.string.please_enter_firstName), first.getError().toString());
        go(meter, "Anna", "");
        assertNull(first.getError());
        assertEquals(meter.getString(R.string.please_enter_secondName), second.getError().toString());
        assertEquals(0, score(meter));

        // Sharing before any score shows the no_result alert and starts nothing.
        shadowOf(meter).clickMenuItem(R.id.share_menu);
        assertEquals(meter.getString(R.string.no_result), alertMessage());
        assertNull(shadowOf(meter).getNextStartedActivity());

        go(meter, "Anna", "Bob");
        // The second tap hits Reset: both fields are cleared, the score returns to 0 and the label
        // goes back to Go.
        meter.findViewById(R.id.button_go_meterShip).performClick();
        idle(1200);
        assertEquals("", first.getText().toString());
        assertEquals(0, score(meter));
        assertEquals(meter.getString(R.string.go), ((MaterialButton) meter.findViewById(R.id.button_go_meterShip)).getText().toString());
    }
}
