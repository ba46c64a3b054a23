package com.intel.inde.mp.domain;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A plugin that drives a device codec: frames pushed in feed the codec, and the codec's output
 * buffers come back as frames with their buffer index.
 */
public class MediaCodecPlugin extends Plugin {
    private final IMediaCodec mediaCodec;
    private final ISurface outputSurface;
    private final ISurface inputSurface;
    /**
     * Frames taken from the codec but not yet handed out; one HAS_DATA has been reported for each.
     */
    private final Queue<Frame> outputFrames = new ArrayDeque<Frame>();
    private MediaFormat outputMediaFormat;
    /**
     * Scaled by 1000 when drawn: a frame time of 100 gives a presentation time of 100000.
     */
    private long inputSampleTime;

    /**
     * @param outputSurface the surface the codec renders its output to, or null
     * @param inputSurface  the surface the codec takes its images by (an encoder's), or null for a
     *                      codec fed by buffers
     */
    public MediaCodecPlugin(IMediaCodec mediaCodec, ISurface outputSurface, ISurface inputSurface) {
        this.mediaCodec = mediaCodec;
        this.outputSurface = outputSurface;
        this.inputSurface = inputSurface;
    }

    public void push(Frame frame) {
        // True for any frame carrying the end-of-stream flag, so such a frame's data is never
        // queued.
        boolean endOfStream = frame.equals(Frame.EOF());
        if (inputSurface != null) {
            // the image comes by the surface: only the frame's time is taken
            if (endOfStream)
                mediaCodec.signalEndOfInputStream();
            else
                inputSampleTime = frame.getSampleTime();
            return;
        }

        int index = mediaCodec.dequeueInputBuffer(-1);
        // The end of stream also takes an input buffer, queued empty with only the end-of-stream
        // flag.
        if (endOfStream) {
            mediaCodec.queueInputBuffer(index, 0, 0, 0, IMediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return;
        }
        // A duplicate keeps the caller's position and limit unchanged. The new limit stops the
        // copy after length bytes: position 4 and length 10 copy bytes 4 to 13.
        ByteBuffer data = frame.getByteBuffer().duplicate();
        data.limit(data.position() + frame.getLength());
        ByteBuffer input = mediaCodec.getInputBuffer(index);
        // Cleared so the copy starts at 0, matching offset 0 when queued. If length exceeds the
        // buffer's capacity, put throws BufferOverflowException and nothing is queued.
        input.clear();
        input.put(data);
        mediaCodec.queueInputBuffer(index, 0, frame.getLength(), frame.getSampleTime(), frame.getFlags());
    }

    /**
     * Draws the surface's image into this plugin's input surface at the pushed frame's time.
     */
    public void notifySurfaceReady(ISurface surface) {
        // Only for a plugin with an input surface. Draw first, then stamp the time and swap, so
        // the swapped image carries the pushed frame's time.
        surface.drawImage();
        inputSurface.setPresentationTime(inputSampleTime * 1000);
        inputSurface.swapBuffers();
    }

    /**
     * Takes the codec's output that waits and reports it; stops at a new format, whose output
     * waits until this is called again.
     */
    @Override
    public void checkIfOutputQueueHasData() {
        IMediaCodec.BufferInfo info = new IMediaCodec.BufferInfo();
        int index;
        // Timeout 0 never waits, so the loop ends as soon as the codec has nothing ready.
        while ((index = mediaCodec.dequeueOutputBuffer(info, 0)) != IMediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index == IMediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputMediaFormat = mediaCodec.getOutputFormat();
                report(Command.OUTPUT_FORMAT_CHANGED);
                // Returning here puts the format's command ahead of any later output. The render's
                // track then starts before a frame of this format reaches it.
                return;
            }
            // The frame keeps the codec's buffer index, which releaseOutputBuffer needs later. Its
            // track id is set only in getFrame.
            outputFrames.add(new Frame(mediaCodec.getOutputBuffer(index), info.size, info.presentationTimeUs, index, info.flags, 0));
            report(Command.HAS_DATA);
        }
    }

    @Override
    public MediaFormat getOutputMediaFormat() {
        return outputMediaFormat;
    }

    @Override
    public Frame getFrame() {
        // Throws NoSuchElementException with no frame waiting; callers take exactly one frame per
        // HAS_DATA.
        Frame frame = outputFrames.remove();
        frame.setTrackId(outputTrackId);
        // Reported as the last frame is handed out, so the pipeline stops checking this output
        // only after its end.
        if (frame.equals(Frame.EOF()))
            report(Command.END_OF_STREAM);
        return frame;
    }

    /**
     * Gives the buffer back to the codec, which renders it to the output surface if there is one.
     */
    @Override
    public void releaseOutputBuffer(int bufferIndex) {
        // The codec renders the buffer only when there is an output surface.
        mediaCodec.releaseOutputBuffer(bufferIndex, outputSurface != null);
    }

    /**
     * Waits for the image that the released buffer renders to the output surface.
     */
    @Override
    public void waitForSurface(long sampleTime) {
        // Only for a plugin with an output surface; outputSurface is null otherwise.
        outputSurface.awaitNewImage();
    }

    @Override
    public ISurface getSurface() {
        return outputSurface;
    }
}
