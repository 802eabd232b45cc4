/*
 * Supplies the rectangular-face artwork and gear positions for the gold watch face, choosing
 * color-specific background, frame and frame-shadow resources from the current setting.
 */
package de.telvaro.smartwatch.gold.ui.activities;

import android.graphics.drawable.Drawable;

import gold.watch.face.R;

/**
 * A smart watch activity with a rectangular face.
 */
public class RectangleGoldActivity extends GoldActivity {

    @Override
    protected Drawable getBackgroundDrawable() {
        // Maps each of the five colors to its plain rectangular background; the default branch
        // falls back to gold artwork.
        switch (mBackGroundColor) {
            case GOLD:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_rectangular_gold);
            case RED:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_rectangular_red);
            case GREEN:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_rectangular_green);
            case BLUE:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_rectangular_blue);
            case PINK:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_rectangular_pink);
            default:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_rectangular_gold);
        }
    }

    @Override
    protected Drawable getBackgroundGearsDrawable() {
        // Same color mapping as the plain background, but for the gear variant shown while gears
        // are on.
        switch (mBackGroundColor) {
            case GOLD:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_gold_rect_gears);
            case RED:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_red_rect_gears);
            case GREEN:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_green_rect_gears);
            case BLUE:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_blue_rect_gears);
            case PINK:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_pink_rect_gears);
            default:
                return mScaledDrawable.getScaledDrawable(R.drawable.bg_gold_rect_gears);
        }
    }

    @Override
    protected Drawable getFrameShadow() {
        // Every color uses a gears-named shadow resource; the base class shows this layer only
        // while gears are on.
        switch (mBackGroundColor) {
            case GOLD:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_rect_gold_gears);
            case RED:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_rect_red_gears);
            case GREEN:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_rect_green_gears);
            case BLUE:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_rect_blue_gears);
            case PINK:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_rect_pink_gears);
            default:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_rect_gold_gears);
        }
    }

    @Override
    protected Drawable getFrame() {
        // Frame artwork per color, with gold as fallback; like the shadow, it is visible only
        // while gears are on.
        switch (mBackGroundColor) {
            case GOLD:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_rect_gold);
            case RED:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_rect_red);
            case GREEN:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_rect_green);
            case BLUE:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_rect_blue);
            case PINK:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_rect_pink);
            default:
                return mScaledDrawable.getScaledDrawable(R.drawable.frame_rect_gold);
        }
    }

    @Override
    protected Drawable getHourIndicatorsDrawable() {
        // Hour indicators do not depend on the color, only on the gear flag, which picks between
        // this and the gears variant.
        return mScaledDrawable.getScaledDrawable(R.drawable.hours_rect);
    }

    @Override
    protected Drawable getHourIndicatorsGearsDrawable() {
        // Used at creation and whenever gears are on.
        return mScaledDrawable.getScaledDrawable(R.drawable.hours_rect_gears);
    }

    @Override
    protected void setWheelOnePosition() {
        // The three wheel positions are fixed constants for the rectangular layout, set once in
        // onCreate and not on settings changes.
        mWheelOne.setPosition(0.7f, 0.755f);
    }

    @Override
    protected void setWheelTwoPosition() {
        // Second wheel, the one set to turn left.
        mWheelTwo.setPosition(0.779f, 0.885f);
    }

    @Override
    protected void setWheelThreePosition() {
        // Third wheel, the fastest of the three at speed 18.
        mWheelThree.setPosition(0.61f, 0.89f);
    }

}
