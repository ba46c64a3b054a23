/*
 * Robolectric tests of the pages inside NorratiaActivity in default mode, where page 0 is Watch,
 * page 1 is Profile and page 2 is Share. Each setUp opens a fresh host and screen and reads the
 * server base URL from resources. The tests then reach into the page views through the helpers
 * page, list and touch. They cover the loaded list URLs, pull-to-reload, video playback and back
 * order, the shift for the soft keyboard, and the title check on Share.
 */
package com.norratia.android;

import static com.norratia.android.NorratiaActivityTest.label;
import static com.norratia.android.NorratiaActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NorratiaPagesTest {
    private NorratiaActivity activity;
    /**
     * Base URL of the list server; the expected page URLs are built by appending a path to it,
     * such as server + "watch".
     */
    private String server;

    @Before
    public void setUp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Norratia.initActivity(game);
        activity = open(game, NorratiaActivity.DEFAULT_MODE).get();
        server = activity.getString(Norratia.getResourceIdByName("string", "norratiaVideosServer"));
    }

    private View page(int position) {
        // The fragment already has a view because open() resumes the activity; positions 0 to 2
        // exist in this mode.
        return activity.getTabFragmentManager().getFragment(position).getView();
    }

    private CustomWebView list(int position) {
        // The webView id finds the CustomWebView wrapper; callers use getWebView() for the WebView
        // inside it.
        return (CustomWebView) page(position).findViewById(Norratia.getResourceIdByName("id", "webView"));
    }

    private void touch(WebView view, int action, float y) {
        // Down time and event time are both now, x is fixed at 10 and metaState is 0, so only the
        // vertical position y changes between events.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void watchAndProfileLoadTheirListsFromTheServer() {
        assertEquals(server + "watch", shadowOf(list(0).getWebView()).getLastLoadedUrl());
        assertEquals(server + "profile", shadowOf(list(1).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pullingDownFarEnoughReloadsOncePerPull() {
        CustomWebView list = list(0);
        WebView web = list.getWebView();
        // The reload threshold is taken as 30% of the list's height: for example, 800 px gives
        // 240. The check that it is positive makes sure layout gave the list a height, since
        // otherwise every move would be 0.
        float distance = list.getHeight() * 0.3f;
        assertTrue(distance > 0);

        touch(web, MotionEvent.ACTION_DOWN, 0);
        touch(web, MotionEvent.ACTION_MOVE, distance / 4);
        // The progress bar has the fixed id 100; after a quarter of the distance the test expects
        // it to be half the list's width, for example 240 for 480.
        View bar = list.findViewById(100);
        assertEquals(list.getWidth() / 2, bar.getLayoutParams().width);
        touch(web, MotionEvent.ACTION_MOVE, distance);
        touch(web, MotionEvent.ACTION_MOVE, distance * 2);
        // The pull passes the threshold and moves on to twice it, yet reload is counted only once,
        // and the bar is removed on release.
        touch(web, MotionEvent.ACTION_UP, distance * 2);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertNull(list.findViewById(100));

        touch(web, MotionEvent.ACTION_DOWN, 0);
        touch(web, MotionEvent.ACTION_MOVE, distance / 2);
        // A second pull stops at half the threshold, so the count stays at 1; the bar is still
        // removed.
        touch(web, MotionEvent.ACTION_UP, distance / 2);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertNull(list.findViewById(100));
    }

    @Test
    public void aVideoLinkPlaysInThePageUntilLeftOrClosed() {
        WebView web = list(0).getWebView();
        ShadowWebView shadowWeb = shadowOf(web);
        View player = page(0).findViewById(Norratia.getResourceIdByName("id", "surface_view"));
        ShadowVideoView video = shadowOf((android.widget.VideoView) player);

        // A page link returns false, so the WebView loads it; an .mp4 link is taken over and
        // starts in the page's VideoView.
        assertFalse(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, server + "watch/2"));
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, server + "videos/1.mp4"));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(server + "videos/1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        label(activity, 1).performClick();
        // Switching to another tab pauses playback.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        label(activity, 0).performClick();
        shadowWeb.pushEntryToHistory(server + "watch");
        // Two history entries make going back possible, so the three presses show the order: close
        // the player, then go back in the WebView, then finish.
        shadowWeb.pushEntryToHistory(server + "watch/2");
        activity.onBackPressed();
        // The first back press hides and stops the player without moving in history.
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        activity.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With no earlier entry left, the third press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSoftKeyboardMovesTheListAboveIt() {
        CustomWebView list = list(0);
        View main = activity.findViewById(Norratia.getResourceIdByName("id", "norratia_main"));
        int rootHeight = list.getRootView().getHeight();
        // The keyboard is simulated as a third of the root height: a root of 900 px is cut to 600
        // px.
        int keyboard = rootHeight / 3;

        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setHeight(rootHeight - keyboard);
        // The layout callback reads the new display height only when this dispatch runs.
        list.getViewTreeObserver().dispatchOnGlobalLayout();
        // The list is translated so that main's bottom plus the translation equals the visible
        // height, 600 in the example.
        assertEquals(rootHeight - keyboard, main.getBottom() + list.getTranslationY(), 0);

        display.setHeight(rootHeight);
        list.getViewTreeObserver().dispatchOnGlobalLayout();
        // Once the display is full height again, the translation goes back to 0.
        assertEquals(0, list.getTranslationY(), 0);
    }

    @Test
    public void sharingRefusesAnEmptyTitle() {
        EditText title = (EditText) page(2).findViewById(Norratia.getResourceIdByName("id", "title"));
        View share = page(2).findViewById(Norratia.getResourceIdByName("id", "share"));

        share.performClick();
        // With an empty title, a toast asks for one and no activity starts.
        assertEquals(activity.getString(Norratia.getResourceIdByName("string", "norratiaWriteATitle")), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        title.setText("My best run");
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // With a title, a chooser starts, and its wrapped intent carries the title as EXTRA_TEXT.
        assertEquals("My best run", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
