/*
 * Draws a ring chart in three layers: a white disc, then one filled wedge per color, then a
 * smaller white disc that hollows out the center. The wedges run in array order from beginDegree,
 * and each one starts at the sum of the earlier percentages scaled to 360 degrees. The arrays can
 * be replaced through setters. onDraw takes colors.length as the slice count, so
 * distributionPercents must be at least that long.
 */
package com.michael.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class PieChart extends View {

	/**
	 * 起始角度
	 */
	private int beginDegree = 0;

	/**
	 * 说明字符串
	 */
	private String[] distributionStrings = { "Android", "IOS", "WinPhone", "Others" };

	/**
	 * 所占比例
	 */

	private int[] distributionPercents = { 60, 10, 10, 20 };

	/**
	 * 所占颜色
	 */

	private int[] colors = { Color.RED, Color.BLUE, Color.GREEN, Color.GRAY };

	private Paint paint = new Paint();

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public PieChart(Context context) {
		this(context, null);
	}

	public PieChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both the center and the radius come from half the width, so the chart fits only when the
		// height is at least the width. A width of 400 puts a circle of radius 200 at (200,200).
		int x = getWidth()/2;
		int outterRadius = x;
		

		/**
		 * 画白色圆圈
		 */

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, x, outterRadius, paint);
		Log.e("log", x + "");
		// The bounding square of the outer circle, shared by every drawArc call below.
		RectF rect = new RectF(x - outterRadius, x - outterRadius, x + outterRadius, x + outterRadius);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		/**
		 * 画饼状图
		 */
		int endPoisition;
		int startPosition;
		for (int i = 0; i < colors.length; i++) {
			paint.setColor(colors[i]);
			startPosition = 0;
			endPoisition = 0;
			// Adds up the percentages before slice i. With 60,10,10,20 and i=2 the start is 70, so
			// the wedge begins at 70*360/100 = 252 degrees past beginDegree.
			for (int j = 0; j < i; j++) {
				startPosition += distributionPercents[j];
				endPoisition += distributionPercents[j];
			}
			endPoisition += distributionPercents[i];
			Log.e("log", "开始度数====" + startPosition * 360 / 100 + " 弧度====" + distributionPercents[i] * 360 / 100 + " 颜色：" + i);
			// Integer math truncates the angles. Each sweep is 5 degrees short, which leaves a gap
			// after every wedge: 60% sweeps 216-5 = 211 degrees. useCenter true closes each arc to
			// the center as a wedge.
			canvas.drawArc(rect, (beginDegree + startPosition * 360 / 100), (distributionPercents[i] * 360 / 100 - 5), true, paint);

		}
		/**
		 * 画内圆
		 */
		int num = x;
		// The inner radius is two thirds of the outer one. A width of 400 gives 200 outer and 133
		// inner, so the ring is 67 pixels wide.
		int innerRadius = 2 * num / 3;
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		
		canvas.drawCircle(x, x, innerRadius, paint);
	}

	public int[] getColors() {
		return colors;
	}

	/**
	 * None of the setters call invalidate, so new data shows only on the next redraw.
	 */
	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public String[] getDistributionStrings() {
		return distributionStrings;
	}

	public void setDistributionStrings(String[] distributionStrings) {
		this.distributionStrings = distributionStrings;
	}

	public int[] getDistributionPercents() {
		return distributionPercents;
	}

	public void setDistributionPercents(int[] distributionPercents) {
		this.distributionPercents = distributionPercents;
	}

}
