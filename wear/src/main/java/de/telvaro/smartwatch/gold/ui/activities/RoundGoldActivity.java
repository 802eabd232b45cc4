/*
 * Supplies the round-face artwork for GoldActivity: fixed positions for three wheels and the
 * hour-indicator, frame, frame-shadow and background drawables. Each colour-dependent getter
 * switches on the inherited mBackGroundColor and loads one resource through the inherited
 * mScaledDrawable. For any colour without its own case, the default branch loads the gold
 * resource, so a new colour shows gold artwork until each of the four switches gets a case for it.
 * If mBackGroundColor is null, the enum switch throws NullPointerException before the default
 * branch is reached.
 */
package de.telvaro.smartwatch.gold.ui.activities;

import android.graphics.drawable.Drawable;

import gold.watch.face.R;

public class RoundGoldActivity extends GoldActivity {

	/**
	 * The three wheels get separate constant coordinate pairs tied to the round artwork, so
	 * changing that artwork means checking all three pairs.
	 */
	@Override
	protected void setWheelOnePosition() {
		mWheelOne.setPosition(0.6728f, 0.686f);
	}

	@Override
	protected void setWheelTwoPosition() {
		mWheelTwo.setPosition(0.795f, 0.785f);		
	}

	@Override
	protected void setWheelThreePosition() {
		mWheelThree.setPosition(0.63f, 0.846f);		
	}

	/**
	 * Both hour-indicator getters return the same resource for every colour, unlike the frame and
	 * background getters below.
	 */
	@Override
	protected Drawable getHourIndicatorsGearsDrawable() {
		return mScaledDrawable.getScaledDrawable(R.drawable.hours_round_gears);
	}

	@Override
	protected Drawable getHourIndicatorsDrawable() {
		return mScaledDrawable.getScaledDrawable(R.drawable.hours_round);
	}

	@Override
	protected Drawable getFrame() {
		
		Drawable drawable;
		
		// Frame resources follow the pattern frame_round_<colour>, so adding a colour needs a
		// matching resource as well as a new case here.
		switch (mBackGroundColor) {
		case GOLD:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_round_gold);
			break;
		case RED:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_round_red);
			break;
		case GREEN:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_round_green);
			break;
		case BLUE:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_round_blue);
			break;
		case PINK:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_round_pink);
			break;
		default:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_round_gold);
			break;
		}
		
		return drawable;
	}

	@Override
	protected Drawable getFrameShadow() {
		
		Drawable drawable;
		
		// Every colour, gold included, maps to a shadow resource with the _gears suffix, so the
		// same shadow set is used whichever frame is shown.
		switch (mBackGroundColor) {
		case GOLD:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_gold_gears);
			break;
		case RED:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_red_gears);
			break;
		case GREEN:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_green_gears);
			break;
		case BLUE:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_blue_gears);
			break;
		case PINK:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_pink_gears);
			break;
		default:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_gold_gears);
			break;
		}
		
		return drawable;
	}

	@Override
	protected Drawable getBackgroundGearsDrawable() {
		
		Drawable drawable;
		
		// Gear backgrounds put the colour before "round" (bg_<colour>_round_gears), which is the
		// reverse of the plain backgrounds below.
		switch (mBackGroundColor) {
		case GOLD:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_gold_round_gears);
			break;
		case RED:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_red_round_gears);
			break;
		case GREEN:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_green_round_gears);
			break;
		case BLUE:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_blue_round_gears);
			break;
		case PINK:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_pink_round_gears);
			break;
		default:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_gold_round_gears);
			break;
		}
		
		return drawable;
	}

	@Override
	protected Drawable getBackgroundDrawable() {
		
		Drawable drawable;
		
		// Plain backgrounds put the colour last (bg_round_<colour>), and the default branch again
		// falls back to gold.
		switch (mBackGroundColor) {
		case GOLD:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_round_gold);
			break;
		case RED:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_round_red);
			break;
		case GREEN:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_round_green);
			break;
		case BLUE:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_round_blue);
			break;
		case PINK:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_round_pink);
			break;
		default:
			drawable = mScaledDrawable.getScaledDrawable(R.drawable.bg_round_gold);
			break;
		}
		
		return drawable;
	}
	

}
