/*
 * When handled, gives the plugin's output media format to the render, sets the plugin's output
 * track id to the one the render finds for that format, starts the render, then asks the plugin to
 * check its output queue.
 */
package com.intel.inde.mp.domain.pipeline;

import com.intel.inde.mp.domain.ICommandHandler;
import com.intel.inde.mp.domain.Plugin;
import com.intel.inde.mp.domain.Render;

class EncoderMediaFormatChangedCommandHandler implements ICommandHandler {
    private Plugin plugin;
    private Render render;

    public EncoderMediaFormatChangedCommandHandler(Plugin plugin, Render render) {
        this.plugin = plugin;
        this.render = render;
    }

    @Override
    public void handle() {
        render.setInputMediaFormat(plugin.getOutputMediaFormat());
        // The track id is looked up with the same format the render was given in the step above.
        plugin.setOutputTrackId(render.getTrackIdByMediaFormat(plugin.getOutputMediaFormat()));
        render.start();
        plugin.checkIfOutputQueueHasData();
    }
}
