/*
 * Runs the app once as a device would, for looking at rather than asserting. The single test
 * builds a battery intent from system properties and sends it sticky. It then opens the launcher
 * activity, prints the text of each visible view in tree order, reports and dismisses any showing
 * dialog, and renders the screen to a PNG under target. Native graphics mode and the w400dp-h760dp
 * qualifiers give the drawing real pixels and a fixed screen size. With -Dsettings=true, the same
 * steps run for the screen that the Settings button starts.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part and no more. Starts the app as Android would (the manifest's
 * Application), sets the battery from -Dlevel, -Dcharging, -Dplug (usb, ac, wireless) and
 * -Dtemperature (°C), opens the launcher activity, prints the screen's texts and saves
 * target/main-screen.png; with -Dsettings=true it clicks the Settings button and does the same
 * for the settings screen (target/settings-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class RunApp {
	/**
	 * Kept in a field so show() can send the same battery state again after each activity resumes.
	 */
	private Intent battery;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Boolean.getBoolean is true only when the property holds "true", in any case; a missing
		// property gives false.
		boolean charging = Boolean.getBoolean("charging");
		String plug = System.getProperty("plug", "ac");
		// Defaults are level 50 and 30 °C (sent as 300 tenths); when not charging, the plug type
		// is 0 whatever -Dplug says.
		battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 50))
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, !charging ? 0 : "usb".equals(plug) ? BatteryManager.BATTERY_PLUGGED_USB
						: "wireless".equals(plug) ? BatteryManager.BATTERY_PLUGGED_WIRELESS : BatteryManager.BATTERY_PLUGGED_AC)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 30) * 10)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		// Sent before launch so the activity's reads in onCreate already see this state.
		app.sendStickyBroadcast(battery);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = show(launch, "main-screen");

		if (Boolean.getBoolean("settings")) {
			main.findViewById(com.raj.bocw.R.id.ivMLSettings).performClick();
			show(shadowOf(main).getNextStartedActivity(), "settings-screen");
		}
	}

	private Activity show(Intent intent, String name) throws Exception {
		// The intent must name its component; the launcher intent and the one started by the
		// Settings click both do.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Android hands a new receiver the sticky battery state after onResume, and again on each change.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		// Delivers the repeated battery broadcast and posted work before reading the views.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + name + ": " + activity.getTitle());
		View content = activity.findViewById(android.R.id.content);
		print(content);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's title is printed and then it is dismissed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[dialog] " + shadowOf(dialog).getTitle());
			dialog.dismiss();
		}
		// When the content's first child is a ScrollView, its child is drawn, so the image holds
		// the whole scrollable page rather than only the window.
		View root = content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof ScrollView
				? ((ScrollView) ((ViewGroup) content).getChildAt(0)).getChildAt(0) : activity.getWindow().getDecorView();
		// Takes its size from the root's laid-out size; Bitmap.createBitmap throws if either side
		// is 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Starts from black so transparent areas come out black in the PNG.
		bitmap.eraseColor(Color.BLACK);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file.getAbsolutePath());
		return activity;
	}

	private void print(View view) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any TextView subclass, buttons included, is printed when its text is not empty.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
