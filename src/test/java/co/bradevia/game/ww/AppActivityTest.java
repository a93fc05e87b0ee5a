/*
 * Robolectric tests that drive AppActivity through its lifecycle. They check the effects through
 * the stub SDKs' log lines, the shadow alarm and notification managers, and a shadow that records
 * the network types handed to the native side. Every helper idles the main looper, so queued
 * broadcasts reach their receivers before the assertions run.
 */
package co.bradevia.game.ww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import co.bradevia.game.ConnectivityBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppActivityTest.ShadowNative.class)
public class AppActivityTest {
    /** The native side. */
    @Implements(ConnectivityBroadcastReceiver.class)
    public static class ShadowNative extends ShadowBroadcastReceiver {
        static final List<Integer> types = new ArrayList<>();

        /**
         * Replaces the native call with one that records each network type in call order, so a
         * test can compare the whole sequence.
         */
        @Implementation
        protected static void nativeNetworkTypeChanged(int networkType) {
            types.add(networkType);
        }
    }

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The list is static, so it would keep entries from earlier tests unless it is cleared
        // here.
        ShadowNative.types.clear();
        // setup() runs create, start and resume, so every test begins with the init, GL view,
        // resume and analytics calls already made.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    private void fireNextAlarm() throws Exception {
        // Sends the PendingIntent that AlarmManager would fire at the trigger time. Peeking leaves
        // the alarm in the scheduled list.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        // Notification.Builder stores the setContentText value under EXTRA_TEXT.
        return notifications.getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private List<Integer> broadcast() {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the shared list itself, so it holds every type recorded since setUp, not only
        // those from this broadcast.
        return ShadowNative.types;
    }

    /** setUp starts AppActivity as Android does. */
    @Test
    public void startShowsTheGlViewAndHandsItOn() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL view is the only child of the content frame, and its config chooser keeps the
        // requested buffer sizes in private fields.
        Object chooser = ReflectionHelpers.getField((Cocos2dxGLSurfaceView) content.getChildAt(0), "mEGLConfigChooser");
        String sizes = "";
        for (String name : new String[] {"Red", "Green", "Blue", "Alpha", "Depth", "Stencil"}) {
            sizes += ReflectionHelpers.getField(chooser, "m" + name + "Size") + " ";
        }
        // Expects 8-bit red, green and blue, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        assertEquals("8 8 8 0 16 8 ", sizes);

        // init and setGLSurfaceView come from onCreate, and onResume comes from the resume step of
        // setup().
        assertEquals(List.of("init", "setGLSurfaceView", "onResume"), logs("PluginWrapper"));
        assertEquals(List.of("initialize YOUR_GAME_ANALYTICS_APP_ID", "startSession"), logs("GameAnalytics"));
    }

    @Test
    public void networkTypeReachesTheNativeSide() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi, Ethernet, mobile, WiMAX, Bluetooth, then no network.
        for (int type : new int[] {1, 9, 0, 6, 7}) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            broadcast();
        }
        shadowOf(cm).setActiveNetworkInfo(null);

        // Wi-Fi (1) and Ethernet (9) map to 1, mobile (0) and WiMAX (6) map to 2, and Bluetooth
        // (7) and no active network map to 0. That gives six entries for six broadcasts.
        assertEquals(List.of(1, 1, 2, 2, 0, 0), broadcast());
    }

    @Test
    public void lifecycleReachesPluginWrapperAndAnalyticsAndUnregisters() {
        // Drops the log lines from setUp, so only the calls below are compared.
        ShadowLog.clear();
        ConnectivityBroadcastReceiver receiver = new ConnectivityBroadcastReceiver(activity);
        // Registering and unregistering twice each must not throw.
        receiver.register();
        receiver.register();
        receiver.unregister();
        receiver.unregister();
        controller.pause().resume().newIntent(new Intent());
        activity.onActivityResult(3, Activity.RESULT_OK, null);
        controller.pause().stop().restart().destroy();

        assertEquals(List.of("onPause", "onResume", "onNewIntent", "onActivityResult", "onPause", "onStop",
                "onRestart", "onDestroy"), logs("PluginWrapper"));
        // Only pause and resume touch the analytics session; stop, restart and destroy log nothing
        // under that tag.
        assertEquals(List.of("endSession", "startSession", "endSession"), logs("GameAnalytics"));
        // After destroy, neither this receiver nor the activity's own receiver records the
        // broadcast.
        assertTrue(broadcast().isEmpty());
    }

    @Test
    public void mynotifyShowsContentWhenTheAlarmFires() throws Exception {
        // The window runs from just before the call to just after it, plus 60 seconds, which shows
        // that the delay argument is in seconds.
        long before = System.currentTimeMillis() + 60000;
        activity.mynotify(7, 60, "Energy is full");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // RTC uses wall-clock time.
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime >= before && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        fireNextAlarm();
        assertEquals("Energy is full", text(7));
        // The content PendingIntent wraps the launch intent, which resolves to AppActivity.
        Intent opens = shadowOf(notifications.getNotification(7).contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void mynotifyWithTheSameGroupReplacesTheAlarm() throws Exception {
        activity.mynotify(7, 60, "first");
        activity.mynotify(7, 120, "second");

        // The second call with group 7 replaces the first alarm instead of adding one, so the
        // later text is shown.
        assertEquals(1, alarms.getScheduledAlarms().size());
        fireNextAlarm();
        assertEquals("second", text(7));
    }

    @Test
    public void resumingCancelsAlarmsAndNotifications() throws Exception {
        activity.mynotify(7, 60, "shown");
        fireNextAlarm();
        // At this point group 7 is a shown notification and group 8 is still a pending alarm.
        activity.mynotify(8, 60, "waiting");

        controller.pause().resume();

        // A pause and resume clears both the pending alarm and the shown notification.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, notifications.size());
    }
}
