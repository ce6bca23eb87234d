import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.raj.bocw.R;

import constants.EVariable;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import activities.MainLaunchActivity;
import utility.ArcProgress;
import utility.AppUtil;
import utility.MyPlayerManager;

public class MainScreenTest extends AppHost {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsLevelAndChargingStateFromTheLauncher() {
		battery(57, CHARGING, AC, 30);
		MainLaunchActivity main = launch().get();

		assertEquals("Charging ON", text(main, R.id.tvChargingStatus));
		assertEquals("Alarm Level 80%", text(main, R.id.tvAlarmLevel));
		assertEquals(" 4.2V ", text(main, R.id.tvMLVoltage));
		assertNotNull(main.findViewById(R.id.arc_progress));
		assertEquals("TRUE", value(EVariable.VARIABLE7));
		assertEquals("HELP", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void fullChargeAlarmPlaysSpeaksAndShowsStopButton() {
		battery(79, CHARGING, AC, 30);
		MainLaunchActivity main = launch().get();
		battery(85, CHARGING, AC, 30);

		MediaPlayer player = MyPlayerManager.getMediaPlayerInstance();
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btMLStopAlarm).getVisibility());
		assertEquals("Battery 85% Unplug Charger", text(main, R.id.tvUnPlugText));
		assertEquals("Battery Charged 85% Please Unplug Charger.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void timeNoticeAfterThirtyMinutesOfCharging() {
		battery(40, DISCHARGING, 0, 30);
		createTables();
		store(EVariable.NOTIFY_AT_30_MIN, "true");
		launch();
		battery(41, CHARGING, AC, 30);
		long started = AppUtil.chargeStartTime;
		assertTrue(started > 0);
		battery(42, CHARGING, AC, 30);
		assertEquals(started, (long) AppUtil.chargeStartTime);

		AppUtil.chargeStartTime -= Duration.ofMinutes(31).toMillis(); // the clock of app code is the machine's
		battery(45, CHARGING, AC, 30);

		Notification notice = shadowOf(notifications()).getNotification(9090);
		assertEquals("Battery Charged for 30 Minutes.", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Battery Charged for 30 Minutes.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}
}
