package com.norratia.android;

/**
 * Records how many Norratia screens are set up, and clears that when the screen is gone.
 */
final class ActivityConfigurator {
    private static int configuredScreens;

    static void configure(int screens) {
        configuredScreens = screens;
    }

    static void notifyViewDidDisappear(Norratia.Listener listener) {
        // Cleared before the listener is told, so the listener sees no screens configured.
        configuredScreens = 0;
        if (listener != null)
            listener.onViewDidDisappear();
    }
}
