/*
 * Runs real MediaCodecPlugin and Pipeline code over recording codecs and a recording render. It
 * checks the exact order of their calls in one shared log, plus the bytes each push received.
 * Every test pushes all input, the end frame included, before run, so run must pass everything on
 * to return.
 */
package com.intel.inde.mp.domain.pipeline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.intel.inde.mp.android.CountingSurface;
import com.intel.inde.mp.android.PassThroughMediaCodec;
import com.intel.inde.mp.domain.AudioDecoder;
import com.intel.inde.mp.domain.Decoder;
import com.intel.inde.mp.domain.Frame;
import com.intel.inde.mp.domain.MediaCodecPlugin;
import com.intel.inde.mp.domain.MediaFormat;
import com.intel.inde.mp.domain.MediaFormatType;
import com.intel.inde.mp.domain.Render;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PipelineTest {
    private final List<String> log = new ArrayList<String>();
    private final List<byte[]> pushed = new ArrayList<byte[]>();

    private class RecordingCodec extends PassThroughMediaCodec {
        RecordingCodec(String mimeType) {
            super(new MediaFormat(mimeType));
        }

        @Override
        public void releaseOutputBuffer(int index, boolean render) {
            // Logged before passing on, so the entry falls where the pipeline gives the buffer
            // back; "to surface" marks a plugin with an output surface.
            log.add("release " + index + (render ? " to surface" : ""));
            super.releaseOutputBuffer(index, render);
        }

        @Override
        public void signalEndOfInputStream() {
            log.add("end of input");
            super.signalEndOfInputStream();
        }
    }

    private class RecordingRender extends Render {
        @Override
        public void setInputMediaFormat(MediaFormat mediaFormat) {
            super.setInputMediaFormat(mediaFormat);
            log.add("format " + mediaFormat.getMimeType());
        }

        @Override
        public void start() {
            log.add("start");
        }

        @Override
        public void push(Frame frame) {
            log.add("push track " + frame.getTrackId() + " time " + frame.getSampleTime());
            byte[] data = new byte[frame.getLength()];
            // Reads from a duplicate so the frame's buffer keeps its position; the array size
            // limits the copy to the frame's length.
            frame.getByteBuffer().duplicate().get(data);
            pushed.add(data);
        }

        @Override
        public void drain(int bufferId) {
            log.add("drain " + bufferId);
        }
    }

    private static Frame frame(long sampleTime, byte... data) {
        return new Frame(ByteBuffer.wrap(data), data.length, sampleTime, 0, 0, 0);
    }

    @Test
    public void decodedFramesReachTheRenderOnTheDecodersTrackAndTheEndDrainsIt() {
        RecordingRender render = new RecordingRender();
        // Given first, video/avc holds index 0, so the decoder's audio/raw format is expected at
        // 1, hence track 1 in the pushes.
        render.setInputMediaFormat(new MediaFormat("video/avc"));
        AudioDecoder decoder = new AudioDecoder(new RecordingCodec("audio/raw"));
        Pipeline pipeline = new Pipeline();
        pipeline.link(decoder, render);

        decoder.push(frame(100, (byte) 1, (byte) 2));
        decoder.push(frame(200, (byte) 3));
        decoder.push(Frame.EOF());
        pipeline.run();

        // Data comes back at buffers 0 and 1 and the end at buffer 2, which is drained, not
        // pushed. The releases lack "to surface" because this decoder has no output surface.
        assertEquals(asList("format video/avc", "format audio/raw", "start",
                "push track 1 time 100", "release 0", "push track 1 time 200", "release 1", "drain 2"), log);
        assertArrayEquals(new byte[]{1, 2}, pushed.get(0));
        assertArrayEquals(new byte[]{3}, pushed.get(1));
    }

    @Test
    public void eachOutputsFormatStartsItsTrackBeforeItsWaitingOutputIsPassedOn() {
        RecordingRender render = new RecordingRender();
        Decoder audio = new AudioDecoder(new PassThroughMediaCodec(new MediaFormat("audio/raw")));
        Decoder video = new Decoder(new PassThroughMediaCodec(new MediaFormat("video/raw")), MediaFormatType.VIDEO);
        Pipeline pipeline = new Pipeline();
        pipeline.link(audio, render);
        pipeline.link(video, render);

        audio.push(frame(10, (byte) 1));
        video.push(frame(20, (byte) 2));
        audio.push(Frame.EOF());
        video.push(Frame.EOF());
        pipeline.run();

        // A pass stops at an output's format change, so both tracks start before any data moves.
        // The next pass queues audio's commands before video's, and each end is expected at buffer
        // 1, after one data frame.
        assertEquals(asList("format audio/raw", "start", "format video/raw", "start",
                "push track 0 time 10", "drain 1", "push track 1 time 20", "drain 1"), log);
    }

    @Test
    public void aSurfaceOutputFeedsTheEncoderThroughItsSurface() {
        CountingSurface decoderSurface = new CountingSurface() {
            @Override
            public void awaitNewImage() {
                log.add("await");
            }

            @Override
            public void drawImage() {
                log.add("draw");
            }
        };
        CountingSurface encoderSurface = new CountingSurface();
        // Releases to decoderSurface; a null input surface means it is fed by buffers.
        MediaCodecPlugin decoder = new MediaCodecPlugin(new RecordingCodec("video/raw"), decoderSurface, null);
        // Takes images by encoderSurface, so push only keeps frame times and ends the input by
        // signalling the codec.
        MediaCodecPlugin encoder = new MediaCodecPlugin(new RecordingCodec("video/avc"), null, encoderSurface);
        RecordingRender render = new RecordingRender();
        Pipeline pipeline = new Pipeline();
        pipeline.link(decoder, encoder);
        pipeline.link(encoder, render);

        decoder.push(frame(100, (byte) 1));
        decoder.push(frame(200));
        decoder.push(Frame.EOF());
        pipeline.run();

        // A surface link has no format handler, so only the encoder's format appears. The empty
        // frame at 200 is released but not drawn, and the encoder's end is expected at buffer 0.
        assertEquals(asList("format video/avc", "start", "release 0 to surface", "await", "draw",
                "release 1 to surface", "end of input", "drain 0"), log);
        // The one drawn image carries time 100, multiplied by 1000 in notifySurfaceReady.
        assertEquals(asList(100000L), encoderSurface.getPresentationTimes());
    }
}
