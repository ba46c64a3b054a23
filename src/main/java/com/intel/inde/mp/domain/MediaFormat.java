package com.intel.inde.mp.domain;

/**
 * The format a codec reports for its output, known by its mime type.
 */
public class MediaFormat {
    /**
     * Equality is identity, so Render finds a track by this very object, not by mime type.
     */
    private final String mimeType;

    public MediaFormat(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
