package com.intel.inde.mp.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The sink at the end of a pipeline (a muxer, say), with a track for each format it is given.
 * Start, push and drain are the sink's own.
 */
public abstract class Render implements IInput {
    private final List<MediaFormat> trackFormats = new ArrayList<MediaFormat>();
    /**
     * This render's own id; its frames carry the output track id of their plugin.
     */
    private int trackId;

    public abstract void start();

    @Override
    public void setInputMediaFormat(MediaFormat mediaFormat) {
        // Each format given becomes a new track, numbered in arrival order: the first is track 0.
        trackFormats.add(mediaFormat);
    }

    public int getTrackIdByMediaFormat(MediaFormat mediaFormat) {
        // indexOf uses MediaFormat's identity equality; -1 for a format never given.
        return trackFormats.indexOf(mediaFormat);
    }

    @Override
    public int getTrackId() {
        return trackId;
    }

    @Override
    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    // A render has no processing of its own to skip.
    @Override
    public void skipProcessing() {
    }

    // A render holds nothing of its own to close; the sink closes what it holds.
    @Override
    public void close() {
    }
}
