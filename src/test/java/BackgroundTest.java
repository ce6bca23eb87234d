/*
 * Tests the app's work without the main screen open. Each test writes settings to the variable
 * table, then sends the broadcasts or starts the services Android would, such as battery changes,
 * boot completed, power connected or disconnected, and battery low. It then checks the activities
 * started, notifications posted, sounds playing and values stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.raj.bocw.R;

import constants.Constants;
import constants.EVariable;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import activities.MainLaunchActivity;
import scheduler.ChargingJobService;
import scheduler.PowerConnectionService;
import utility.AppUtil;
import utility.DeviceBootService;
import utility.MyPlayerManager;

public class BackgroundTest extends AppHost {

	/**
	 * Takes name/value pairs; each name must be an EVariable constant or valueOf throws.
	 */
	private void settings(String... pairs) {
		createTables();
		for (int i = 0; i < pairs.length; i += 2) {
			store(EVariable.valueOf(pairs[i]), pairs[i + 1]);
		}
	}

	private boolean mainScreenOpened() {
		Intent next = nextStarted();
		// getNextStartedActivity removes the intent it returns, so a second call sees only later
		// starts.
		return next != null && MainLaunchActivity.class.getName().equals(next.getComponent().getClassName());
	}

	@Test
	public void appOpensTheMainScreenWithNotificationAndAlarmWhenChargingStarts() {
		settings("BATTERY_FULL_ALARM_ON_OFF", "true", "PLUG_IN_SOUND", "true");
		// 85 % is above the default alarm level of 80, so the charging update both opens the main
		// screen and starts the alarm.
		battery(85, CHARGING, AC, 30);

		assertTrue(mainScreenOpened());
		// 1919 is the id of the ongoing notification posted while charging.
		assertNotNull(shadowOf(notifications()).getNotification(1919));
		assertTrue(playing(ALARM_TONE));
		assertTrue(playing(PLUG_IN_SOUND));

		// Unplugging stops the shared player and removes that notification.
		battery(85, DISCHARGING, 0, 30);
		assertFalse(MyPlayerManager.getMediaPlayerInstance().isPlaying());
		assertNull(shadowOf(notifications()).getNotification(1919));
		battery(86, CHARGING, AC, 30);
		// Plugging in again starts the alarm once more.
		assertTrue("plugged in again", playing(ALARM_TONE));
	}

	@Test
	public void appShowsAToastWhenTheFullAlarmSwitchIsOff() {
		settings("BATTERY_FULL_ALARM_ON_OFF", "false");
		// Even with the alarm switch off, the main screen still opens; only the sound is skipped
		// and a toast says why.
		battery(85, CHARGING, AC, 30);

		assertEquals("BATTERY FULL ALARM SWITCH IS OFF", ShadowToast.getTextOfLatestToast());
		assertTrue(mainScreenOpened());
		assertFalse(playing(ALARM_TONE));
	}

	@Test
	public void appOpensNothingWithAutoLaunchOffOrTheAppRunning() {
		settings("AUTO_LAUNCH", "false");
		battery(85, CHARGING, AC, 30);
		assertFalse(mainScreenOpened());

		// VARIABLE7 "TRUE" is the value the main screen writes on start, so with it stored the
		// listener acts as if the app is running.
		store(EVariable.AUTO_LAUNCH, "true");
		store(EVariable.VARIABLE7, "TRUE");
		battery(86, CHARGING, AC, 30);
		assertFalse(mainScreenOpened());
	}

	@Test
	public void bootStartsTheServiceAsAllowedAndSchedulesTheChargingJob() {
		settings("DEVICE_BOOT_FLAG", "false");
		// With DEVICE_BOOT_FLAG false, boot starts no service but still schedules job 5689.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(5689));

		store(EVariable.DEVICE_BOOT_FLAG, "true");
		// With the flag true, the same broadcast starts DeviceBootService.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(DeviceBootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bootServiceOpensTheMainScreenNearTheAlarmLevel() {
		settings("AUTO_LAUNCH", "false"); // keeps the App's own listener from opening it
		// At 77 % the boot service leaves the main screen closed; at 78 % it opens it.
		battery(77, CHARGING, AC, 30);
		Robolectric.buildService(DeviceBootService.class).create();
		assertFalse(mainScreenOpened());

		battery(78, CHARGING, AC, 30);
		assertTrue(mainScreenOpened());
	}

	@Test
	public void bootServiceOpensTheMainScreenAtTheLowLevelWhenItsAlarmIsOn() {
		settings("BATTERY_LOW_ALARM_LEVEL", "20", "BATTERY_LOW_ALARM_ON_OFF", "true");
		// With a low level of 20, 21 % opens nothing and 20 % opens the main screen.
		battery(21, DISCHARGING, 0, 30);
		Robolectric.buildService(DeviceBootService.class).create();
		assertFalse(mainScreenOpened());

		battery(20, DISCHARGING, 0, 30);
		assertTrue(mainScreenOpened());
	}

	@Test
	public void bootServicePostsTheStatusBarPercentage() {
		settings("BATTERY_PERCENTAGE_IN_STATUS_BAR", "true", "VARIABLE7", "TRUE");
		battery(64, DISCHARGING, 0, 30);
		Robolectric.buildService(DeviceBootService.class).create();

		Notification posted = shadowOf(notifications()).getNotification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID);
		// The small icon is the drawable whose number matches the level, here index64 for 64 %.
		assertEquals(R.drawable.index64, posted.getSmallIcon().getResId());
		// 300 tenths of a degree appear as "30.00°C".
		assertEquals("Temperature: 30.00\u00b0C", posted.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void chargingJobOpensTheMainScreenAndPlaysThePlugInSound() {
		settings("PLUG_IN_SOUND", "true");
		// A false return from onStartJob tells the scheduler no work is still running; null works
		// because the job parameters are not used in this path.
		assertFalse("the job's work is done when it returns", Robolectric.buildService(ChargingJobService.class).create().get().onStartJob(null));

		assertTrue(mainScreenOpened());
		// The job writes the same running flag that the main screen writes on start.
		assertEquals("TRUE", value(EVariable.VARIABLE7));
		assertTrue(playing(PLUG_IN_SOUND));
	}

	@Test
	public void powerConnectedOpensTheMainScreenAndPlaysThePlugInSound() {
		settings("PLUG_IN_SOUND", "true");
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		assertTrue(mainScreenOpened());
		assertTrue(playing(PLUG_IN_SOUND));

		// Clears the recorded players so the next check sees only the service's own player.
		players.clear();
		Robolectric.buildService(PowerConnectionService.class).create();
		assertTrue(mainScreenOpened());
		assertTrue(playing(PLUG_IN_SOUND));
	}

	@Test
	public void powerDisconnectedPlaysTheUnplugSoundAndResetsTheChargeStart() {
		settings("PLUG_OUT_SOUND", "true");
		// A nonzero start time shows that the disconnect resets it to 0.
		AppUtil.chargeStartTime = 12345l;
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();

		assertTrue(playing(UNPLUG_SOUND));
		assertEquals(0l, (long) AppUtil.chargeStartTime);
	}

	@Test
	public void batteryLowSpeaksAndNotifiesWhenTheAlertIsOn() {
		settings("ALERT_WHEN_BATTERY_LOW", "false", "SPEECH_LANGUAGE", "FRENCH");
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		idle();
		// 1234567890 is the low-battery notification id; with the alert off none is posted.
		assertNull(shadowOf(notifications()).getNotification(1234567890));

		store(EVariable.ALERT_WHEN_BATTERY_LOW, "true");
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		idle();
		assertEquals("BATTERY LOW", shadowOf(notifications()).getNotification(1234567890).extras.getString(Notification.EXTRA_TITLE));
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The text is spoken only after the engine reports success in onInit.
		assertNull("nothing is spoken before the engine is ready", speech.getLastSpokenText());
		speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Battery Low Please charge your Phone", speech.getLastSpokenText());
		// The stored "FRENCH" setting picks Locale.FRENCH.
		assertEquals(Locale.FRENCH, speech.getCurrentLanguage());
	}
}
