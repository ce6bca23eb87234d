/*
 * Base class for the Robolectric tests. Before each test, it nulls the app's static singletons and
 * resets AppUtil's flags through reflection, so no state carries over from an earlier test. It
 * also sets alarm volume and tone, and registers the three sounds with the shadow player. Helpers
 * then act as the device: battery() sends a sticky ACTION_BATTERY_CHANGED and drains the main
 * looper, and launch() and openSettings() open the screens through their real intents. Tests that
 * run no main screen call createTables() before store() or value(), which use the app's own DAO.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.raj.bocw.R;

import constants.EVariable;
import db.DAO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import activities.MainLaunchActivity;
import activities.SettingsActivity;
import utility.AppUtil;
import utility.MyPlayerManager;
import utility.NotificationUtils;

/** What the tests share: the host's part (battery, launcher, tones) and a reset of the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
	static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
	static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
	/**
	 * Installed as the system alarm tone in resetStaticState, so the app's alarm player opens this
	 * uri.
	 */
	static final String ALARM_TONE = "content://media/internal/audio/media/7";
	static final String PLUG_IN_SOUND = "android.resource://com.raj.bocw/" + R.raw.plugin_sound;
	static final String UNPLUG_SOUND = "android.resource://com.raj.bocw/" + R.raw.plugout_sound;

	Application app;
	/**
	 * Each MediaPlayer the app creates during a test, collected by the create listener in creation
	 * order.
	 */
	final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void resetStaticState() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Static fields are set to null so each singleton is built again against this test's
		// Application.
		setStatic(DAO.class, "dao");
		setStatic(MyPlayerManager.class, "mediaPlayer");
		setStatic(MyPlayerManager.class, "audioManager");
		setStatic(NotificationUtils.class, "notificationUtils");
		AppUtil.setAppRunningStatus(false);
		AppUtil.chargeStartTime = 0l;
		AppUtil.startPercentage = 0;
		AppUtil.fiftyNotification = AppUtil.seventyNotification = AppUtil.eightyNotification = false;
		AppUtil.nintyNotification = AppUtil.hundredNotification = false;
		((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		// Installs ALARM_TONE as the system alarm sound.
		Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, ALARM_TONE);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(player);
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device: a call in the wrong state throws
		});
		// Each sound gets a 1000 ms duration and no preparation delay, so the shadow player can
		// prepare it and stops it one second after it starts.
		knownSound(ALARM_TONE);
		knownSound(PLUG_IN_SOUND);
		knownSound(UNPLUG_SOUND);
	}

	private static void setStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// A null target is allowed because the field is static.
		field.set(null, null);
	}

	static void knownSound(String uri) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The sound that a player of the app has started from uri and still plays. */
	boolean playing(String uri) {
		for (MediaPlayer player : players) {
			// A player counts only if its data source is this uri and it is still playing, so a
			// finished or stopped sound gives false.
			if (DataSource.toDataSource(app, Uri.parse(uri)).equals(shadowOf(player).getDataSource()) && player.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The scale is 100, so level is a percentage, and the temperature goes in tenths of a degree:
	 * 30 °C is sent as 300.
	 */
	void battery(int level, int status, int plugged, int celsius) {
		// The sticky broadcast stays the current battery state for receivers registered later and
		// for registerReceiver(null, ...) reads.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, celsius * 10)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
		// Delivers the broadcast and runs whatever the receivers post before the test asserts.
		idle();
	}

	ActivityController<MainLaunchActivity> launch() {
		// Uses the launcher intent from the manifest, as the home screen would.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs create, start, post-create, resume and makes the activity visible.
		ActivityController<MainLaunchActivity> controller = Robolectric.buildActivity(MainLaunchActivity.class, intent).setup();
		idle();
		return controller;
	}

	SettingsActivity openSettings() {
		MainLaunchActivity main = launch().get();
		main.findViewById(R.id.ivMLSettings).performClick();
		// Builds the settings screen from the intent the click really started.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		return settings;
	}

	/** The table as the app's first start leaves it, for parts that run without the main screen. */
	void createTables() {
		DAO dao = new DAO(app);
		dao.openConnection();
		// Runs the same create_tables script as a first start.
		dao.readSQlFile(app.getResources().openRawResource(R.raw.create_tables));
		dao.closeConnection();
	}

	String value(EVariable variable) {
		return new DAO(app).getVariableValue(variable);
	}

	void store(EVariable variable, String value) {
		DAO dao = new DAO(app);
		// Deleting first keeps one row per variable, so a second store replaces the value.
		dao.deleteVariable(variable);
		dao.prepareAndFireInsertQuery(variable, value);
	}

	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	}

	static void idle() {
		// Runs every task queued on the main looper up to now, including pending broadcasts and
		// posted runnables.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
