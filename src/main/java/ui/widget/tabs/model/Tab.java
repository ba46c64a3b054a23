/*
 * Describes one tab by kind, position and whether it needs the prompt. Whether the prompt was
 * handled is one static flag, shared by all tabs and set by PromptDialog's OK button.
 */
package ui.widget.tabs.model;

import com.norratia.android.TabType;

public class Tab {
    private static boolean promptHandled;

    private final TabType type;
    private final int position;
    private final boolean promptRequired;

    public Tab(TabType type, int position, boolean promptRequired) {
        this.type = type;
        this.position = position;
        this.promptRequired = promptRequired;
    }

    public TabType getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPromptRequired() {
        return promptRequired;
    }

    public static boolean isPromptHandled() {
        return promptHandled;
    }

    public static void setPromptHandled(boolean handled) {
        promptHandled = handled;
    }
}
