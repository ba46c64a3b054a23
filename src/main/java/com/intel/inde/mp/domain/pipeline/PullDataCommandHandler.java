/*
 * Moves one frame from a plugin output into a render: an end-of-stream frame makes the render
 * drain that frame's buffer index, and any other frame is pushed and its output buffer released.
 */
package com.intel.inde.mp.domain.pipeline;

import com.intel.inde.mp.domain.Frame;
import com.intel.inde.mp.domain.ICommandHandler;
import com.intel.inde.mp.domain.IPluginOutput;
import com.intel.inde.mp.domain.Render;

class PullDataCommandHandler implements ICommandHandler {
    private Render input;
    private IPluginOutput output;

    /**
     * Arguments come in output, input order, the reverse of the field declarations.
     */
    public PullDataCommandHandler(IPluginOutput output, Render input) {
        this.input = input;
        this.output = output;
    }

    @Override
    public void handle() {
        Frame frame = output.getFrame();
        if (Frame.EOF().equals(frame)) {
            input.drain(frame.getBufferIndex());
        } else {
            input.push(frame);
            // Release comes after the push, so the buffer is given back only once the render has
            // received the frame.
            output.releaseOutputBuffer(frame.getBufferIndex());
        }
    }
}
