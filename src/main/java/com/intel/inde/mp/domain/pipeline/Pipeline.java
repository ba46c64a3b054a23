package com.intel.inde.mp.domain.pipeline;

import com.intel.inde.mp.domain.ICommandHandler;
import com.intel.inde.mp.domain.IPluginOutput;
import com.intel.inde.mp.domain.MediaCodecPlugin;
import com.intel.inde.mp.domain.Plugin;
import com.intel.inde.mp.domain.Render;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Links plugin outputs to inputs, and runs the handler for each command the outputs report until
 * every stream has ended.
 */
public class Pipeline {
    private final List<Plugin> runningOutputs = new ArrayList<Plugin>();
    /**
     * Handlers of all outputs run in one queue, in the order their commands were reported.
     */
    private final Queue<ICommandHandler> commands = new ArrayDeque<ICommandHandler>();

    /**
     * A new format of the output starts the render's track; its data is pushed into the render.
     */
    public void link(Plugin output, Render input) {
        listen(output, new EncoderMediaFormatChangedCommandHandler(output, input), new PullDataCommandHandler(output, input));
    }

    /**
     * The output renders to a surface whose images the input (an encoder) takes.
     */
    public void link(Plugin output, MediaCodecPlugin input) {
        // A null format handler drops OUTPUT_FORMAT_CHANGED from this output.
        listen(output, null, new PushSurfaceCommandHandler(output, input));
    }

    private void listen(final Plugin output, final ICommandHandler formatChanged, final ICommandHandler hasData) {
        // The output stays in the loop until it reports END_OF_STREAM.
        runningOutputs.add(output);
        output.setCommandListener(new IPluginOutput.CommandListener() {
            @Override
            public void onCommand(IPluginOutput.Command command) {
                switch (command) {
                    case OUTPUT_FORMAT_CHANGED:
                        if (formatChanged != null)
                            commands.add(formatChanged);
                        break;
                    case HAS_DATA:
                        // Queued once per HAS_DATA, so the same handler may wait several times,
                        // once per frame.
                        commands.add(hasData);
                        break;
                    case END_OF_STREAM:
                        runningOutputs.remove(output);
                        break;
                }
            }
        });
    }

    public void run() {
        // Ends only when every linked output has handed out its end-of-stream frame. An output
        // that never does keeps this loop polling.
        while (!runningOutputs.isEmpty()) {
            // A copy, so an END_OF_STREAM that removes an output from runningOutputs does not
            // disturb this iteration.
            for (Plugin output : new ArrayList<Plugin>(runningOutputs))
                output.checkIfOutputQueueHasData();
            ICommandHandler handler;
            // Commands reported by a handler join this queue and run in the same pass.
            while ((handler = commands.poll()) != null)
                handler.handle();
        }
    }
}
