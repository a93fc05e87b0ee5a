// Stand-in for AnySDK's PluginWrapper (sign-in, payment, ads): each call only logs its name.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class PluginWrapper {
    public static void init(Context context) {
        Log.i("PluginWrapper", "init");
    }

    public static void setGLSurfaceView(GLSurfaceView view) {
        Log.i("PluginWrapper", "setGLSurfaceView");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("PluginWrapper", "onActivityResult");
    }

    public static void onNewIntent(Intent intent) {
        Log.i("PluginWrapper", "onNewIntent");
    }

    public static void onPause() {
        Log.i("PluginWrapper", "onPause");
    }

    public static void onResume() {
        Log.i("PluginWrapper", "onResume");
    }

    public static void onRestart() {
        Log.i("PluginWrapper", "onRestart");
    }

    public static void onStop() {
        Log.i("PluginWrapper", "onStop");
    }

    public static void onDestroy() {
        Log.i("PluginWrapper", "onDestroy");
    }
}
