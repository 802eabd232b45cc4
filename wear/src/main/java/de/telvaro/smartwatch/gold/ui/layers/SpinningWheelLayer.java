/*
 * Draws one drawable at its intrinsic size, centred on the watch face and turned about that
 * centre. Each draw adds speed times the seconds elapsed since the previous draw and keeps the
 * angle within one turn. The sign set by setRotationRight or setRotationLeft picks the direction.
 * Nothing is drawn, and no time is counted, until a drawable is set.
 */
package de.telvaro.smartwatch.gold.ui.layers;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.views.layers.BasicLayer;

import java.util.Calendar;

public class SpinningWheelLayer extends BasicLayer {

	private Drawable mWheelDrawable;

	/**
	 * Degrees per second; the default of 6 makes one turn per minute.
	 */
	private float mSpeed;
	
	private float mRightRotation;
	private float mRotationDegree;
	private long lastDrawTime;
	
	
	public SpinningWheelLayer() {
		super();
		mSpeed = 6f;
		mRightRotation = 1f;
		mRotationDegree = 0f;
		lastDrawTime = Calendar.getInstance().getTimeInMillis();
	}
	
	@Override
	public void onDraw(WatchFace watchFace, Canvas canvas) {
		super.onDraw(watchFace, canvas);
		
		// Because lastDrawTime only advances inside this block, setting a drawable late makes the
		// first frame jump by all the time since construction.
		if(mWheelDrawable != null) {
			
			mRotationDegree += getRotationDegree(watchFace);
			mRotationDegree %= 360f;
			
			PointF center = watchFace.getWatchFaceCenter();
			float hWidth = mWheelDrawable.getIntrinsicWidth() / 2f;
			float hHeight = mWheelDrawable.getIntrinsicHeight() / 2f;
						
			canvas.save();
			canvas.rotate(mRightRotation * mRotationDegree, center.x, center.y);
			mWheelDrawable.setBounds((int)(center.x - hWidth), (int)(center.y - hHeight), (int)(center.x + hWidth), (int)(center.y + hHeight));
			mWheelDrawable.draw(canvas);
			canvas.restore();
		}
		
	}
	
	private float getRotationDegree(WatchFace watchFace) {
		
		long time = watchFace.getCalendar().getTimeInMillis();
		
		// Example: 500 ms elapsed at speed 6 gives (500 * 6) / 1000 = 3 degrees.
		float rotation = ((time - lastDrawTime) * mSpeed) / 1000f;
		lastDrawTime = time;
		
		return rotation;
	}
	
	public void setRotationRight() {
		mRightRotation = 1f;
	}
	
	public void setRotationLeft() {
		mRightRotation = -1f;
	}
	
	public void setSpeed(float speed) {
		mSpeed = speed;
	}
	
	public Drawable getWheelDrawable() {
		return mWheelDrawable;
	}
	
	public void setWheelDrawable(Drawable wheelDrawable) {
		mWheelDrawable = wheelDrawable;
	}

}
