/*
 * Builds slider pages from SliderList entries and picks one of three layouts by the entry's
 * slider_type. "image" and "sms" get their own layouts, and any other value gets the external-link
 * layout. Image and sms pages pass taps to the Method helper with the adapter's type and the
 * matching kind string. Link pages open the entry's URL with an ACTION_VIEW intent. Each page view
 * is its own key: it is added to the container in instantiateItem and removed in destroyItem.
 */
package com.weltatec.lovemeter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.interfaces.OnClick;
import com.weltatec.lovemeter.item.SliderList;
import com.weltatec.lovemeter.util.Method;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private Activity activity;
    private String type;
    private List<SliderList> sliderLists;
    private Method method;
    /**
     * The full screen width in pixels; image slides use it to size the picture.
     */
    private int columnWidth;

    public SliderAdapter(Activity activity, String type, List<SliderList> sliderLists, OnClick onClick) {
        this.activity = activity;
        this.type = type;
        this.sliderLists = sliderLists;
        this.method = new Method(activity, onClick);

        columnWidth = method.getScreenWidth();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // This string picks the layout; the checks below are case-sensitive exact matches, so a
        // value such as "Image" gets the external-link layout.
        String slider_type = sliderLists.get(position).getSlider_type();

        if (slider_type.equals("image")) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.slider_image_adapter, container, false);

            ImageView imageView = itemView.findViewById(R.id.imageView_sliderImage_adapter);
            MaterialCardView cardView = itemView.findViewById(R.id.cardView_sliderImage_adapter);

            // The picture is screen width divided by 1.8, e.g. 1080 / 1.8 = 600 px, fills the
            // height and is centred by the rule below.
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams((int) (columnWidth /1.8), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(layoutParams);

            Glide.with(activity).load(sliderLists.get(position).getImage()).placeholder(R.drawable.placeholder_square).into(imageView);

            // The last argument "image" tells the receiver that the tap came from an image slide.
            cardView.setOnClickListener(view -> method.click(position, sliderLists.get(position).getId(), type, sliderLists.get(position).getTitle(), "image"));

            container.addView(itemView, 0);
            return itemView;
        } else if (slider_type.equals("sms")) {

            View itemView = activity.getLayoutInflater().inflate(R.layout.slider_sms_adapter, container, false);

            MaterialTextView textView = itemView.findViewById(R.id.textView_sliderSms_adapter);
            MaterialCardView cardView = itemView.findViewById(R.id.cardView_sliderSms_adapter);

            // The title is rendered as HTML here, while link slides show their title as plain
            // text.
            textView.setText(Html.fromHtml(sliderLists.get(position).getTitle()));

            // Same click path as image slides, with "sms" as the kind.
            cardView.setOnClickListener(view -> method.click(position, sliderLists.get(position).getId(), type, sliderLists.get(position).getTitle(), "sms"));

            container.addView(itemView, 0);
            return itemView;
        } else {
            View itemView = activity.getLayoutInflater().inflate(R.layout.slider_external_adapter, container, false);

            ImageView imageView = itemView.findViewById(R.id.imageView_sliderExternal_adapter);
            MaterialTextView textView = itemView.findViewById(R.id.textView_sliderExternal_adapter);
            MaterialCardView cardView = itemView.findViewById(R.id.cardView_sliderExternal_adapter);

            Glide.with(activity).load(sliderLists.get(position).getImage()).placeholder(R.drawable.placeholder_square).into(imageView);

            textView.setText(sliderLists.get(position).getTitle());

            // Any exception from building or starting the intent, for example when no app can open
            // the link, shows the "wrong" message instead of crashing.
            cardView.setOnClickListener(view -> {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sliderLists.get(position).getExternal_link())));
                } catch (Exception e) {
                    method.alertBox(activity.getResources().getString(R.string.wrong));
                }
            });

            container.addView(itemView, 0);
            return itemView;
        }
    }

    @Override
    public int getCount() {
        return sliderLists.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the view itself, so equality here means it is the same page.
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
