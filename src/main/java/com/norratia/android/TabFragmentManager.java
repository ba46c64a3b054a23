package com.norratia.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Finds the fragment that the pager shows for each tab, and offers the back key to the current
 * one.
 */
public class TabFragmentManager {
    private final FragmentManager fragmentManager;
    private final int tabCount;
    /**
     * Kept in step by TabBar; only the back key reads it.
     */
    private int currentTab;

    public TabFragmentManager(FragmentManager fragmentManager, int tabCount) {
        this.fragmentManager = fragmentManager;
        this.tabCount = tabCount;
    }

    void setCurrentTab(int position) {
        currentTab = position;
    }

    /**
     * The fragment the pager shows at a position, or null; the pager's adapter tags it
     * "android:switcher:" + pager id + ":" + position.
     */
    public Fragment getFragment(int position) {
        // An out-of-range position gives null without a lookup.
        if (position < 0 || position >= tabCount)
            return null;
        // The tag matches only while "pager" names the id of the pager that holds these fragments.
        return fragmentManager.findFragmentByTag(
                "android:switcher:" + Norratia.getResourceIdByName("id", "pager") + ":" + position);
    }

    public boolean handleBackPressed() {
        Fragment fragment = getFragment(currentTab);
        // A missing fragment or one that is not a video page leaves the back key to the caller.
        return fragment instanceof VideoFragment && ((VideoFragment) fragment).handleBackPressed();
    }
}
