/*
 * Turns an alarm broadcast into a notification. It reads the group id and the text from the intent
 * extras, and titles the notification with the app label. Tapping the notification opens the app's
 * launch activity, and the notification is posted under the group id.
 */
package co.bradevia.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Shows the notification that mynotify scheduled; a later one of its group replaces it. */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is missing, the id falls back to 0, so all such alarms share notification
        // id 0 and request code 0.
        int groupId = intent.getIntExtra("groupId", 0);
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // The group id also serves as the PendingIntent request code, which gives each group its
        // own PendingIntent. FLAG_UPDATE_CURRENT updates an existing one in place, and
        // setAutoCancel dismisses the notification when it is tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(pm))
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(PendingIntent.getActivity(context, groupId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(groupId, notification);
    }
}
