/*
 * Passes one frame from a plugin output to a codec plugin that takes surfaces. Frames other than
 * end-of-stream release their output buffer first, and those with data also wait on the output
 * surface at the frame's sample time before the push and, after it, report that surface ready to
 * the input. The input then checks its output queue.
 */
package com.intel.inde.mp.domain.pipeline;

import com.intel.inde.mp.domain.Frame;
import com.intel.inde.mp.domain.ICommandHandler;
import com.intel.inde.mp.domain.IPluginOutput;
import com.intel.inde.mp.domain.MediaCodecPlugin;

class PushSurfaceCommandHandler implements ICommandHandler {
    protected final IPluginOutput output;
    protected final MediaCodecPlugin input;

    public PushSurfaceCommandHandler(IPluginOutput output, MediaCodecPlugin input) {
        this.output = output;
        this.input = input;
    }

    public void handle() {
        Frame frame = output.getFrame();
	
        if (!frame.equals(Frame.EOF())) {
            output.releaseOutputBuffer(frame.getBufferIndex());
        }
        // sync main (encoder) timer with main timer
        if(!frame.equals(Frame.EOF()) && frame.getLength() != 0){
            output.waitForSurface(frame.getSampleTime());
        }
        input.push(frame);
        // sync effect surface with video timer
        if(!frame.equals(Frame.EOF()) && frame.getLength() != 0) {
            input.notifySurfaceReady(output.getSurface());
        }
        input.checkIfOutputQueueHasData();
    }
}
