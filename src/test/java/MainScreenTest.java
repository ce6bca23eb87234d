import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.raj.bocw.R;

import constants.EVariable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import activities.MainLaunchActivity;
import utility.ArcProgress;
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
}
