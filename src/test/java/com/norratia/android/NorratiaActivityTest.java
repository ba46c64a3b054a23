/*
 * Robolectric tests of NorratiaActivity opened from a plain Activity that plays the game. setUp
 * makes a fresh host, registers it with Norratia, installs a listener that counts
 * onViewDidDisappear calls, and clears Tab's prompt flag. The static helpers open, label and pager
 * find views through Norratia.getResourceIdByName, and NorratiaPagesTest reuses open and label.
 * The tests cover the tabs each mode builds, how tab selection is kept in sync, the share prompt,
 * back handling, the destroy notification and the font swap.
 */
package com.norratia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.widget.tabs.model.Tab;

@RunWith(RobolectricTestRunner.class)
public class NorratiaActivityTest {
    /**
     * Host activity, built fresh for each test and used as the context of every Intent that opens
     * NorratiaActivity.
     */
    private Activity game;
    /**
     * JUnit makes a new instance for each test method, so this count starts at 0 in every test.
     */
    private int disappeared;

    @Before
    public void setUp() {
        // setup() takes the host through create, start and resume before Norratia is given it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Norratia.initActivity(game);
        Norratia.setListener(new Norratia.Listener() {
            @Override
            public void onViewDidDisappear() {
                disappeared++;
            }
        });
        // The flag is set on the class, so it lives longer than any one activity; resetting it
        // lets shareAsksItsPromptUntilItIsHandled see the prompt on its first visit.
        Tab.setPromptHandled(false);
    }

    /**
     * Returns the controller after setup() rather than the activity, so callers can either get()
     * the resumed screen or drive later lifecycle steps, as destroyingTheScreenTellsTheGame does.
     */
    static ActivityController<NorratiaActivity> open(Activity game, int mode) {
        Intent intent = new Intent(game, NorratiaActivity.class).putExtra("mode", mode);
        return Robolectric.buildActivity(NorratiaActivity.class, intent).setup();
    }

    /**
     * Assumes each child of tabbar_items is a TextView and that children are in tab order, so
     * position n is the label of tab n.
     */
    static TextView label(NorratiaActivity activity, int position) {
        ViewGroup items = (ViewGroup) activity.findViewById(Norratia.getResourceIdByName("id", "tabbar_items"));
        return (TextView) items.getChildAt(position);
    }

    static ViewPager pager(NorratiaActivity activity) {
        return (ViewPager) activity.findViewById(Norratia.getResourceIdByName("id", "pager"));
    }

