/*
 * Hosts the game in a cocos2d-x activity that forwards lifecycle and activity-result events to the
 * AnySDK PluginWrapper, and usually calls super afterwards. It owns a connectivity receiver from
 * onCreate to onDestroy. mynotify sets alarms aimed at AlarmReceiver and records each group id in
 * the static _groupIds. onResume uses those ids to rebuild matching PendingIntents, cancels their
 * alarms, empties the list and removes the app's posted notifications. As a result, an alarm set
 * earlier fires only if the activity is not resumed before its time.
 */
package co.bradevia.game.ww;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import co.bradevia.game.AlarmReceiver;
import co.bradevia.game.ConnectivityBroadcastReceiver;
import co.bradevia.game.GameAnalyticsWrapper;
import co.bradevia.game.Hosts;

import com.anysdk.framework.PluginWrapper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    // local notification handle
    public static Vector<Integer> _groupIds = new Vector<Integer>();
    /**
     * This field is created only while it is null in onCreate and is reset to null in onDestroy,
     * so each activity instance registers one receiver.
     */
    private ConnectivityBroadcastReceiver mConnectivityReceiver = null;

    /**
     * groupId serves as the PendingIntent request code, and FLAG_UPDATE_CURRENT means a repeated
     * groupId reuses the same PendingIntent with new extras. Setting it again replaces the earlier
     * alarm, yet the id is still added to _groupIds a second time.
     */
    public void mynotify(int groupId, int delaysec, String strContent)
    {
        //本地推送接口
        AlarmManager am = (AlarmManager)getSystemService(Cocos2dxActivity.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("content", strContent);
        intent.putExtra("groupId", groupId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, groupId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Adding seconds moves the absolute instant, so the zone does not change the result:
        // delaysec 60 fires 60000 ms after now.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.add(Calendar.SECOND, delaysec);
        // An RTC alarm does not wake a sleeping device; it is delivered the next time the device
        // wakes.
        am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        _groupIds.add(groupId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	/** 以下为anysdk注入代码 **/
    	PluginWrapper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        
        // conn receiver
        if (mConnectivityReceiver == null) {
            mConnectivityReceiver = new ConnectivityBroadcastReceiver(this);
            mConnectivityReceiver.register();
        }
        
        // 初始化Hosts
        Hosts.init(this);
        
        // init game analytics wrapper
        GameAnalyticsWrapper.init(this, "YOUR_GAME_ANALYTICS_APP_ID");
    }

	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	/** 以下为anysdk注入代码 **/
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 0, 16, 8);
    	PluginWrapper.init(this);
    	// The plugins get the same surface view that this method returns to cocos2d-x.
    	PluginWrapper.setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }


    @Override
    protected void onDestroy(){
    	/** 以下为anysdk注入代码 **/
    	PluginWrapper.onDestroy();

        // conn receiver
        if (mConnectivityReceiver != null) {
            // The receiver is unregistered before super.onDestroy, while the activity it was
            // registered on is still live.
            mConnectivityReceiver.unregister();
            mConnectivityReceiver = null;
        }
    	
        super.onDestroy();
    }

    

    @Override
    protected void onNewIntent(Intent intent) {
    	/** 以下为anysdk注入代码 **/
    	PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause(){
        GameAnalyticsWrapper.onPause();
        
    	/** 以下为anysdk注入代码 **/
    	PluginWrapper.onPause();
        super.onPause();
    }
    

    @Override
    protected void onRestart() {
    	/** 以下为anysdk注入代码 **/
    	PluginWrapper.onRestart();
        super.onRestart();
    }
    
    @Override
    protected void onResume(){
        // remove local notifications
        AlarmManager am = (AlarmManager)getSystemService(Cocos2dxActivity.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // PendingIntent matching ignores extras, so a bare Intent for AlarmReceiver with the same
        // request code finds the one made in mynotify.
        for (int i = 0; i < _groupIds.size(); i++) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, _groupIds.get(i), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (pendingIntent != null) {
                am.cancel(pendingIntent);
            }
        }
        // The list is emptied only after every recorded alarm has been cancelled.
        _groupIds.clear();
        // clear notifications
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only the ones tied to
        // _groupIds.
        nm.cancelAll();

    	/** 以下为anysdk注入代码 **/
    	PluginWrapper.onResume();
        GameAnalyticsWrapper.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
    	/** 以下为anysdk注入代码 **/
    	PluginWrapper.onStop();
        super.onStop();
    }
}
