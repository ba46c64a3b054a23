package com.norratia.android;

import android.app.Activity;
import android.util.Log;

/**
 * The SDK's static face to the game: the game hands it its activity, and may set a listener that
 * hears when the Norratia screen is gone.
 */
public class Norratia {

    public interface Listener {
        void onViewDidDisappear();
    }

    /**
     * Set by initActivity before any call that reads it; without it those calls throw
     * NullPointerException.
     */
    private static Activity activity;
    /**
     * May stay null; notifyViewDidDisappear then tells no one.
     */
    private static Listener listener;

    public static void initActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    static Activity getActivity() {
        return activity;
    }

    public static void setListener(Listener gameListener) {
        listener = gameListener;
    }

    public static int getOrientation() {
        return activity.getRequestedOrientation();
    }

    /**
     * Looks a resource up by name in the game's package, which ships the Norratia resources.
     */
    public static int getResourceIdByName(String type, String name) {
        // Gives 0 when the package has no resource of that name and type.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public static void notifyViewDidDisappear() {
        ActivityConfigurator.notifyViewDidDisappear(listener);
    }

    public static class Logger {
        /**
         * Only log uses this tag; debug and error take the caller's.
         */
        private static final String TAG = "Norratia";

        public static void log(String message) {
            Log.i(TAG, message);
        }

        public static void debug(String tag, String message) {
            Log.d(tag, message);
        }

        public static void error(String tag, String message) {
            Log.e(tag, message);
        }
    }
}
