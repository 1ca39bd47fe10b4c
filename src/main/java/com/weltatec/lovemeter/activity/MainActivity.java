/*
 * Hosts the home fragment and the category screens in one frame, with a toolbar that the fragments
 * share. Menu items push a CategoryFragment onto the back stack under its title, and a back stack
 * listener restores the title of whatever screen is on top.
 */
package com.weltatec.lovemeter.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.weltatec.lovemeter.R;
import com.weltatec.lovemeter.fragment.CategoryFragment;
import com.weltatec.lovemeter.fragment.HomeFragment;

public class MainActivity extends AppCompatActivity {

    /**
     * The fragments retitle this toolbar for the screen they show.
     */
    public static MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // Back pops the screens added on top of home; the toolbar goes back to the title of the
        // screen below, which each one is added under.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Example: home, then image categories, then one category gives a count of 2 and that
            // category's name; back gives the image category title, and back again gives home.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            toolbar.setTitle(count == 0 ? getResources().getString(R.string.home)
                    : getSupportFragmentManager().getBackStackEntryAt(count - 1).getName());
        });

        // On recreation the fragment manager restores its fragments and back stack itself, so home
        // is only put in on the first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout_main, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sms_category_menu:
                category("sms", getResources().getString(R.string.sms_category));
                return true;
            case R.id.image_category_menu:
                category("image", getResources().getString(R.string.image_category));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void category(String type, String title) {
        Fragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        // add keeps the screen below alive under the new one, and the title doubles as the tag and
        // as the back stack name that the listener reads.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout_main, fragment, title).addToBackStack(title).commitAllowingStateLoss();
    }

}
