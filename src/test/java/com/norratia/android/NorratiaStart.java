package com.norratia.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the game's part (a plain activity as the game, with a listener), opens the
 * Norratia screen in the mode that -Dmode gives (default 0), prints what it shows, then closes it.
 * Run it with: mvn test -Dtest=NorratiaStart [-Dmode=1]
 */
@RunWith(RobolectricTestRunner.class)
public class NorratiaStart {

    /**
     * Integer.getInteger reads the "mode" system property and gives 0 when it is absent or not a
     * number.
     */
    @Test
    public void start() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Norratia.initActivity(game);
        Norratia.setListener(new Norratia.Listener() {
            @Override
            public void onViewDidDisappear() {
                System.out.println("The game heard: the Norratia view disappeared");
            }
        });

        Intent intent = new Intent(game, NorratiaActivity.class).putExtra("mode", Integer.getInteger("mode", 0));
        ActivityController<NorratiaActivity> screen = Robolectric.buildActivity(NorratiaActivity.class, intent).setup();
        NorratiaActivity activity = screen.get();

        ViewGroup labels = (ViewGroup) activity.findViewById(Norratia.getResourceIdByName("id", "tabbar_items"));
        ViewPager pager = (ViewPager) activity.findViewById(Norratia.getResourceIdByName("id", "pager"));
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < labels.getChildCount(); i++)
            tabs.append(i == 0 ? "" : ", ").append(((TextView) labels.getChildAt(i)).getText());
        System.out.println("Tabs: " + tabs);
        // A mode-less intent gives no tabs, and getChildAt would then return null.
        if (labels.getChildCount() > 0)
            System.out.println("Selected: " + ((TextView) labels.getChildAt(pager.getCurrentItem())).getText());
        System.out.println("Pages: " + pager.getAdapter().getCount());

        // Destroying the screen makes the listener print its line.
        screen.pause().stop().destroy();
    }
}
