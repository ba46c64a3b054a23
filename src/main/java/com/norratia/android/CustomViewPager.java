package com.norratia.android;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the Norratia screen: swiping to a page selects that page's tab.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a NorratiaActivity; any other fails the cast at the first page
        // change.
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((NorratiaActivity) getContext()).getTabBar().select(position);
            }
        });
    }
}
