package com.norratia.android;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.VideoView;

/**
 * A page that plays videos in its mediaPlayer, over the rest of the page.
 */
public abstract class VideoFragment extends Fragment {
    /**
     * Set by the subclass in onCreateView, before a video plays or back is handled.
     */
    VideoView mediaPlayer;

    void playVideo(String url) {
        mediaPlayer.setVideoURI(Uri.parse(url));
        mediaPlayer.setVisibility(View.VISIBLE);
        mediaPlayer.start();
    }

    /**
     * Closes a shown video; says if there was one.
     */
    boolean handleBackPressed() {
        // Visibility alone marks a shown video.
        if (mediaPlayer.getVisibility() != View.VISIBLE)
            return false;
        mediaPlayer.stopPlayback();
        mediaPlayer.setVisibility(View.GONE);
        return true;
    }
}
