package com.norratia.android;

import a.a.a.a.KC_e;
import a.a.a.a.KC_h;

/**
 * Finds the fragment that the pager shows for each tab, and offers the back key to the current
 * one.
 */
public class TabFragmentManager {
    private final KC_h fragmentManager;
    private final int tabCount;
    private int currentTab;

    public TabFragmentManager(KC_h fragmentManager, int tabCount) {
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
    public KC_e getFragment(int position) {
        if (position < 0 || position >= tabCount)
            return null;
        return (KC_e) fragmentManager.findFragmentByTag(
                "android:switcher:" + Norratia.getResourceIdByName("id", "pager") + ":" + position);
    }

    public boolean handleBackPressed() {
        KC_e fragment = getFragment(currentTab);
        return fragment instanceof VideoFragment && ((VideoFragment) fragment).handleBackPressed();
    }
}
