/*
 * Holds the notification id for the status-bar battery percentage notification.
 */
package constants;

public class Constants {

	public static final int BATTERY_PERCENTAGE_NOTIFICATION_ID = 7070;
}
