/*
 * Splits one screen into an image tab and an SMS tab that share this fragment's arguments. The
 * pager asks for each tab's fragment through getItem and gives it its own copy of the arguments,
 * and the tab layout takes its labels from getPageTitle.
 */
package com.weltatec.lovemeter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.weltatec.lovemeter.R;

/**
 * Two tabs, images and SMS, each the list fragment of that kind with the arguments given here
 * (type "favourite" for the favourites).
 */
public class ImageSmsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_sms_fragment, container, false);

        String[] titles = {getResources().getString(R.string.image), getResources().getString(R.string.sms)};

        ViewPager viewPager = view.findViewById(R.id.viewPager_imageSms);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout_imageSms);

        // With this behaviour only the visible tab is resumed; the other stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = position == 0 ? new ImageFragment() : new SmsFragment();
                // getArguments here is this fragment's, as the pager adapter is not a fragment;
                // the copy keeps each tab's Bundle separate.
                fragment.setArguments(new Bundle(getArguments()));
                return fragment;
            }

            @Override
            public int getCount() {
                // Two tabs, position 0 images and 1 SMS, in step with titles.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

}
