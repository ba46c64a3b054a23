package com.intel.inde.mp.domain;

/**
 * Runs what one command of an output asks for.
 */
public interface ICommandHandler {
    /**
     * Called by Pipeline.run, once for each command reported, in the order they were reported.
     */
    void handle();
}
