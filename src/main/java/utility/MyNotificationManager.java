/*
 * Posts and removes one ongoing battery-status notification under the fixed id 1919, which both
 * methods share. showNotification reads level, temperature and voltage through MyBatteryManager
 * and fills a custom layout with a progress bar and text. It also picks a light colour by level,
 * and tapping the notification opens MainLaunchActivity. Calling it again replaces the existing
 * notification, and setOnlyAlertOnce keeps that update from alerting again.
 */
package utility;

import activities.MainLaunchActivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.raj.bocw.R;

public class MyNotificationManager {
    private MyNotificationManager() {}
    private static MyNotificationManager myNotificationManager;
    private String TAG = MyNotificationManager.class.getSimpleName();

    public static MyNotificationManager getInstance() {
        if(myNotificationManager == null) {
            myNotificationManager = new MyNotificationManager();
        }
        return myNotificationManager;
    }

    public void showNotification(Context context) {
        try {
            MyBatteryManager myBatteryManager = MyBatteryManager.getInstance();
            int batteryPercentage = myBatteryManager.batteryPercentage(context);
            StringBuilder stringBuilder = new StringBuilder();
            // Builds text such as "85% | 31.50°C | 88.70°F |  4.2V ", where the voltage string
            // brings its own spaces.
            stringBuilder.append(batteryPercentage + "% | ");
            stringBuilder.append(myBatteryManager.batteryTemperature(context) + " | " + myBatteryManager.batteryVoltage(context));
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.dynamic);
            contentView.setProgressBar(R.id.dynamicProgressBar, 100, batteryPercentage, false);
            contentView.setTextViewText(R.id.titleValue, "Battery Full Alarm | Tap to Open App");
            contentView.setTextViewText(R.id.tvNotificationApproxTime, stringBuilder);

            Intent notificationIntent = new Intent(context, MainLaunchActivity.class);
            // Uses request code 0 and no flags, so repeated calls get back the same pending
            // intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            // Light colour by level: 25 or below is red, 26 to 50 is yellow and above 50 is green,
            // so 40 gives yellow.
            int color = Color.GREEN;
            if (batteryPercentage <= 25) {
                //Red
                color = Color.RED;
            } else if (batteryPercentage > 25 && batteryPercentage <= 50) {
                //Yellow
                color = Color.YELLOW;
            }

            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle("Battery Full Alarm | Tap to Open App")
                    .setSmallIcon(R.drawable.battery_charging_icon)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setLights(color, 700, 10000)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setOngoing(true);
            NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O a notification needs a channel. Creating it on every call with the
            // same id keeps the existing channel rather than adding another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel priorityChannel = new NotificationChannel("StatusNotification_01", "StatusNotification", NotificationManager.IMPORTANCE_HIGH);
                nmgr.createNotificationChannel(priorityChannel);
                builder.setChannelId("StatusNotification_01");
            }
            builder.setSmallIcon(R.drawable.battery_charging_icon);
            // The custom view becomes the notification body in place of the standard layout.
            builder.setContent(contentView);
            Notification notification = builder.build();
            nmgr.notify(1919, notification);
        } catch (Throwable t) {
            Log.e(TAG, "Error in showNotification(). Reason: " + t.getMessage());
        }
    }

    public void removeNotification(Context context) {
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id as showNotification, so this clears exactly that notification; if
            // none is shown, the call has no effect.
            mNotificationManager.cancel(1919);
        } catch (Exception e) {
            Log.e(TAG, "Error in removeNotification(). Reason: " + e.getMessage());
        }
    }
}
