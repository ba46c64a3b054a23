package com.intel.inde.mp.domain;

/**
 * The codec plugin fed by buffers, for one media type.
 */
public class Decoder extends MediaCodecPlugin {
    /**
     * Never read by the plugin itself; only getMediaFormatType hands it out.
     */
    private final MediaFormatType mediaFormatType;

    public Decoder(IMediaCodec mediaCodec, MediaFormatType mediaFormatType) {
        // A decoder is fed by buffers, so it has neither an output surface nor an input surface.
        super(mediaCodec, null, null);
        this.mediaFormatType = mediaFormatType;
    }

    public MediaFormatType getMediaFormatType() {
        return mediaFormatType;
    }
}
