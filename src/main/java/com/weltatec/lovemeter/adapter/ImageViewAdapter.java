/*
 * Shows images full size, one per ViewPager page, each in a TouchImageView that Glide fills from
 * getImage_b. Each page view is added to the container in instantiateItem and serves as its own
 * key, which isViewFromObject checks by identity and destroyItem removes. getItemPosition always
 * returns POSITION_NONE, so after notifyDataSetChanged every page is destroyed and built again
 * instead of being kept.
 */
package com.weltatec.lovemeter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.item.ImageList;
import com.weltatec.lovemeter.util.TouchImageView;

import java.util.List;

public class ImageViewAdapter extends PagerAdapter {

    private List<ImageList> imageLists;
    private Activity activity;

    public ImageViewAdapter(List<ImageList> imageLists, Activity activity) {
        this.imageLists = imageLists;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.image_view_adapter, container, false);

        TouchImageView touchImageView = view.findViewById(R.id.imageView_image_View_adapter);

        // Loads the large image URL and shows the square placeholder until the load completes.
        Glide.with(activity).load(imageLists.get(position).getImage_b()).placeholder(R.drawable.placeholder_square).into(touchImageView);

        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return imageLists.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // With POSITION_NONE, no page survives a data change, so edits to imageLists appear after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
