/*
 * Shows one SMS per ViewPager page inside a WebView. Each SMS's HTML is wrapped in a page that
 * centres it with flexbox, uses a font from the app assets and takes its text direction from
 * method.isWebViewTextRtl. Each page view is its own key, and POSITION_NONE makes every page be
 * built again after notifyDataSetChanged.
 */
package com.weltatec.lovemeter.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.item.SmsList;
import com.weltatec.lovemeter.util.Method;

import java.util.List;

public class SmsViewAdapter extends PagerAdapter {

    private List<SmsList> smsLists;
    private Activity activity;
    private Method method;

    public SmsViewAdapter(List<SmsList> smsLists, Activity activity) {
        this.smsLists = smsLists;
        this.activity = activity;
        // Built without an OnClick, because here it is used only for the text-direction value.
        method = new Method(activity);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sms_view_adapter, container, false);

        WebView webViewSmsData = view.findViewById(R.id.webView_sms_view_adapter);

        webViewSmsData.getSettings().setJavaScriptEnabled(true);
        webViewSmsData.getSettings().setPluginState(WebSettings.PluginState.ON);
        // A transparent WebView lets the page layout's own background show behind the text.
        webViewSmsData.setBackgroundColor(Color.TRANSPARENT);
        webViewSmsData.setFocusableInTouchMode(false);
        webViewSmsData.setFocusable(false);
        webViewSmsData.getSettings().setDefaultTextEncodingName("UTF-8");
        String text;
        String sms = smsLists.get(position).getSms();

        // The SMS string goes into the div as raw HTML, so its tags render. Images in it are
        // capped at half the width by the style, and the flexbox body centres the content both
        // ways.
        text = "<html dir=" + method.isWebViewTextRtl() + "><head>"
                + "<style> body{width:100%; display: flex; flex-wrap: nowrap; flex-direction: row; justify-content: center;overflow: hidden;align-items: center;min-height:100vh !important;margin:0 auto;color: #000 !important;text-align:center;font-family: MyFont;color: #8b8b8b;line-height:1.6}img{height: auto;max-width: 50%;}"
                + "@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/nexa_regular.otf\")}"
                + "</style></head>"
                + "<body>"
                + "<div>" + sms + "</div>"
                + "</body></html>";

        // Hands the page over as text/html in UTF-8; the empty last argument is the history URL.
        webViewSmsData.loadDataWithBaseURL("blarg://ignored", text, "text/html", "utf-8", "");

        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return smsLists.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page whenever the data
        // set changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
