/*
 * Plays the app's sounds through Android's MediaPlayer: an alarm tone chosen from a stored
 * setting, and short plug-in and plug-out clips bundled as raw resources. One lazily created
 * MediaPlayer is held in a static field and shared by playSound and stopSound, while each plug
 * clip gets its own player that releases itself on completion. Settings are read through DAO on
 * every call, and the play and stop methods catch and log their own exceptions instead of
 * throwing.
 */
package utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.raj.bocw.R;

import constants.EVariable;

import db.DAO;

public class MyPlayerManager {

	private static MyPlayerManager myPlayerManager;
	private static MediaPlayer mediaPlayer;
	private static AudioManager audioManager;
	private String TAG = MyPlayerManager.class.getSimpleName();

	private MyPlayerManager() {
	}

	public static MyPlayerManager getInstance() {
		if (myPlayerManager == null) {
			myPlayerManager = new MyPlayerManager();
		}
		return myPlayerManager;
	}

	public static MediaPlayer getMediaPlayerInstance() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}

	/**
	 * The AudioManager comes from the context of the first call and is cached, so contexts passed
	 * on later calls are ignored.
	 */
	public static AudioManager getAudioManagerInstance(Context triggerContext) {
		if (audioManager == null) {
			audioManager = (AudioManager) triggerContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
		return audioManager;
	}

	public void playSound(Context triggerContext) {

		Log.d(TAG, "playSound() start");
		try {

			DAO dao = DAO.getInstance(triggerContext);
			MediaPlayer mMediaPlayer = getMediaPlayerInstance();

			Log.d(TAG, "mMediaPlayer is prepared: " + mMediaPlayer);
			Log.d(TAG, "DAO is prepared");

			String toneName = dao.getVariableValue(EVariable.VARIABLE4);
			String repeateAlarmFlag = dao
					.getVariableValue(EVariable.REPEAT_ALARM_FLAG);
			// The stored tone is parsed as a URI unless it is null, blank, "DEFAULT TONE" or "NO"
			// (any case), in which case the system default alarm ringtone is used; e.g. a null
			// setting falls back to the default alarm URI.
			Uri tone = null;
			if (toneName != null && toneName.trim().length() != 0
					&& !"DEFAULT TONE".equalsIgnoreCase(toneName)
					&& !"NO".equalsIgnoreCase(toneName)) {
				tone = Uri.parse(toneName);

			} else {
				tone = RingtoneManager
						.getActualDefaultRingtoneUri(triggerContext,
								RingtoneManager.TYPE_ALARM);
			}

			Log.d(TAG, "toneName is prepared");
			// A tone that is already playing is not reset here. MediaPlayer accepts setDataSource
			// only in its idle state, so in that case the call below throws, control goes to the
			// catch block, and the current tone keeps playing.
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.reset();
			}
			mMediaPlayer.setDataSource(triggerContext, tone);

			if (!mMediaPlayer.isPlaying()) {
				// Playback is skipped when the alarm stream volume is zero. The stream type is set
				// before prepare so that the tone plays on the alarm stream.
				if (getAudioManagerInstance(triggerContext)
						.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
					// Looping is turned on only when the repeat setting reads "true" in any case;
					// otherwise the tone plays once.
					if ("true".equalsIgnoreCase(repeateAlarmFlag)) {
						mMediaPlayer.setLooping(true);
					}
				}
			}

		} catch (Exception e2) {

			Log.d(TAG, "Error while playing the alarm. Reason: " + e2.getMessage());
			
		} finally {

			Log.d(TAG, "playSound() End");
		}
	}

	public void playPluginSound(Context triggerContext) {

		try {

			DAO dao = DAO.getInstance(triggerContext);

			String playPluginSound = dao
					.getVariableValue(EVariable.PLUG_IN_SOUND);

			// The clip plays only when its setting is "true" and AppUtil reports that the app is
			// not running.
			if ("true".equalsIgnoreCase(playPluginSound) && !AppUtil.getAppRunningStatus()) {

				getMediaPlayerInstance();
				// A separate player is built from the raw resource URI and released by its
				// completion listener, leaving the shared alarm player untouched.
				MediaPlayer mediaPlayer=MediaPlayer.create(triggerContext, Uri.parse("android.resource://"+triggerContext.getPackageName()+"/"+R.raw.plugin_sound));
				mediaPlayer.setVolume( 1, 1 );
				mediaPlayer.setOnCompletionListener(MediaPlayer::release);
				mediaPlayer.start();
			}

		} catch (Exception e) {

			Log.e(TAG, "Failed to play PlugInSound. Reason: " + e.getMessage());
		}
	}

	public void playPlugoutSound(Context triggerContext) {

		try {

			DAO dao = DAO.getInstance(triggerContext);

			String plugoutSound = dao
					.getVariableValue(EVariable.PLUG_OUT_SOUND);

			// Unlike the plug-in clip, this one plays whether or not the app is running.
			if ("true".equalsIgnoreCase(plugoutSound)) {

					MediaPlayer mp = MediaPlayer.create(triggerContext, Uri.parse("android.resource://"+triggerContext.getPackageName()+"/"+R.raw.plugout_sound));
					mp.setOnCompletionListener(MediaPlayer::release);
					mp.start();
				
			}

		} catch (Exception e) {

			Log.e(TAG,
					"Failed to play PlugoutSound. Reason: " + e.getMessage());
		}
	}

	/**
	 * After stop the player is no longer playing, so the next playSound resets it to idle before
	 * setting a new data source.
	 */
	public void stopSound() {

		try {

			if (getMediaPlayerInstance() != null) {

				getMediaPlayerInstance().stop();
			}

		} catch (Exception e) {

			Log.e(TAG, "Failed to play StopSound. Reason: " + e.getMessage());
		}
	}
}
