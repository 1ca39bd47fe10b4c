/*
 * Robolectric tests of the paged latest lists, the full-screen viewers they open, lists left
 * before a late failure, an empty favourites list, and TouchImageView's pinch and drag. viewer
 * builds the viewer from the intent a list tap returned and hands back its pager. touch and drag
 * build MotionEvents and feed them straight to onTouchEvent, so the zoom test needs no real input.
 */
package com.weltatec.lovemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.weltatec.lovemeter.activity.ImageShow;
import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.activity.SmsView;
import com.weltatec.lovemeter.item.ImageList;
import com.weltatec.lovemeter.util.Constant;
import com.weltatec.lovemeter.util.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends ServerTest {

    private static ViewPager viewer(Class<? extends Activity> type, Intent intent, String title) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Fails if the tap started a different activity or the viewer shows another title.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(title, ((MaterialToolbar) activity.findViewById(R.id.toolbar_show)).getTitle().toString());
        return activity.findViewById(R.id.viewPager_show);
    }

    @Test
    public void latestSmsPagesToTheEndAndOpensTheTappedSms() throws Exception {
        MainActivity home = home();
        RecyclerView list = openList(home, R.id.cardView_sms_homeFragment, 8);
        // Home, pages 1 and 2; scrolling to the end asks for page 3, which is empty and ends paging.
        assertEquals(3, server.requests());
        // Scrolling away and back to the end twice must add only one request, so after the empty
        // page, reaching the end again asks for nothing.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(0);
            idle(100);
            list.scrollToPosition(8);
            idle(1500);
        }
        assertEquals(4, server.requests());
        // The list has one row more than the 8 SMS loaded.
        assertEquals(9, list.getAdapter().getItemCount());

        Intent intent = tap(home, list, 6, R.id.cardView_sms);
        // The viewer's list holds the 8 SMS, and the pager opens on the tapped position 6, whose
        // SMS has id 7.
        assertEquals(8, Constant.smsLists.size());
        ViewPager pager = viewer(SmsView.class, intent, "Friendship");
        assertEquals(6, pager.getCurrentItem());
        assertEquals("7", Constant.smsLists.get(pager.getCurrentItem()).getId());
    }

    @Test
    public void latestImagesPageToTheEndAndOpenTheTappedImage() throws Exception {
        MainActivity home = home();
        RecyclerView grid = openList(home, R.id.cardView_image_homeFragment, 8);
        // A small scroll asks for page 3, which is empty; the footer, laid out after that, shows no bar.
        grid.scrollBy(0, 10);
        until(() -> server.requests() == 4);
        idle(100);
        // The empty page ends paging without showing any alert.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Position 8 is the footer row; once paging has ended, its progress bar is hidden.
        grid.scrollToPosition(8);
        idle(100);
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.progressBar).getVisibility());

        // The image viewer opens on the tapped position and can page through all 8 images.
        Intent intent = tap(home, grid, 6, R.id.imageView_image_adapter);
        ViewPager pager = viewer(ImageShow.class, intent, "Hearts");
        assertEquals(6, pager.getCurrentItem());
        assertEquals("7", Constant.imageLists.get(pager.getCurrentItem()).getId());
        assertEquals(8, pager.getAdapter().getCount());
    }

    @Test
    public void listsLeftBeforeTheirRequestFailsShowNothing() throws Exception {
        MainActivity home = home();
        // From here on, every request fails after a delay. Both lists are left before their
        // request fails, and no alert may appear.
        failLate();
        home.findViewById(R.id.cardView_image_homeFragment).performClick();
        idle(100);
        home.onBackPressed();
        home.findViewById(R.id.cardView_sms_homeFragment).performClick();
        idle(100);
        home.onBackPressed();
        idle(1500);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyFirstPageShowsNoData() throws Exception {
        MainActivity home = home();
        // A guest has no favourites: the no-data view shows, and the list never gets an adapter.
        Fragment images = favouriteImages(home);
        assertEquals(home.getString(R.string.favourite), MainActivity.toolbar.getTitle().toString());
        until(() -> images.getView().findViewById(R.id.con_noDataFound).getVisibility() == View.VISIBLE);
        assertEquals(null, ((RecyclerView) images.getView().findViewById(R.id.recyclerView_image)).getAdapter());
    }

    private static MotionEvent touch(int action, long time, float... xs) {
        // Creates one pointer per x value, all at y 200, with ids equal to their index. downTime
        // is 0 for every event, and the other fields are zeros and unit precision.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void drag(TouchImageView image, long time) {
        // Moves one finger 40 px to the right between DOWN and UP.
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, time, 100));
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, time + 10, 140));
        image.onTouchEvent(touch(MotionEvent.ACTION_UP, time + 20, 140));
    }

    @Test
    public void theFullImageZoomsByPinchAndDragsOnlyWhenZoomed() {
        // A single image in the shared list is enough for ImageShow to show one page.
        Constant.imageLists.clear();
        Constant.imageLists.add(new ImageList("1", "4", "", "", "Roses", "false"));
        ImageShow show = Robolectric.buildActivity(ImageShow.class, new Intent().putExtra("title", "Roses")).setup().get();
        TouchImageView image = show.findViewById(R.id.imageView_image_View_adapter);

        // At 1x the clamp bound is 0, so the drag leaves the image in place.
        drag(image, 0);
        assertEquals(0f, image.getTranslationX(), 0f);

        // Puts pointer index 1 in the index bits, which makes this the second finger going down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 60));
        image.onTouchEvent(touch(pointerDown, 110, 60, 260));
        // Each step moves the fingers 40 px further apart, from 200 to 400 px in all, which the
        // detector reads as zooming in.
        for (int i = 1; i <= 5; i++) {
            image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 110 + i * 20, 60 - i * 20, 260 + i * 20));
        }
        // The second finger lifts first, then the first finger, so the pinch ends before any
        // single-finger move.
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 0, 360));
        image.onTouchEvent(touch(MotionEvent.ACTION_UP, 310, 0));
        assertTrue(image.getScaleX() > 1.5f);

        // Once zoomed, the same 40 px drag moves the image the full distance because it stays
        // inside the (scale − 1) × width / 2 bound.
        drag(image, 400);
        assertEquals(40f, image.getTranslationX(), 0.01f);
    }
}
