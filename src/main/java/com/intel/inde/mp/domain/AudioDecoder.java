/*
 * Builds a decoder over the given codec, marked with the audio media format type.
 */
package com.intel.inde.mp.domain;

public class AudioDecoder extends Decoder {

    public AudioDecoder(IMediaCodec codec) {
        super(codec, MediaFormatType.AUDIO);
    }
}
