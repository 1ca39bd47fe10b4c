/*
 * Robolectric tests of the home screen. They cover the auto-advancing slider and its three slide
 * kinds, the cards that open list fragments, the slider timer stopping, and the no-network and
 * error-status paths. nextStarted reads started activities one at a time. Timer threads are picked
 * out by name, so the test can see the slider's own thread end after both screens are destroyed.
 */
package com.weltatec.lovemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.weltatec.lovemeter.activity.ImageShow;
import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.activity.SmsView;
import com.weltatec.lovemeter.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    @Test
    public void homeShowsSliderThatAdvancesAndCardsOpenTheirScreens() throws Exception {
        MainActivity activity = home();
        ViewPager viewPager = activity.findViewById(R.id.viewPager_home);
        PageIndicatorView indicator = activity.findViewById(R.id.pageIndicatorView_home);
        // The slider has three slides and a matching, visible indicator; the wait passes only once
        // the slider moves to the second slide on its own.
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, indicator.getCount());
        until(() -> viewPager.getCurrentItem() == 1);

        // The SMS card adds a fragment tagged with its toolbar title; pressing back removes it and
        // restores the Home title.
        activity.findViewById(R.id.cardView_sms_homeFragment).performClick();
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("Latest SMS") != null);
        assertEquals("Latest SMS", MainActivity.toolbar.getTitle().toString());
        activity.onBackPressed();
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("Latest SMS") == null);
        assertEquals("Home", MainActivity.toolbar.getTitle().toString());
    }

    @Test
    public void slidesOpenTheImageTheSmsAndTheLink() throws Exception {
        MainActivity activity = home();
        ViewPager viewPager = activity.findViewById(R.id.viewPager_home);
        // ViewPager keeps one page on each side by default, so from slide 1 all three slides are
        // laid out. The wait ends once the external-link slide exists.
        viewPager.setCurrentItem(1, false);
        until(() -> viewPager.findViewById(R.id.cardView_sliderExternal_adapter) != null);

        // The image slide replaces Constant.imageLists with that one image, id 3, before ImageShow
        // opens.
        viewPager.findViewById(R.id.cardView_sliderImage_adapter).performClick();
        Intent image = nextStarted(activity);
        assertEquals(ImageShow.class.getName(), image.getComponent().getClassName());
        assertEquals("3", Constant.imageLists.get(0).getId());
        assertEquals(1, Constant.imageLists.size());

        // The SMS slide opens SmsView with its SMS, id 1, first in Constant.smsLists.
        viewPager.findViewById(R.id.cardView_sliderSms_adapter).performClick();
        Intent sms = nextStarted(activity);
        assertEquals(SmsView.class.getName(), sms.getComponent().getClassName());
        assertEquals("1", Constant.smsLists.get(0).getId());

        // The external slide opens its link with ACTION_VIEW rather than an app screen.
        viewPager.findViewById(R.id.cardView_sliderExternal_adapter).performClick();
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/", link.getDataString());
    }

    private static Intent nextStarted(MainActivity activity) throws InterruptedException {
        // The one-element array lets the lambda pass back the intent it polled.
        // getNextStartedActivity removes each intent it returns, so successive calls see
        // successive starts.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Set<Thread> timers() {
        // java.util.Timer threads are named "Timer-" followed by a number, so only those are kept.
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        return timers;
    }

    @Test
    public void leavingHomeStopsTheSliderAndIgnoresLateFailures() throws Exception {
        // Comparing against the threads alive before the screen existed isolates the single timer
        // the slider starts.
        Set<Thread> before = timers();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> first.get().findViewById(R.id.con_main_home).getVisibility() == View.VISIBLE);
        Set<Thread> slider = timers();
        slider.removeAll(before);
        assertEquals(1, slider.size());

        // The slide's request and a second home's own request fail after both screens are gone.
        failLate();
        first.get().findViewById(R.id.cardView_sliderImage_adapter).performClick();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // Both screens are destroyed before their delayed failures arrive.
        first.pause().stop().destroy();
        second.pause().stop().destroy();
        idle(1500);
        // Each slider timer must have ended by the time a one-second join returns.
        for (Thread timer : slider) {
            timer.join(1000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void withoutNetworkOnlyTheAlertShows() throws Exception {
        // With no active network, the screen's connectivity check fails before any request is
        // made.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        // Only the connection alert appears: no request reaches the server, and the home content
        // stays hidden.
        assertEquals(activity.getString(R.string.internet_connection), alertMessage());
        assertEquals(0, server.requests());
        assertEquals(View.GONE, activity.findViewById(R.id.con_main_home).getVisibility());
    }

    @Test
    public void errorStatusShowsTheServersMessageAndNoData() throws Exception {
        // Every request gets HTTP 200 with status "0" and a message, so the failure comes from the
        // body, not the transport.
        serve(exchange -> {
            byte[] body = "{\"status\":\"0\",\"message\":\"Server closed\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Status "0" shows the no-data view and the server's message, and the home content never
        // becomes visible.
        until(() -> activity.findViewById(R.id.con_noDataFound).getVisibility() == View.VISIBLE);
        assertEquals("Server closed", alertMessage());
        assertTrue(activity.findViewById(R.id.con_main_home).getVisibility() != View.VISIBLE);
    }
}
