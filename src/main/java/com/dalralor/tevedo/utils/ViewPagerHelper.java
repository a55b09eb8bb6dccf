/*
 * Builds the main screen's four-page pager and keeps it in step with a bottom navigation bar. The
 * two public setups differ only in the first page they hand to setup. setup makes the page array,
 * installs an adapter that returns those fixed instances, and wires two listeners: a menu tap
 * moves the pager to that item's index, and a page change checks the menu item at the same index.
 * Page i and menu item i must therefore stand for the same screen, in the order home, channels,
 * favourites, playlists.
 */
package com.dalralor.tevedo.utils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalralor.tevedo.fragments.FragmentAllFavorite;
import com.dalralor.tevedo.fragments.FragmentChannel;
import com.dalralor.tevedo.fragments.FragmentHome;
import com.dalralor.tevedo.fragments.FragmentHomeSections;
import com.dalralor.tevedo.fragments.FragmentPlaylistM3U;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen's pages, one per item of the bottom navigation menu: home, channels, favourites
 * and M3U playlists. The server's sections make the home page; the simple mode uses the classic
 * home feed. The pager and the navigation follow each other.
 */
public class ViewPagerHelper {

    private final AppCompatActivity activity;

    public ViewPagerHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setupViewPagerChannel(FragmentManager fragmentManager, ViewPager viewPager, BottomNavigationView navigation, Toolbar toolbar) {
        setup(fragmentManager, viewPager, navigation, new FragmentHomeSections());
    }

    public void setupViewPagerSimpleChannel(FragmentManager fragmentManager, ViewPager viewPager, BottomNavigationView navigation, Toolbar toolbar) {
        setup(fragmentManager, viewPager, navigation, new FragmentHome());
    }

    private void setup(FragmentManager fragmentManager, ViewPager viewPager, BottomNavigationView navigation, Fragment home) {
        // Index in this array is the page position and the menu index at once. Each call creates
        // new fragment instances.
        Fragment[] pages = {home, new FragmentChannel(), new FragmentAllFavorite(), new FragmentPlaylistM3U()};
        // A limit equal to the page count (4) keeps every page created as the user moves around.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still lets only the visible page reach the resumed
        // state.
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment is attached under its
                // tag "android:switcher:<pager id>:<position>". Once a page is attached, that
                // tagged fragment is reused.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // The tapped item is found by identity in the menu, and its index becomes the page:
        // tapping the third item moves to page 2. Returning true lets the bar mark the item
        // selected.
        navigation.setOnItemSelectedListener(item -> {
            for (int i = 0; i < navigation.getMenu().size(); i++) {
                if (navigation.getMenu().getItem(i) == item) {
                    viewPager.setCurrentItem(i);
                }
            }
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This is the reverse direction: a swipe to page 1 checks menu item 1. The menu
                // needs an item for every page position.
                navigation.getMenu().getItem(position).setChecked(true);
            }
        });
    }
}
