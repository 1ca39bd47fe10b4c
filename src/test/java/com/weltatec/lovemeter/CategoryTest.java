/*
 * Robolectric tests that open the image and SMS category lists from the toolbar menu, tap one
 * category, and check that the list it opens holds only that category's entries. The category
 * helper taps the menu, waits for exactly four categories, checks the tapped name, and returns the
 * opened list once it has an adapter. Each test then taps the first entry and checks the Constant
 * list that the tap filled.
 */
package com.weltatec.lovemeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatec.lovemeter.activity.MainActivity;
import com.weltatec.lovemeter.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends ServerTest {

    /**
     * Opens a category list from the toolbar menu, taps the category at this position and returns
     * the list that opens, once it has loaded.
     */
    private static RecyclerView category(MainActivity home, int menu, int position, String name) throws Exception {
        shadowOf(home).clickMenuItem(menu);
        idle(100);
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // The category list is the most recently added fragment.
        RecyclerView categories = fragments.get(fragments.size() - 1).getView().findViewById(R.id.recyclerView_image);
        until(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
        idle(100);
        RecyclerView.ViewHolder holder = categories.findViewHolderForAdapterPosition(position);
        // The name is checked before the tap, so a wrong position fails here and not later at the
        // toolbar title.
        assertEquals(name, ((TextView) holder.itemView.findViewById(R.id.textView_category_adapter)).getText().toString());
        holder.itemView.findViewById(R.id.cardView_category_adapter).performClick();
        idle(100);
        assertEquals(name, MainActivity.toolbar.getTitle().toString());
        // The opened list's fragment is tagged with the category name.
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag(name).getView().findViewById(R.id.recyclerView_image);
        until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aCategoryShowsOnlyItsImagesOrItsSms() throws Exception {
        MainActivity home = home();
        RecyclerView images = category(home, R.id.image_category_menu, 1, "Hearts");
        idle(1500);
        // Hearts holds two images; tapping the first fills Constant.imageLists, whose first entry
        // must carry category id 5.
        assertEquals(2, images.getAdapter().getItemCount());
        tap(home, images, 0, R.id.imageView_image_adapter);
        assertEquals("5", Constant.imageLists.get(0).getCat_id());

        RecyclerView sms = category(home, R.id.sms_category_menu, 1, "Friendship");
        idle(1500);
        // Friendship holds two SMS; the first, id 7, heads Constant.smsLists after the tap.
        assertEquals(2, sms.getAdapter().getItemCount());
        tap(home, sms, 0, R.id.cardView_sms);
        assertEquals("7", Constant.smsLists.get(0).getId());
    }
}
