/*
 * Loads a list page from the server named in a string resource into a pull-to-refresh web view.
 * Links ending in .mp4 play in the inherited video view instead of loading. The back key closes
 * that video first, then steps back through the web history, and otherwise is left to the caller.
 */
package com.norratia.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

/**
 * The Watch (argument "type" 0) or Profile (1) list page, loaded from the videos server; a link to
 * a video plays it here instead of navigating.
 */
public class VideoListFragment extends VideoFragment {
    /**
     * Chosen by the "type" argument: 0 gives watch and 1 gives profile; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] LIST_PAGES = {"watch", "profile"};

    private CustomWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(Norratia.getResourceIdByName("layout", "z_norratia_fragment_web"), container, false);
        mediaPlayer = (VideoView) page.findViewById(Norratia.getResourceIdByName("id", "surface_view"));
        webView = (CustomWebView) page.findViewById(Norratia.getResourceIdByName("id", "webView"));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the URL itself; a link with a query after
                // .mp4 does not match and loads as a page.
                if (!url.endsWith(".mp4"))
                    return false;
                playVideo(url);
                return true;
            }
        });
        webView.setIsRefreshable(true);
        webView.addPullToRefreshListener(new CustomWebView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                webView.getWebView().reload();
            }
        });
        webView.attachLayoutListener();

        String server = getString(Norratia.getResourceIdByName("string", "norratiaVideosServer"));
        // Server and page name are joined with nothing between, so the server string must end with
        // its own separator.
        webView.loadUrl(server + LIST_PAGES[getArguments().getInt("type")]);
        return page;
    }

    /**
     * Closes a shown video, else goes back in the list page's history.
     */
    @Override
    boolean handleBackPressed() {
        if (super.handleBackPressed())
            return true;
        if (!webView.getWebView().canGoBack())
            return false;
        webView.getWebView().goBack();
        return true;
    }
}
