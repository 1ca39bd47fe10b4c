/*
 * Base for the full-screen viewers: a subclass supplies the pager adapter and reads or toggles the
 * favourite at one position. Every page change or toggle calls invalidateOptionsMenu, which
 * rebuilds the menu and asks isFavourite about the current page to pick the icon. A guest is sent
 * to Login with Method.loginBack set, so Login finishes back here instead of opening home.
 */
package com.weltatec.lovemeter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.util.Method;

/**
 * A full-screen pager titled with the "title" extra and opened at the "position" extra, with a
 * favourite toggle for the shown item. A guest who taps it goes to Login.
 */
public abstract class ViewerActivity extends AppCompatActivity {

    /**
     * Protected so that the subclasses' favourite calls use this same Method.
     */
    protected Method method;
    private ViewPager viewPager;

    protected abstract PagerAdapter adapter();

    protected abstract boolean isFavourite(int position);

    /**
     * Sends the toggle for the item at this position and keeps the new state in that item.
     */
    protected abstract void favourite(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        method = new Method(this);
        method.forceRTLIfSupported();

        MaterialToolbar toolbar = findViewById(R.id.toolbar_show);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewPager_show);
        // The adapter must be set before setCurrentItem, or the position extra would have no pages
        // to select; a missing extra opens the first item.
        viewPager.setAdapter(adapter());
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favourite_menu, menu);
        // Filled star for a favourite, plain one otherwise, read fresh each time the menu is
        // rebuilt.
        menu.findItem(R.id.favourite_menu).setIcon(isFavourite(viewPager.getCurrentItem()) ? R.drawable.ic_fav_hov : R.drawable.ic_fav);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.favourite_menu:
                if (method.isLogin()) {
                    favourite(viewPager.getCurrentItem());
                } else {
                    Method.loginBack = true;
                    startActivity(new Intent(this, Login.class));
                }
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

}
