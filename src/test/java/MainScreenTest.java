/*
 * Tests the main screen against the app's real settings table. launchWith stores the given
 * settings, sets the battery charging at 79 %, just below the default alarm level of 80, and opens
 * the activity from its launcher intent. Each test then sends battery updates or clicks views and
 * checks the alarm sound, spoken text, notifications, view texts and visibility, and stored
 * variables. Because 79 % is below the alarm level, nothing sounds until a test moves the level or
 * the temperature.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.raj.bocw.R;

import constants.EVariable;
import db.DAO;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

import activities.MainLaunchActivity;
import activities.SettingsActivity;
import utility.AppUtil;
import utility.DeviceBootService;

public class MainScreenTest extends AppHost {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String spoken() {
		// Reads the text last spoken by the newest TextToSpeech instance.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/** The main screen opened with these settings stored, the battery charging at 79 %. */
	private MainLaunchActivity launchWith(String... settings) {
		createTables();
		for (int i = 0; i < settings.length; i += 2) {
			store(EVariable.valueOf(settings[i]), settings[i + 1]);
		}
		battery(79, CHARGING, AC, 30);
		return launch().get();
	}

	@Test
	public void startShowsLevelAndChargingStateFromTheLauncher() {
		battery(57, CHARGING, AC, 30);
		MainLaunchActivity main = launch().get();

		assertEquals("Charging ON", text(main, R.id.tvChargingStatus));
		// With nothing stored, the alarm level shown is 80 %.
		assertEquals("Alarm Level 80%", text(main, R.id.tvAlarmLevel));
		assertEquals(" 4.2V ", text(main, R.id.tvMLVoltage));
		assertEquals(R.mipmap.ic_action_power, shadowOf(main.findViewById(R.id.powerOff).getBackground()).getCreatedFromResId());
		assertNotNull(main.findViewById(R.id.arc_progress));
		// Opening the screen writes VARIABLE7 = "TRUE".
		assertEquals("TRUE", value(EVariable.VARIABLE7));
		// A first start shows the HELP dialog.
		assertEquals("HELP", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// Start also launches DeviceBootService and schedules job 5689.
		assertEquals(DeviceBootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(5689));
	}

	@Test
	public void secondStartRunsTheTableScriptAgainAndKeepsTheSettings() {
		battery(57, DISCHARGING, 0, 30);
		// Runs the whole lifecycle out, so the second launch is a fresh start over the existing
		// table.
		launch().pause().stop().destroy();
		// The stored value, changed between the two starts, must survive the table script's second
		// run.
		store(EVariable.CHARGING_LEVEL, "90");
		MainLaunchActivity second = launch().get();

		assertEquals("Alarm Level 90%", text(second, R.id.tvAlarmLevel));
		assertTrue(second.isTableVerified());
		try (Cursor rows = new DAO(app).getReadableDatabase().rawQuery("select count(*) from VARIABLE_DATA where VARIABLE = ?",
				new String[] { "CHARGING_LEVEL" })) {
			rows.moveToFirst();
			// Exactly one CHARGING_LEVEL row: the second run of the script adds no duplicate.
			assertEquals(1, rows.getInt(0));
		}
	}

	@Test
	public void fullChargeAlarmPlaysSpeaksAndShowsStopButton() {
		MainLaunchActivity main = launchWith();
		// At 79 % the alarm is silent; it starts at 85 %.
		assertFalse(playing(ALARM_TONE));
		battery(85, CHARGING, AC, 30);

		assertTrue(playing(ALARM_TONE));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btMLStopAlarm).getVisibility());
		// The on-screen text and the spoken text both carry the current level.
		assertEquals("Battery 85% Unplug Charger", text(main, R.id.tvUnPlugText));
		assertEquals("Battery Charged 85% Please Unplug Charger.", spoken());
	}

	@Test
	public void actualFullChargeWaitsForAFullBattery() {
		// With DEFAULT_FULL_ALARM set, the alarm waits for 100 % instead of the alarm level, so 99
		// % stays silent.
		MainLaunchActivity main = launchWith("DEFAULT_FULL_ALARM", "true");
		battery(99, CHARGING, AC, 30);
		assertFalse(playing(ALARM_TONE));

		battery(100, CHARGING, AC, 30);
		assertTrue(playing(ALARM_TONE));
		assertEquals("Battery Full. Unplug Charger.", text(main, R.id.tvUnPlugText));
	}

	@Test
	public void temperatureLimitRaisesTheAlarmBelowTheLevel() {
		// The limit is stored with its unit, "35 °C"; 34 °C is below it and 36 °C sounds the alarm
		// even at 60 %.
		MainLaunchActivity main = launchWith("TEMPERATURE_ALARM_LEVEL", "35 \u00b0C");
		battery(60, CHARGING, AC, 34);
		assertFalse(playing(ALARM_TONE));

		battery(60, CHARGING, AC, 36);
		assertTrue(playing(ALARM_TONE));
		assertEquals("Battery temperature is 36.0", text(main, R.id.tvUnPlugText));
	}

	@Test
	public void alarmThatRanToItsEndPlaysAgainOnTheNextUpdate() {
		launchWith();
		battery(85, CHARGING, AC, 30);
		// Two seconds is longer than the 1000 ms the shadow player gives the tone, so it ends by
		// itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(playing(ALARM_TONE));

		battery(86, CHARGING, AC, 30);
		// A later update starts the finished alarm again.
		assertTrue(playing(ALARM_TONE));
	}

	@Test
	public void repeatLoopsTheAlarm() {
		launchWith("REPEAT_ALARM_FLAG", "true");
		battery(85, CHARGING, AC, 30);

		assertTrue(playing(ALARM_TONE));
		// Looping is checked on the first player recorded in this test.
		assertTrue(players.get(0).isLooping());
	}

	@Test
	public void silentModeOffKeepsASilentPhoneQuiet() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// With the phone set to silent and VARIABLE5 false, the alarm makes no sound.
		launchWith("VARIABLE5", "false", "VIBRATION_OFF", "false");
		battery(85, CHARGING, AC, 30);

		assertFalse(playing(ALARM_TONE));
	}

	@Test
	public void stopAlarmButtonStopsTheSoundForThisCharge() {
		MainLaunchActivity main = launchWith();
		battery(85, CHARGING, AC, 30);
		// The click stops the sound and hides the button and the unplug text.
		main.findViewById(R.id.btMLStopAlarm).performClick();

		assertFalse(playing(ALARM_TONE));
		assertEquals(View.GONE, main.findViewById(R.id.btMLStopAlarm).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tvUnPlugText).getVisibility());
		battery(86, CHARGING, AC, 30);
		// A later update in the same charge does not start it again.
		assertFalse(playing(ALARM_TONE));
	}

	@Test
	public void playAlarmSwitchOffStoresItAndStopsTheAlarm() {
		MainLaunchActivity main = launchWith();
		battery(85, CHARGING, AC, 30);
		// Turning the switch off stores "false", changes the status text and shows the "Important"
		// dialog.
		main.findViewById(R.id.swFullBatteryAlarm).performClick();

		assertEquals("false", value(EVariable.BATTERY_FULL_ALARM_ON_OFF));
		assertEquals("Play Alarm is OFF", text(main, R.id.tvAlarmStatus));
		assertEquals("Important", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertFalse(playing(ALARM_TONE));
		battery(86, CHARGING, AC, 30);
		// The stored "false" keeps later updates silent too.
		assertFalse(playing(ALARM_TONE));
	}

	@Test
	public void lowBatteryAlarmAtTheLowLevelOnly() {
		// The low alarm fires at the set level, 30 %, not at 31 %.
		MainLaunchActivity main = launchWith("BATTERY_LOW_ALARM_ON_OFF", "true", "BATTERY_LOW_ALARM_LEVEL", "30");
		battery(31, DISCHARGING, 0, 30);
		assertFalse(playing(ALARM_TONE));

		battery(30, DISCHARGING, 0, 30);
		assertTrue(playing(ALARM_TONE));
		assertEquals("Battery Low. Charge your Phone.", text(main, R.id.tvUnPlugText));
		assertEquals("Battery Low. Please Charge your Phone.", spoken());
	}

	@Test
	public void levelNoticeAtTheTickedPercentage() {
		launchWith("NOTIFY_AT_50_PER", "true");
		battery(49, CHARGING, AC, 30);
		// 9010 is the 50 % notice; at 49 % none is posted.
		assertNull(shadowOf(notifications()).getNotification(9010));

		battery(50, CHARGING, AC, 30);
		assertEquals("Battery Charged 50%", shadowOf(notifications()).getNotification(9010).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Battery Charged 50%", spoken());
	}

	@Test
	public void timeNoticeAfterThirtyMinutesOfCharging() {
		launchWith("NOTIFY_AT_30_MIN", "true");
		// Start time is set when the screen opens while charging.
		long started = AppUtil.chargeStartTime;
		assertTrue(started > 0);
		battery(42, CHARGING, AC, 30);
		// A later charging update keeps the same start time.
		assertEquals(started, (long) AppUtil.chargeStartTime);

		AppUtil.chargeStartTime -= Duration.ofMinutes(31).toMillis(); // the clock of app code is the machine's
		battery(45, CHARGING, AC, 30);

		// 9090 is the 30-minute notice, posted once elapsed time passes 30 minutes.
		Notification notice = shadowOf(notifications()).getNotification(9090);
		assertEquals("Battery Charged for 30 Minutes.", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Battery Charged for 30 Minutes.", spoken());
	}

	@Test
	public void ongoingPercentageNotificationWhileCharging() {
		// With MOBILE set, the ongoing notification 1919 shows while charging and goes away on
		// unplug.
		launchWith("MOBILE", "true");
		battery(81, CHARGING, AC, 30);

		assertNotNull(shadowOf(notifications()).getNotification(1919));
		battery(81, DISCHARGING, 0, 30);
		assertNull(shadowOf(notifications()).getNotification(1919));
	}

	@Test
	public void beepAtEachChosenStep() {
		// With a 10 % step, exactly one tone is played over 79, 70 and 71 %.
		launchWith("BEEP_VOICE_LEVEL", "10%");
		battery(70, CHARGING, AC, 30);
		battery(71, CHARGING, AC, 30);

		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void beepStepsGoOnWithNoTemperatureLimitStored() {
		// An empty temperature limit does not stop the beep steps.
		launchWith("BEEP_VOICE_LEVEL", "10%", "TEMPERATURE_ALARM_LEVEL", "");
		battery(70, CHARGING, AC, 30);

		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void fastChargingActionsOnResumeWhileCharging() {
		// The black wallpaper is asked for too; Robolectric 4.18.1 has no working WallpaperManager on SDK 35 to read it back.
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Each radio and the ringer are set first so the test can see the screen change them.
		bluetooth.enable();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

		launchWith("BLUETOOTH_OFF", "true", "WIFI_OFF", "true", "VIBRATION_OFF", "true", "BRIGHTNESS_25", "true", "BLACK_WALLPAPER", "true");

		assertFalse(bluetooth.isEnabled());
		assertFalse(wifi.isWifiEnabled());
		// VIBRATION_OFF turns vibrate mode into normal ringing.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// BRIGHTNESS_25 writes a screen brightness of 38.
		assertEquals(38, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
	}

	@Test
	public void unplugSoundWhenChargingStops() {
		MainLaunchActivity main = launchWith("PLUG_OUT_SOUND", "true");
		// At the same 79 %, a switch to discharging plays the unplug sound and shows "Charging
		// OFF".
		battery(79, DISCHARGING, 0, 30);

		assertTrue(playing(UNPLUG_SOUND));
		assertEquals("Charging OFF", text(main, R.id.tvChargingStatus));
	}

	@Test
	public void infoSettingsAndBackButtons() {
		MainLaunchActivity main = launchWith();
		// Clears the HELP dialog from start so the next check sees only the dialog the click
		// opens.
		ShadowDialog.reset();
		main.findViewById(R.id.btInfoApp).performClick();
		assertEquals("HELP", shadowOf(ShadowDialog.getLatestDialog()).getTitle());

		// Back sends the user home instead of closing the screen.
		main.onBackPressed();
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		main.findViewById(R.id.ivMLSettings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
