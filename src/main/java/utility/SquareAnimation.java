package utility;

import activities.MainLaunchActivity;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SquareAnimation extends Animation {

	private MainLaunchActivity.MyGraphview circle;

	private float startLevel = 0;
	private float currentLevel;


	public SquareAnimation( MainLaunchActivity.MyGraphview c, int endLevel) {
		this.currentLevel = endLevel;
		circle = c;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		float level = startLevel + ((currentLevel - startLevel) * interpolatedTime);
		circle.setLevel((int)level);
		circle.requestLayout();
	}
}
