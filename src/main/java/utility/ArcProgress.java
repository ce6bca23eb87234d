/*
 * Draws the battery level as an arc with a grey track, a colour chosen by the level, and a centred
 * percentage, redrawn on each setProgress call.
 */
package utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circle-mode gauge of the main screen: the battery level as an arc, its percentage in the middle.
 */
public class ArcProgress extends View {

	/**
	 * Angles run clockwise from three o'clock, so the arc runs from 135° round to 405° (45°),
	 * leaving the 90° gap at the bottom.
	 */
	private static final float START_ANGLE = 135f;
	private static final float ARC_ANGLE = 270f;

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private int progress = 0;

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The value is drawn as given: 40 sweeps 270 * 40 / 100 = 108°.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The gauge is a square on the shorter side, centred: at 400x300, size 300 and stroke 25
		// give bounds 25..275, shifted 50 px right.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		arcPaint.setStrokeWidth(stroke);
		// The inset by one stroke keeps the thick line inside the square.
		arcBounds.set(stroke, stroke, size - stroke, size - stroke);
		arcBounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);

		arcPaint.setColor(Color.DKGRAY);
		canvas.drawArc(arcBounds, START_ANGLE, ARC_ANGLE, false, arcPaint);
		// Above 50 is green, 26 to 50 yellow, 25 and below red.
		arcPaint.setColor(progress > 50 ? Color.GREEN : progress > 25 ? Color.YELLOW : Color.RED);
		canvas.drawArc(arcBounds, START_ANGLE, ARC_ANGLE * progress / 100, false, arcPaint);

		textPaint.setTextSize(size / 4);
		// The baseline is lowered by size/12 so the text sits about on the centre.
		canvas.drawText(progress + "%", arcBounds.centerX(), arcBounds.centerY() + size / 12, textPaint);
	}
}
