import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.widget.Switch;

import com.raj.bocw.R;

import constants.Constants;
import constants.EVariable;

import org.junit.Test;

import activities.SettingsActivity;

public class SettingsScreenTest extends AppHost {

	@Test
	public void statusBarPercentageSwitchPostsAndRemovesTheNotification() {
		battery(57, DISCHARGING, 0, 30);
		SettingsActivity settings = openSettings();
		Switch percentage = settings.findViewById(R.id.swBatteryPercentage);

		percentage.performClick();
		Notification posted = shadowOf(notifications()).getNotification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID);
		assertEquals("true", value(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR));
		assertEquals(R.drawable.index57, posted.getSmallIcon().getResId());
		assertEquals("Battery Temperature: 30.00\u00b0C", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Voltage:  4.2V ", posted.extras.getString(Notification.EXTRA_TEXT));

		percentage.performClick();
		assertNull(shadowOf(notifications()).getNotification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID));
	}
}
