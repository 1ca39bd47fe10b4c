/*
 * Shows the shared SMS list in the pager of ViewerActivity, reading and toggling favourites on
 * Constant.smsLists by pager position. Unlike the image viewer, a toggle posts no bus event; it
 * only updates the item and redraws the star.
 */
package com.weltatec.lovemeter.activity;

import androidx.viewpager.widget.PagerAdapter;

import com.weltatec.lovemeter.adapter.SmsViewAdapter;
import com.weltatec.lovemeter.item.SmsList;
import com.weltatec.lovemeter.util.Constant;

/**
 * Full-screen SMS texts of Constant.smsLists.
 */
public class SmsView extends ViewerActivity {

    @Override
    protected PagerAdapter adapter() {
        return new SmsViewAdapter(Constant.smsLists, this);
    }

    @Override
    protected boolean isFavourite(int position) {
        return Constant.smsLists.get(position).getIs_fav().equals("true");
    }

    @Override
    protected void favourite(int position) {
        SmsList smsList = Constant.smsLists.get(position);
        method.addToFav(smsList.getId(), "sms", method.userId(), (id, fav) -> {
            smsList.setIs_fav(fav);
            invalidateOptionsMenu();
        });
    }

}
