package com.intel.inde.mp.domain;

/**
 * A pipeline stage whose output the pipeline passes on; its frames carry its output track id.
 */
public abstract class Plugin implements IPluginOutput {
    /**
     * Stamped on every frame this plugin hands out.
     */
    protected int outputTrackId;
    private CommandListener commandListener;

    public abstract MediaFormat getOutputMediaFormat();

    /**
     * Reports the output that waits.
     */
    public abstract void checkIfOutputQueueHasData();

    public void setOutputTrackId(int trackId) {
        outputTrackId = trackId;
    }

    @Override
    public void setCommandListener(CommandListener listener) {
        commandListener = listener;
    }

    protected void report(Command command) {
        // Needs a listener, set as Pipeline.link does; with none this throws NullPointerException.
        commandListener.onCommand(command);
    }
}
