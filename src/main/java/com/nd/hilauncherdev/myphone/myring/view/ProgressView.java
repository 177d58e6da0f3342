/*
 * Draws a round progress button: a gray disc, a blue pie wedge for progress, a light inner disc
 * that leaves a 5-pixel blue ring, and a pause or play glyph in the middle. The setters only store
 * values and none of them redraws, so the caller invalidates the view after changing them. setMax
 * must come before setProgress, because progress is turned into an angle at that moment.
 */
package com.nd.hilauncherdev.myphone.myring.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
	private float maxValue;
	private float sweepAngle;
	private float radius;
	private float innerStart;
	private float innerEnd;
	private boolean spinning;
	private boolean paused;
	private RectF rect;
	private Path path;
	private Paint paint;

	public ProgressView(Context context) {
		super(context);
		initPaint();
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// 设置字体大小
		paint.setTextSize(15);
		rect = new RectF();
		path = new Path();
	}

	public final void setProgress(float progress) {
		// The angle is progress over max times 360: max 200 and progress 50 give 90 degrees.
		sweepAngle = progress / maxValue * 360;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final void setSweepAngle(float sweepAngle) {
		this.sweepAngle = sweepAngle;
	}

	public final void setSpinning(boolean spinning) {
		this.spinning = spinning;
	}

	public final void setMax(float max) {
		this.maxValue = max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画最外层的大圆环
		int albumColor = Color.parseColor("#888f8f8f");
		paint.setColor(albumColor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(radius, radius, radius, paint);
		// 画外层的中等圆环
		int roundColor = Color.parseColor("#33B5E5");
		paint.setColor(roundColor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		rect.set(0, 0, radius * 2, radius * 2);
		if (spinning) {
			// Spinning draws a fixed 45-degree wedge that starts at sweepAngle, so stepping the
			// angle rotates it.
			canvas.drawArc(rect, -90 + sweepAngle, 45, true, paint);
		} else {
			// Starting at -90 puts zero at the top, and the wedge fills clockwise.
			canvas.drawArc(rect, -90, sweepAngle, true, paint);
		}
		// 画内层的小圆环
		int innerBg = Color.parseColor("#eeeeee");
		paint.setColor(innerBg);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(radius, radius, radius - 5, paint);
		// 画控制按钮
		int pauseColor = Color.parseColor("#33B5E5");
		paint.setColor(pauseColor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Paused draws two bars, each a third of the inner box wide with a third between them;
		// otherwise it draws a right-pointing triangle.
		if (paused) {
		    //绘制两个长方块
		    rect.set(innerStart, innerStart, innerStart + (innerEnd - innerStart) / 3, innerEnd);
		    canvas.drawRect(rect, paint);
		    rect.set(innerStart + (innerEnd - innerStart) * 2 / 3, innerStart, innerEnd, innerEnd);
		    canvas.drawRect(rect, paint);
		} else {
		    path.reset();
		    path.moveTo(innerStart, innerStart);
		    path.lineTo(innerStart, innerEnd);
		    path.lineTo(innerEnd, innerStart + (innerEnd - innerStart) / 2);
		    path.close();
		    canvas.drawPath(path, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float freeWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (freeWidth == radius) {
			return;
		}
		radius = freeWidth;
		// 如果高度宽度不相等，就以低的那个作为初始值
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (height < radius) {
			radius = height;
		}
		// 边长除以2得到半径
		radius /= 2;
		// The glyph box runs from 0.7 to 1.3 times the radius on both axes. A 100-pixel side gives
		// radius 50 and a box from 35 to 65.
		innerStart = radius / 2 + radius / 5;
		innerEnd = radius * 3 / 2 - radius / 5;
		
	}
}