    /**
     * Loops to getTabBar().size() rather than the child count, so the list only matches if the bar
     * and its views agree.
     */
    private List<String> labels(NorratiaActivity activity) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < activity.getTabBar().size(); i++)
            labels.add(label(activity, i).getText().toString());
        return labels;
    }

    @Test
    public void eachModeOpensFullScreenWithItsTabsAndPages() {
        NorratiaActivity full = open(game, NorratiaActivity.DEFAULT_MODE).get();
        assertEquals(Arrays.asList("Watch", "Profile", "Share"), labels(full));
        assertEquals(3, pager(full).getAdapter().getCount());
        assertTrue(full.getTabFragmentManager().getFragment(0) instanceof VideoListFragment);
        assertTrue(full.getTabFragmentManager().getFragment(2) instanceof ShareFragment);
        // FLAG_FULLSCREEN is a bit in the window flags, so it is tested with a mask rather than by
        // equality.
        assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        NorratiaActivity watchOnly = open(game, NorratiaActivity.WATCH_ONLY_MODE).get();
        assertEquals(Arrays.asList("Watch", "Profile"), labels(watchOnly));
        assertEquals(2, pager(watchOnly).getAdapter().getCount());
        // For a position the mode has no page for, getFragment gives null instead of throwing.
        assertNull(watchOnly.getTabFragmentManager().getFragment(2));

        // The intent has extras but no "mode" key; the screen still opens with no pages and does
        // not finish itself.
        Intent noMode = new Intent(game, NorratiaActivity.class).putExtra("other", 1);
        NorratiaActivity empty = Robolectric.buildActivity(NorratiaActivity.class, noMode).setup().get();
        assertEquals(0, pager(empty).getAdapter().getCount());
        assertFalse(empty.isFinishing());

        // With no extras at all the same holds: an empty pager and an activity that is not
        // finishing.
        NorratiaActivity noExtras = Robolectric.buildActivity(NorratiaActivity.class, new Intent(game, NorratiaActivity.class)).setup().get();
        assertEquals(0, pager(noExtras).getAdapter().getCount());
        assertFalse(noExtras.isFinishing());
    }

    @Test
    public void tappingOrSwipingSelectsATab() {
        NorratiaActivity activity = open(game, NorratiaActivity.DEFAULT_MODE).get();
        // Tab 0 starts selected, so its colour is the focus colour; the assertion that the two
        // differ is what gives the later equality checks meaning.
        int focus = label(activity, 0).getCurrentTextColor();
        int unfocus = label(activity, 1).getCurrentTextColor();
        assertTrue(focus != unfocus);

        // A tap on a label moves the pager and swaps the colours.
        label(activity, 1).performClick();
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals(focus, label(activity, 1).getCurrentTextColor());
        assertEquals(unfocus, label(activity, 0).getCurrentTextColor());

        // Moving the pager directly restyles the labels too, so the sync works in both directions.
        pager(activity).setCurrentItem(0);
        assertEquals(focus, label(activity, 0).getCurrentTextColor());
        assertEquals(unfocus, label(activity, 1).getCurrentTextColor());
        // With no player open, the tab manager does not consume back.
        assertFalse(activity.getTabFragmentManager().handleBackPressed());
    }

    @Test
    public void shareAsksItsPromptUntilItIsHandled() {
        NorratiaActivity activity = open(game, NorratiaActivity.DEFAULT_MODE).get();
        label(activity, 1).performClick();
        // Idling the main looper runs anything posted, so a dialog shown later would already be
        // visible; Profile shows none.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        label(activity, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(Norratia.getResourceIdByName("string", "norratiaAgreementBlurb")),
                shadowOf(prompt).getMessage().toString());
        // Accepting the prompt sets Tab's shared flag.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Tab.isPromptHandled());

        label(activity, 0).performClick();
        label(activity, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After leaving Share and coming back, the latest dialog is still the same object, so no
        // new prompt was created.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void indexOfTabTypeIsMinusOneForATypeTheModeHasNot() {
        // The index is the tab's position in the mode's list: SHARE is 2 in Watch, Profile, Share;
        // PROFILE is 1 in Watch, Profile; SHARE is missing there, which gives -1.
        assertEquals(2, open(game, NorratiaActivity.DEFAULT_MODE).get().indexOfTabType(TabType.SHARE));
        NorratiaActivity watchOnly = open(game, NorratiaActivity.WATCH_ONLY_MODE).get();
        assertEquals(1, watchOnly.indexOfTabType(TabType.PROFILE));
        assertEquals(-1, watchOnly.indexOfTabType(TabType.SHARE));
    }

    @Test
    public void backButtonAndSystemBackCloseTheScreen() {
        NorratiaActivity tapped = open(game, NorratiaActivity.DEFAULT_MODE).get();
        tapped.findViewById(Norratia.getResourceIdByName("id", "tabbar_back")).performClick();
        assertTrue(tapped.isFinishing());

        NorratiaActivity backed = open(game, NorratiaActivity.DEFAULT_MODE).get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
    }

    @Test
    public void destroyingTheScreenTellsTheGame() {
        ActivityController<NorratiaActivity> screen = open(game, NorratiaActivity.DEFAULT_MODE);
        assertEquals(0, disappeared);
        // The listener is called only once across pause, stop and destroy.
        screen.pause().stop().destroy();
        assertEquals(1, disappeared);
    }

    @Test
    public void theFontSettingReplacesSansSerif() {
        // SANS_SERIF is a static field, so opening the screen replaces it for the whole process
        // and not only for this activity.
        Typeface before = Typeface.SANS_SERIF;
        open(game, NorratiaActivity.DEFAULT_MODE);
        assertNotSame(before, Typeface.SANS_SERIF);
        assertTrue(shadowOf(Typeface.SANS_SERIF).getFontDescription().getFamilyName().endsWith("proximanova_light.otf"));
    }
}
