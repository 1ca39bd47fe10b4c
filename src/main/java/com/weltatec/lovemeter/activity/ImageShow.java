/*
 * Shows the shared image list in the pager of ViewerActivity and fills in its three hooks against
 * Constant.imageLists, indexed by the pager position. The favourite toggle updates the item in
 * place, tells the grid through the event bus, and redraws the star.
 */
package com.weltatec.lovemeter.activity;

import androidx.viewpager.widget.PagerAdapter;

import com.weltatec.lovemeter.adapter.ImageViewAdapter;
import com.weltatec.lovemeter.item.ImageList;
import com.weltatec.lovemeter.util.Constant;
import com.weltatec.lovemeter.util.Events;
import com.weltatec.lovemeter.util.GlobalBus;

/**
 * Full-screen images of Constant.imageLists.
 */
public class ImageShow extends ViewerActivity {

    @Override
    protected PagerAdapter adapter() {
        return new ImageViewAdapter(Constant.imageLists, this);
    }

    @Override
    protected boolean isFavourite(int position) {
        // Only the exact string "true" counts as a favourite; any other value shows the plain
        // icon.
        return Constant.imageLists.get(position).getIs_fav().equals("true");
    }

    @Override
    protected void favourite(int position) {
        ImageList imageList = Constant.imageLists.get(position);
        method.addToFav(imageList.getId(), "image", method.userId(), (id, fav) -> {
            imageList.setIs_fav(fav);
            // The grid holds the same ImageList objects, so it only needs to redraw that item.
            GlobalBus.getBus().post(new Events.FavouriteImage(position));
            invalidateOptionsMenu();
        });
    }

}
