/*
 * Keeps a single ContextWrapper that builds, registers and deletes one notification channel
 * identified by CHANNEL_ID. The channel object and the NotificationManager are created lazily and
 * cached in fields. Both channel methods act only on Android O (API 26) and later. Other code can
 * post to the registered channel through the public CHANNEL_ID.
 */
package utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

/**
 * Helper class to manage the app's notification channel.
 */
public class NotificationUtils extends ContextWrapper {

	private NotificationManager channelNotificationManager;

	/**
	 * deleteNotificationChannel removes the channel by this same id.
	 */
	public static String CHANNEL_ID = "BATTERY_ALARM_ALARM_ID";
	private String CHANNEL_NAME = "BATTERY_ALARM_FULL_ALARM_NAME";
	private String CHANNEL_DESCRIPTION = "BATTERY FULL ALARM_DESC";
	private NotificationChannel channel;

	private static NotificationUtils notificationUtils;

	private NotificationUtils(Context base) {
		super(base);
	}
	
	/**
	 * The context from the first call is kept for the rest of the process; contexts passed on
	 * later calls are ignored.
	 */
	public static NotificationUtils getInstance(Context base) {
		
		if(notificationUtils==null) {
			
			notificationUtils = new NotificationUtils(base);
			Log.d(NotificationUtils.class.getSimpleName(), "####### NotificationUtils is Created");
			
		}else
			Log.d(NotificationUtils.class.getSimpleName(), "####### NotificationUtils is already Created");
		
		return notificationUtils;
	}

	/**
	 * Create a default-importance notification channel. Only for devices
	 * running Android O or higher.
	 */

	public void createNotificationChannel() {
		
		try {
			// Create the NotificationChannel, but only on API 26+
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				// The channel object is built once and reused. Registering an id that already
				// exists does not reset settings the user has changed.
				if (channel == null) {

					int importance = NotificationManager.IMPORTANCE_DEFAULT;
					channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
					channel.setDescription(CHANNEL_DESCRIPTION);
					channel.setShowBadge(false);
					channel.enableLights(true);
					channel.setLightColor(Color.GREEN);

				}
				getNotificationManager().createNotificationChannel(channel);
			}
		}catch(Exception e) {
			Log.d(NotificationUtils.class.getSimpleName(), "Failed to create Notification channel. Reason: "+e.getMessage());
		}
	}

	/**
	 * Fetched through this wrapper's base context on first use, then cached.
	 */
	public NotificationManager getNotificationManager() {
		
		if (channelNotificationManager == null) {
			channelNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return channelNotificationManager;
	}
	
	/**
	 * Does nothing below API 26. The cached channel field is not cleared, so a later
	 * createNotificationChannel registers the same object again.
	 */
	public void deleteNotificationChannel() {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getNotificationManager().deleteNotificationChannel(CHANNEL_ID);
		}
	}
}
