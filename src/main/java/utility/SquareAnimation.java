/*
 * Animates a MainLaunchActivity.MyGraphview from level 0 up to a target level. On each frame it
 * sets the interpolated level and requests a layout pass.
 */
package utility;

import activities.MainLaunchActivity;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SquareAnimation extends Animation {

	private MainLaunchActivity.MyGraphview graphview;

	private float startLevel = 0;
	private float endLevel;


	public SquareAnimation( MainLaunchActivity.MyGraphview c, int endLevel) {
		this.endLevel = endLevel;
		graphview = c;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// A linear blend truncated to int; e.g. endLevel 80 at interpolatedTime 0.5 gives 40.
		float level = startLevel + ((endLevel - startLevel) * interpolatedTime);
		graphview.setLevel((int)level);
		graphview.requestLayout();
	}
}
