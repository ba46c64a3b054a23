/*
 * Builds a label per tab into the tabbar_items row and keeps tabs and labels in two lists of
 * matching order, so one position indexes both. The mode picks the tabs: default mode gives watch,
 * profile and share, with share needing the prompt; watch-only mode gives watch and profile; any
 * other mode gives none. select calls the listener, and on a change also the fragment manager, so
 * both must be set before the user can choose a tab.
 */
package com.norratia.android;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.widget.tabs.model.Tab;

/**
 * The tabs of a mode, with a label each in tabbar_items; selecting one tells the listener and the
 * tab fragment manager.
 */
public class TabBar implements Iterable<Tab> {
    private final List<Tab> tabs = new ArrayList<Tab>();
    private final List<TextView> labels = new ArrayList<TextView>();
    private final int focusColor;
    private final int unfocusColor;

    private TabSelectionListener tabSelectionListener;
    private TabFragmentManager tabFragmentManager;
    /**
     * Starts at 0, so the first tab is shown focused once the constructor calls showSelection.
     */
    private int selectedPosition;

    public TabBar(Activity activity, int mode) {
        focusColor = activity.getResources().getColor(Norratia.getResourceIdByName("color", "norratiaTabItemFocusColor"));
        unfocusColor = activity.getResources().getColor(Norratia.getResourceIdByName("color", "norratiaTabItemUnfocusColor"));
        LinearLayout items = (LinearLayout) activity.findViewById(Norratia.getResourceIdByName("id", "tabbar_items"));

        if (mode == NorratiaActivity.DEFAULT_MODE || mode == NorratiaActivity.WATCH_ONLY_MODE) {
            addTab(activity, items, TabType.WATCH, "norratiaWatch", false);
            addTab(activity, items, TabType.PROFILE, "norratiaProfile", false);
        }
        if (mode == NorratiaActivity.DEFAULT_MODE)
            addTab(activity, items, TabType.SHARE, "norratiaShare", true);
        showSelection();
    }

    private void addTab(Activity activity, LinearLayout items, TabType type, String labelName, boolean promptRequired) {
        // Read before the add, so positions run 0, 1, 2 in adding order, matching each label's
        // index in labels.
        final int position = tabs.size();
        tabs.add(new Tab(type, position, promptRequired));

        TextView label = new TextView(activity);
        label.setText(Norratia.getResourceIdByName("string", labelName));
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        // Width 0 with weight 1 gives every label an equal share of the row.
        items.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        labels.add(label);
    }

    public void setTabSelectionListener(TabSelectionListener listener) {
        tabSelectionListener = listener;
    }

    public void setTabFragmentManager(TabFragmentManager manager) {
        tabFragmentManager = manager;
        // Passes on the current selection at once, so the manager agrees with the bar before any
        // change.
        manager.setCurrentTab(selectedPosition);
    }

    /**
     * Selects the tab at a position, by a click on its label or a swipe of the pager.
     */
    public void select(int position) {
        // Choosing the tab already selected only reports a reselect; the colours and the manager's
        // tab stay as they are.
        if (position == selectedPosition) {
            tabSelectionListener.onTabReselected(tabs.get(position));
            return;
        }
        // Read before selectedPosition changes. For example, going from 0 to 2, the listener hears
        // tab 0 unselected and then tab 2 selected.
        Tab previous = tabs.get(selectedPosition);
        selectedPosition = position;
        showSelection();
        tabFragmentManager.setCurrentTab(position);
        tabSelectionListener.onTabUnselected(previous);
        tabSelectionListener.onTabSelected(tabs.get(position));
    }

    private void showSelection() {
        for (int i = 0; i < labels.size(); i++)
            labels.get(i).setTextColor(i == selectedPosition ? focusColor : unfocusColor);
    }

    public int size() {
        return tabs.size();
    }

    public Tab get(int position) {
        return tabs.get(position);
    }

    @Override
    public Iterator<Tab> iterator() {
        return tabs.iterator();
    }
}
