/*
 * Called by TabBar.select: a change of tab gives unselected then selected, and the same tab gives
 * reselected.
 */
package com.norratia.android;

import ui.widget.tabs.model.Tab;

public interface TabSelectionListener {
    void onTabSelected(Tab tab);

    void onTabUnselected(Tab tab);

    void onTabReselected(Tab tab);
}
