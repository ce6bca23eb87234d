/*
 * Draws a ring in three layers: a full outline oval, a progress arc starting at twelve o'clock,
 * and a filled centre circle. Callers build it through Builder, then change progress and ring
 * colour, and each setter invalidates the drawable so it is redrawn. PROGRESS_FACTOR is static, so
 * a change to it applies to every instance at once.
 */
package utility;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Ring drawable: an outline, a ring that sweeps PROGRESS_FACTOR degrees times the animated
 * "progress", and a filled centre. MainLaunchActivity animates "progress" and "ringColor".
 */
public class CircularProgressDrawable extends Drawable {

	/**
	 * Negative, so the sweep runs anticlockwise; shared by all instances and writable from
	 * anywhere.
	 */
	public static int PROGRESS_FACTOR = -360;
	public static int CURRENT_BATTERY_LEVEL = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringBounds = new RectF();
	private int ringWidth;
	private int outlineColor;
	private int ringColor;
	private int centerColor;
	private float progress;

	/**
	 * Private, so instances come only from Builder.create().
	 */
	private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
		this.ringWidth = ringWidth;
		this.outlineColor = outlineColor;
		this.ringColor = ringColor;
		this.centerColor = centerColor;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Insets the ring by half its width so the stroke stays inside getBounds().
		float half = ringWidth / 2f;
		ringBounds.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(outlineColor);
		canvas.drawOval(ringBounds, paint);
		paint.setColor(ringColor);
		// Sweep = PROGRESS_FACTOR * progress: at 0.5 this is -180, half a ring anticlockwise from
		// -90° (twelve o'clock).
		canvas.drawArc(ringBounds, -90, PROGRESS_FACTOR * progress, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(centerColor);
		// The radius is half the ring bounds less half the stroke, so the fill meets the ring's
		// inner edge: bounds 100 wide with ringWidth 10 give ringBounds 90 wide and radius 45 - 5
		// = 40.
		canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(), ringBounds.width() / 2 - half, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Any value left unset stays 0: zero ring width and fully transparent colours.
	 */
	public static class Builder {
		private int ringWidth;
		private int outlineColor;
		private int ringColor;
		private int centerColor;

		public Builder setRingWidth(int ringWidth) {
			this.ringWidth = ringWidth;
			return this;
		}

		public Builder setOutlineColor(int outlineColor) {
			this.outlineColor = outlineColor;
			return this;
		}

		public Builder setRingColor(int ringColor) {
			this.ringColor = ringColor;
			return this;
		}

		public Builder setCenterColor(int centerColor) {
			this.centerColor = centerColor;
			return this;
		}

		public CircularProgressDrawable create() {
			return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
		}
	}
}
