// Stand-in for the device's codec (Android's MediaCodec behind IMediaCodec): it hands each input
// buffer back as output, reports its format before the first output, and passes the end of
// stream on.
package com.intel.inde.mp.android;

import com.intel.inde.mp.domain.IMediaCodec;
import com.intel.inde.mp.domain.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class PassThroughMediaCodec implements IMediaCodec {
    private static final int BUFFER_CAPACITY = 64 * 1024;

    private final MediaFormat format;
    private final List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
    private final Queue<Integer> freeBuffers = new ArrayDeque<Integer>();
    private final Queue<Integer> outputBuffers = new ArrayDeque<Integer>();
    private final List<BufferInfo> bufferInfos = new ArrayList<BufferInfo>();
    private boolean formatReported;

    public PassThroughMediaCodec(MediaFormat format) {
        this.format = format;
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        // timeoutUs is ignored and a new buffer is always made, unlike Android's MediaCodec, which
        // returns -1 when no input buffer frees up in time.
        if (!freeBuffers.isEmpty())
            return freeBuffers.remove();
        buffers.add(ByteBuffer.allocate(BUFFER_CAPACITY));
        bufferInfos.add(new BufferInfo());
        return buffers.size() - 1;
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return buffers.get(index);
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        BufferInfo info = bufferInfos.get(index);
        info.size = size;
        info.presentationTimeUs = presentationTimeUs;
        info.flags = flags;
        outputBuffers.add(index);
    }

    @Override
    public void signalEndOfInputStream() {
        queueInputBuffer(dequeueInputBuffer(0), 0, 0, 0, BUFFER_FLAG_END_OF_STREAM);
    }

    @Override
    public int dequeueOutputBuffer(BufferInfo info, long timeoutUs) {
        if (!formatReported) {
            formatReported = true;
            return INFO_OUTPUT_FORMAT_CHANGED;
        }
        if (outputBuffers.isEmpty())
            return INFO_TRY_AGAIN_LATER;
        int index = outputBuffers.remove();
        BufferInfo queued = bufferInfos.get(index);
        info.size = queued.size;
        info.presentationTimeUs = queued.presentationTimeUs;
        info.flags = queued.flags;
        return index;
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        ByteBuffer output = buffers.get(index).duplicate();
        output.flip();
        return output;
    }

    @Override
    public MediaFormat getOutputFormat() {
        return format;
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        freeBuffers.add(index);
    }
}
