/*
 * An empty service whose onBind returns null, so clients can start it but not bind to it.
 */
package utility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that MainLaunchActivity.removeNotification() stops.
 */
public class KillNotificationsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
