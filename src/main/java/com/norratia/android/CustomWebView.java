/*
 * Relative layout that holds one transparent, full-size WebView and forwards loading, settings and
 * client calls to it. When refreshable, touches on the web view draw a bar at the top whose width
 * grows with a downward drag, and every registered listener is told to refresh once the drag
 * covers a set fraction of this view's height. A separate global layout listener, installed by
 * attachLayoutListener on API 11 and above, watches the window's visible height and translates the
 * whole view when the soft keyboard changes it.
 */
package com.norratia.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashSet;

// wraps a WebView and adds pull to refresh
public class CustomWebView extends RelativeLayout {
    private WebView mWebView;

    /**
     * Visible height seen on the last handled layout pass; stays -1 until attachLayoutListener
     * records the first value.
     */
    private int     lastVisibleHeight = -1;

    /**
     * Only checked for null: the layout listener does nothing until this view has layout params.
     */
    private ViewGroup.LayoutParams originalLayoutParams = null;

    private boolean refreshable = false;
    /**
     * Set on each down and cleared on each up; moves resize the bar only while it is set.
     */
    private boolean pulling = false;
    /**
     * Drag origin; moved up whenever the finger goes above it, so the drag is measured from the
     * highest point reached.
     */
    private float touchStartY;
    private float refreshDistanceFraction = 0.3f;

    /**
     * Kept in a set, so a listener added twice is still called once per refresh.
     */
    private HashSet<PullToRefreshListener> refreshListeners = new HashSet<PullToRefreshListener>();

    /**
     * Records the current visible height, then on each layout pass whose visible height differs
     * from the last one recomputes the translation. Before API 11 it returns at once, since
     * setTranslationY needs that level.
     */
    final void attachLayoutListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;

        lastVisibleHeight = getVisibleHeight();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Layout params can still be null on early passes, so capture is retried on every
                // pass until it succeeds.
                if (originalLayoutParams == null)
                    originalLayoutParams = getLayoutParams();

                if (originalLayoutParams == null)
                    return;

                int newVisibleHeight = getVisibleHeight();
                // Passes that leave the visible height unchanged return here, so the translation
                // is only recomputed when the visible area changes.
                if (newVisibleHeight == lastVisibleHeight) {
                    return;
                }

                int rootHeight = getRootView().getHeight();

                View mainView = getRootView().findViewById(Norratia.getResourceIdByName("id", "norratia_main"));
                // Without the main view there is nothing to align to, and lastVisibleHeight stays
                // unchanged, so the next pass tries again.
                if (mainView == null)
                    return;
                int viewHeight = mainView.getBottom();

                // height hidden by the soft keyboard
                int keyboardHeight = rootHeight - newVisibleHeight;

