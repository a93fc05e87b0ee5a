// Stand-in for the GameAnalytics SDK, which no registry here serves: each call only logs itself.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    public static void initialize(Activity activity, String appId) {
        Log.i("GameAnalytics", "initialize " + appId);
    }

    public static void startSession() {
        Log.i("GameAnalytics", "startSession");
    }

    public static void endSession() {
        Log.i("GameAnalytics", "endSession");
    }
}
