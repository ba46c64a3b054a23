/*
 * Carries one media buffer through the pipeline with its length, time, codec buffer index, flags
 * and track. Only the track id changes after construction; the plugin that hands the frame out
 * stamps it. The end of a stream is a frame with the end-of-stream flag bit set, and equality
 * treats all such frames alike, so EOF() can be compared against any of them.
 */
package com.intel.inde.mp.domain;

import java.nio.ByteBuffer;

/**
 * One buffer of media: its first length bytes from the buffer's position are the data.
 */
public class Frame {
    private final ByteBuffer byteBuffer;
    private final int length;
    private final long sampleTime;
    private final int bufferIndex;
    private final int flags;
    private int trackId;

    public Frame(ByteBuffer byteBuffer, int length, long sampleTime, int bufferIndex, int flags, int trackId) {
        this.byteBuffer = byteBuffer;
        this.length = length;
        this.sampleTime = sampleTime;
        this.bufferIndex = bufferIndex;
        this.flags = flags;
        this.trackId = trackId;
    }

    /**
     * No buffer and zero length: this frame carries only the flag.
     */
    public static Frame EOF() {
        return new Frame(null, 0, 0, 0, IMediaCodec.BUFFER_FLAG_END_OF_STREAM, 0);
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public int getLength() {
        return length;
    }

    public long getSampleTime() {
        return sampleTime;
    }

    public int getBufferIndex() {
        return bufferIndex;
    }

    public int getFlags() {
        return flags;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    private boolean isEndOfStream() {
        return (flags & IMediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    /**
     * Any two end-of-stream frames are equal, whatever their buffer index; any other frame is
     * equal only to itself.
     */
    @Override
    public boolean equals(Object o) {
        // Example: a codec's end frame at buffer 2 equals EOF(), because both have flag 4 set;
        // MediaCodecPlugin relies on this in push and getFrame.
        return this == o || o instanceof Frame && isEndOfStream() && ((Frame) o).isEndOfStream();
    }

    @Override
    public int hashCode() {
        return isEndOfStream() ? IMediaCodec.BUFFER_FLAG_END_OF_STREAM : System.identityHashCode(this);
    }
}