                // With a keyboard, moves the view so its norratia_main bottom sits at the keyboard
                // top; e.g. root 1920, keyboard 800, bottom 1500 gives -380.
                if (keyboardHeight > 0)
                    setTranslationY(rootHeight - keyboardHeight - viewHeight);
                else
                    setTranslationY(-keyboardHeight);
                // The logged number is the hidden height, not the translation applied; a hidden
                // height of zero resets the translation to zero.
                Norratia.Logger.debug("ClickCorrectWebView", "translating by " + keyboardHeight);
                // Updated only at the end of a full pass, so every early return above leaves it
                // unchanged.
                lastVisibleHeight = newVisibleHeight;

            }
        });
    }

    public void addPullToRefreshListener(PullToRefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        mWebView.setWebViewClient(webViewClient);
    }

    public WebSettings getSettings() {
        return mWebView.getSettings();
    }

    interface PullToRefreshListener {
        public void onRefresh();
    }

    /**
     * Adds the web view as a match-parent child with a transparent background and installs one
     * touch listener for both the scroll nudge and pull to refresh. For enabled views the listener
     * returns false, so the web view still handles each touch itself.
     */
    private void initWebView() {
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        this.addView(mWebView);

        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
        
        if (!v.isEnabled()) {
            // we are disabled so the touch is consumed here
            return true;
        }
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // scroll the page by one pixel and back again
                int yPos = mWebView.getScrollY();
                mWebView.scrollTo(mWebView.getScrollX(), mWebView.getScrollY() + 1);
                mWebView.scrollTo(mWebView.getScrollX(), yPos);
                break;
        }
        
        if (!refreshable)
            // we don't do any processing
            return false;
                
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                pulling = false;
                // remove the refresh bar
                View bar = findViewById(100);
                // The bar may already be gone after a completed refresh, hence the null check.
                if (bar != null)
                    removeView(bar);
                break;
            case MotionEvent.ACTION_DOWN:
                pulling = true;
                touchStartY = event.getY();

                // A bar is added only if none exists yet and this layout's own scroll offset is
                // zero.
                if (findViewById(100) == null && getScrollY() == 0) {
                    int width = 0;
                    // Bar height is four units scaled by horizontal density, e.g. xdpi 320 gives
                    // 320 / 160 * 4 = 8 pixels; the width starts at 0 and grows during moves.
                    int height = Math.round(getContext().getResources().getDisplayMetrics().xdpi / 160f * 4f);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams (width, height);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    LinearLayout r = new LinearLayout(getContext());
                    r.setLayoutParams(params);
                    // Id 100 is how the up, down and move branches find the bar again.
                    r.setId(100);
                    r.setBackgroundResource(Norratia.getResourceIdByName("color", "norratiaButtonActive"));

                    addView(r);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless a pull is in progress and the web view cannot scroll
                // further up, that is, it sits at the top of its page.
                if (!pulling || mWebView.canScrollVertically(-1))
                    break;

                LinearLayout r = (LinearLayout) findViewById(100);
                if (r == null)
                    break;

                // Example: start 200 and finger at 150 moves the start to 150 and gives a drag of
                // 0.
                float yNew = event.getY() - touchStartY;
                if (yNew < 0) {
                    touchStartY += yNew;
                    yNew = 0;
                }

                // Drag progress clamped to 0..1, e.g. height 1000, fraction 0.3 and a 150 drag
                // give 150 / 300 = 0.5.
                float yScaleNew = Math.min(Math.max(yNew / (getHeight() * refreshDistanceFraction), 0), 1);

                // At full progress the bar is removed and each listener called; later moves find
                // no bar and stop, so one pull refreshes once until a new down adds a bar.
                if (yScaleNew == 1) {
                    Norratia.Logger.debug("CustomWebView", "Reloading page.");
                    // remove refresh bar
                    removeView(r);

                    for (PullToRefreshListener listener : refreshListeners)
                        listener.onRefresh();

                }


                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (r.getLayoutParams());
                // Width follows the square root of progress, so it grows fast at first, e.g.
                // progress 0.25 on a 1080-wide view gives 540.
                params.width = (int) (getWidth() * Math.pow(yScaleNew, 0.5));
                r.setLayoutParams(params);
                break;
        }
        
        // Returning false leaves every enabled touch to the web view's own scrolling and clicks.
        return false;
            }
        });


    }

    /**
     * Gets the visible height.
     *
     * @return the visible height
     */
    private int getVisibleHeight() {
        // The visible display frame shrinks when the soft keyboard covers part of the window,
        // which is what the layout listener compares.
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Each constructor builds the web view from the same arguments it received, then runs
     * initWebView.
     */
    public CustomWebView(Context context) {
        super(context);

        mWebView = new WebView(context);
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mWebView = new WebView(context, attrs);
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mWebView = new WebView(context, attrs, defStyle);
        initWebView();
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public void removePullToRefreshListener(PullToRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    public void setIsRefreshable(boolean isRefreshable) {
        // Read on every touch event, so turning it off mid-pull makes the rest of that pull
        // ignored.
        refreshable = isRefreshable;
    }

    /** Use this to change the fraction of the view you must drag down to reload the webpage with pull to refresh.
     * Defaults to 0.3. */
    public void setRefreshDistanceHeightFraction(float fraction) {
        // Read on each move event, so a new value applies from the next move.
        refreshDistanceFraction = fraction;
    }
}
