/*
 * Pushes three frames into an audio decoder: 1024, 2048 and 3072 zero bytes, timed 23220, 46440
 * and 69660. The end-of-stream frame follows them. It then runs a pipeline that pulls the
 * decoder's output into a render that prints each start, push and drain.
 */
package com.intel.inde.mp.samples;

import com.intel.inde.mp.android.PassThroughMediaCodec;
import com.intel.inde.mp.domain.AudioDecoder;
import com.intel.inde.mp.domain.Frame;
import com.intel.inde.mp.domain.MediaFormat;
import com.intel.inde.mp.domain.Render;
import com.intel.inde.mp.domain.pipeline.Pipeline;

import java.nio.ByteBuffer;

/**
 * The media library's example: an AudioDecoder over the stand-in codec, linked to a render that
 * prints what it gets.
 */
public class AudioDecoderExample {

    public static void main(String[] args) {
        final AudioDecoder decoder = new AudioDecoder(new PassThroughMediaCodec(new MediaFormat("audio/raw")));
        Render render = new Render() {
            @Override
            public void start() {
                // getTrackIdByMediaFormat returns the format's index among the formats the render
                // was given, or -1 if it is absent.
                System.out.println("render started: " + decoder.getMediaFormatType() + " track "
                        + getTrackIdByMediaFormat(decoder.getOutputMediaFormat()) + ", " + decoder.getOutputMediaFormat().getMimeType());
            }

            @Override
            public void push(Frame frame) {
                System.out.println("frame: track " + frame.getTrackId() + ", time " + frame.getSampleTime() + ", length " + frame.getLength());
            }

            @Override
            public void drain(int bufferId) {
                System.out.println("drain: buffer " + bufferId);
            }
        };
        Pipeline pipeline = new Pipeline();
        pipeline.link(decoder, render);

        for (int i = 1; i <= 3; i++) {
            byte[] samples = new byte[1024 * i];
            decoder.push(new Frame(ByteBuffer.wrap(samples), samples.length, 23220L * i, 0, 0, 0));
        }
        // Without this frame run would not return: only its END_OF_STREAM report removes the
        // decoder from the running outputs.
        decoder.push(Frame.EOF());
        pipeline.run();
    }
}
