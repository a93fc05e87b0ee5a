package co.bradevia.game;

import android.app.Activity;

import com.gameanalytics.sdk.GameAnalytics;

/** The analytics session runs while the game is in the foreground. */
public class GameAnalyticsWrapper {
    public static void init(Activity activity, String appId) {
        GameAnalytics.initialize(activity, appId);
    }

    public static void onPause() {
        GameAnalytics.endSession();
    }

    public static void onResume() {
        GameAnalytics.startSession();
    }
}
