package com.intel.inde.mp.domain;

import java.nio.ByteBuffer;

/**
 * The device codec that a MediaCodecPlugin drives, shaped after Android's MediaCodec.
 */
public interface IMediaCodec {
    /**
     * Same values as Android's MediaCodec constants of the same names.
     */
    int BUFFER_FLAG_END_OF_STREAM = 4;
    int INFO_TRY_AGAIN_LATER = -1;
    int INFO_OUTPUT_FORMAT_CHANGED = -2;

    int dequeueInputBuffer(long timeoutUs);

    ByteBuffer getInputBuffer(int index);

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    /**
     * Ends the input of a codec that takes its images by its input surface.
     */
    void signalEndOfInputStream();

    /**
     * Returns a buffer index, INFO_TRY_AGAIN_LATER or INFO_OUTPUT_FORMAT_CHANGED. Info is read
     * only when an index comes back.
     */
    int dequeueOutputBuffer(BufferInfo info, long timeoutUs);

    ByteBuffer getOutputBuffer(int index);

    MediaFormat getOutputFormat();

    void releaseOutputBuffer(int index, boolean render);

    class BufferInfo {
        public int size;
        public long presentationTimeUs;
        public int flags;
    }
}
