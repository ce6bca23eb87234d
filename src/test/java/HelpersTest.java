/*
 * Checks smaller helpers one by one. The list adapters split each entry into a shown label and a
 * view tag. Other tests cover the no-alarm-hours text, the store-page rate and share intents,
 * creating and deleting the notification channel, and how battery values read from the sticky
 * battery broadcast are formatted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raj.bocw.R;

import org.junit.Test;

import activities.MainLaunchActivity;
import utility.AppUtil;
import utility.LanguageAdapter;
import utility.MyBatteryManager;
import utility.NotificationUtils;
import utility.ReportAdapter;

public class HelpersTest extends AppHost {

	private static String label(View row) {
		return ((TextView) row.findViewById(R.id.reportItemLabel)).getText().toString();
	}

	@Test
	public void adaptersSplitLabelAndTag() {
		FrameLayout parent = new FrameLayout(app);
		// ":" divides label from tag; "plain" has no divider and gets no tag.
		LanguageAdapter languages = new LanguageAdapter(app, new String[] { "French:fr", "plain" });
		View french = languages.getView(0, null, parent);
		assertEquals("French", label(french));
		assertEquals("fr", french.getTag());
		assertNull(languages.getView(1, null, parent).getTag());

		// The report adapter divides on "<>" instead.
		ReportAdapter reports = new ReportAdapter(app, new String[] { "Today<>D", "Week<>W" });
		View week = reports.getView(1, null, parent);
		assertEquals("Week", label(week));
		assertEquals("W", week.getTag());
		// The item id is the row position.
		assertEquals(1, reports.getItemId(1));
	}

	@Test
	public void noAlarmHoursTextNamesAmPmAndNoon() {
		// Hours are 24-hour strings: "14" gives 2:00 PM and "2" gives 2:00 AM.
		assertEquals("No Alarm between: 2:00 PM to 2:00 AM", AppUtil.getDndString("14", "2"));
		// Hour 12 is written as Noon rather than PM.
		assertEquals("No Alarm between: 12:00 Noon to 11:00 PM", AppUtil.getDndString("12", "23"));
	}

	@Test
	public void shareAndRateOpenTheStorePage() {
		// A sticky battery state is sent first because the main screen reads it on start.
		battery(50, DISCHARGING, 0, 30);
		MainLaunchActivity main = launch().get();
		String page = "https://play.google.com/store/apps/details?id=com.raj.bocw";

		AppUtil.rateApp(main);
		assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());
		AppUtil.shareApp(main);
		// Sharing goes through a chooser, so the real share intent is inside EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(page));
		assertEquals("Battery Full Alarm", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void notificationChannelIsCreatedAndDeleted() {
		NotificationUtils utils = NotificationUtils.getInstance(app);
		utils.createNotificationChannel();
		assertNotNull(notifications().getNotificationChannel(NotificationUtils.CHANNEL_ID));

		utils.deleteNotificationChannel();
		assertNull(notifications().getNotificationChannel(NotificationUtils.CHANNEL_ID));
	}

	@Test
	public void batteryManagerFormatsTheStickyBattery() {
		battery(42, DISCHARGING, 0, 31);
		MyBatteryManager battery = MyBatteryManager.getInstance();

		assertEquals(42, battery.batteryPercentage(app));
		assertEquals(" Good", battery.batteryHealth(app));
		// 4200 mV is shown as 4.2V.
		assertEquals(" 4.2V ", battery.batteryVoltage(app));
		// 31 °C is 31 * 9 / 5 + 32 = 87.80 °F.
		assertEquals("31.00\u00b0C | 87.80\u00b0F", battery.batteryTemperature(app));
	}
}
