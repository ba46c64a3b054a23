/*
 * The media kind a Decoder stores and returns from getMediaFormatType.
 */
package com.intel.inde.mp.domain;

public enum MediaFormatType {
    AUDIO, VIDEO
}
