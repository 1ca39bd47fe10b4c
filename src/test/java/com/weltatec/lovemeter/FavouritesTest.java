/*
 * Robolectric tests of the favourite toggle. A guest is sent to Login and back, a signed-in user
 * toggles from the full-screen viewers, and a suspended user is signed out. Sign-in state lives in
 * the shared preferences behind Method, so tests sign in by calling Method.login directly. The
 * heart helper reads which drawable a grid row's heart was created from: ic_fav when not a
 * favourite and ic_fav_hov when a favourite.
 */
package com.weltatec.lovemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.weltatec.lovemeter.activity.ImageShow;
import com.weltatec.lovemeter.activity.Login;
import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.activity.SmsView;
import com.weltatec.lovemeter.item.ImageList;
import com.weltatec.lovemeter.util.Constant;
import com.weltatec.lovemeter.util.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends ServerTest {

    @Before
    public void setUp() {
        // loginBack is static and outlives a single test, so each test starts with it false.
        Method.loginBack = false;
    }

    private static int heart(RecyclerView grid, int position) {
        ImageView heart = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView_fav_image_adapter);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    private static void signIn(Login login, String email, String password) {
        ((TextInputEditText) login.findViewById(R.id.editText_email_login)).setText(email);
        ((TextInputEditText) login.findViewById(R.id.editText_password_login)).setText(password);
        // Only the click runs validation and the request; setting the fields alone does neither.
        login.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void guestHeartSignsInThenTogglesAndTheImageIsInFavourites() throws Exception {
        MainActivity home = home();
        RecyclerView grid = openList(home, R.id.cardView_image_homeFragment, 8);
        assertEquals(R.drawable.ic_fav, heart(grid, 0));

        // A guest's heart tap starts Login instead of sending a toggle, and sets loginBack so
        // Login returns here afterwards.
        Intent intent = tap(home, grid, 0, R.id.imageView_fav_image_adapter);
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertTrue(Method.loginBack);

        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        TextInputEditText email = login.findViewById(R.id.editText_email_login);
        TextInputEditText password = login.findViewById(R.id.editText_password_login);
        // An empty email is reported first, then an empty password, each as an error on its own
        // field.
        signIn(login, "", "");
        assertEquals(login.getString(R.string.please_enter_email), email.getError().toString());
        signIn(login, "demo@example.com", "");
        assertEquals(login.getString(R.string.please_enter_password), password.getError().toString());
        signIn(login, "demo@example.com", "wrong");
        until(() -> alertMessage().equals("Email or password is wrong"));
        // A rejected password shows the server's message and keeps Login open.
        assertFalse(login.isFinishing());
        signIn(login, "demo@example.com", "secret");
        // A good sign-in finishes Login, clears loginBack and starts no other screen, which
        // returns the user to the grid underneath.
        until(login::isFinishing);
        assertFalse(Method.loginBack);
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // The empty page 3, asked for after the first tap, redraws the grid: let it land first.
        until(() -> server.requests() == 6);
        idle(100);
        // The second tap, now signed in, toggles the first image on and redraws its heart as full.
        tap(home, grid, 0, R.id.imageView_fav_image_adapter);
        until(() -> heart(grid, 0) == R.drawable.ic_fav_hov);

        // Going back to home and opening favourites shows 2 images, the first with a full heart.
        home.onBackPressed();
        RecyclerView favourites = favouriteImages(home).getView().findViewById(R.id.recyclerView_image);
        until(() -> favourites.getAdapter() != null);
        assertEquals(2, favourites.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_fav_hov, heart(favourites, 0));
    }

    @Test
    public void viewerTogglesRedrawTheGridAndMarkTheSms() throws Exception {
        MainActivity home = home();
        // Signs in as user 1 by writing the preference directly, skipping Login.
        new Method(home).login("1");
        RecyclerView grid = openList(home, R.id.cardView_image_homeFragment, 8);
        ImageShow imageShow = Robolectric.buildActivity(ImageShow.class,
                tap(home, grid, 2, R.id.imageView_image_adapter)).setup().get();
        // Read before toggling, because the viewer must update this same list entry in place.
        ImageList shown = Constant.imageLists.get(2);
        shadowOf(imageShow).clickMenuItem(R.id.favourite_menu);
        until(() -> shown.getIs_fav().equals("true"));
        // The grid row behind the viewer also switches to the full heart.
        until(() -> heart(grid, 2) == R.drawable.ic_fav_hov);

        home.onBackPressed();
        RecyclerView list = openList(home, R.id.cardView_sms_homeFragment, 8);
        SmsView smsView = Robolectric.buildActivity(SmsView.class,
                tap(home, list, 0, R.id.cardView_sms)).setup().get();
        // Two toggles in a row flip the SMS to favourite and back again.
        shadowOf(smsView).clickMenuItem(R.id.favourite_menu);
        until(() -> Constant.smsLists.get(0).getIs_fav().equals("true"));
        shadowOf(smsView).clickMenuItem(R.id.favourite_menu);
        until(() -> Constant.smsLists.get(0).getIs_fav().equals("false"));
    }

    @Test
    public void aSuspendedUserIsSignedOutWithTheServersMessage() throws Exception {
        MainActivity home = home();
        Method method = new Method(home);
        // The server answers user 2 with the suspended status. The first request, made by opening
        // the SMS list, signs them out and shows the server's message.
        method.login("2");
        home.findViewById(R.id.cardView_sms_homeFragment).performClick();
        until(() -> !method.isLogin());
        assertEquals("Your account is suspended", alertMessage());
    }
}
