package com.intel.inde.mp.domain;

/**
 * The output side of a plugin, from which the pipeline takes frames.
 */
public interface IPluginOutput {

    /**
     * What an output reports to the pipeline.
     */
    enum Command {
        /**
         * HAS_DATA is reported once for each frame that getFrame can then take.
         */
        OUTPUT_FORMAT_CHANGED, HAS_DATA, END_OF_STREAM
    }

    interface CommandListener {
        void onCommand(Command command);
    }

    /**
     * Set by the pipeline, to learn that this output has a new format or data, or has handed out
     * its last frame.
     */
    void setCommandListener(CommandListener listener);

    Frame getFrame();

    /**
     * Takes the buffer index of a frame from getFrame, which gives the buffer back.
     */
    void releaseOutputBuffer(int bufferIndex);

    void waitForSurface(long sampleTime);

    ISurface getSurface();
}
