package co.bradevia.game;

import android.content.Context;

/** Keeps the application context for the program. */
public class Hosts {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
