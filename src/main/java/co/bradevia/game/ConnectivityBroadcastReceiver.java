/*
 * Listens for connectivity-change broadcasts while registered with the game activity and reduces
 * the active network to one of three integer codes. onReceive picks the code and postNetworkType
 * hands it to native code on the GL thread. register and unregister share the _registered flag, so
 * repeated calls in either direction do nothing.
 */
package co.bradevia.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
    /**
     * These three codes are the only values ever passed to nativeNetworkTypeChanged.
     */
    private final static int NetworkTypeNone = 0;
    private final static int NetworkTypeWifi = 1;
    private final static int NetworkTypeMobile = 2;

    private Cocos2dxActivity mActivity = null;
    private boolean _registered = false;

    public ConnectivityBroadcastReceiver(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    public static native void nativeNetworkTypeChanged(int networkType);

    /**
     * networkType is final so the anonymous Runnable can capture it, and the native call is queued
     * with runOnGLThread rather than made from the broadcast's thread.
     */
    private void postNetworkType(final int networkType) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeNetworkTypeChanged(networkType);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            // Ethernet is reported as wifi and WiMAX as mobile; any other type, for example
            // TYPE_BLUETOOTH, falls to the default and reports 0.
            switch (activeNetInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    postNetworkType(NetworkTypeWifi);
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_WIMAX:
                    postNetworkType(NetworkTypeMobile);
                    break;
                default:
                    postNetworkType(NetworkTypeNone);
                    break;
            }
        } else {
            // A null active network means nothing is connected, which also reports 0.
            postNetworkType(NetworkTypeNone);
        }
    }

    public void register() {
        if (!_registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mActivity.registerReceiver(this, filter);
            _registered = true;
        }
    }

    public void unregister() {
        // The flag skips unregisterReceiver when nothing is registered, a call that would
        // otherwise throw IllegalArgumentException.
        if (_registered) {
            mActivity.unregisterReceiver(this);
            _registered = false;
        }
    }
}
