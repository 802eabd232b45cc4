/*
 * Builds a layered analog watch face: onCreate creates background, hour-indicator, three
 * spinning-gear, frame-shadow, frame, hand and centre-screw layers and adds them one after another
 * to the WatchFace. updateGraphics then chooses each layer's drawable, dimmed drawable and
 * visibility from three SettingsStore values (gears on, hour indicators on, colour) and from
 * isRound(). It runs once at the end of onCreate, again whenever the store notifies
 * mSettingsStoreListener, and again from onApplyWindowInsets. The listener registered in onCreate
 * is removed in onDestroy, and every drawable is looked up through the shared ScaledDrawable
 * helper.
 */
package de.telvaro.smartwatch.gold.ui;

import android.graphics.drawable.Drawable;
import android.view.WindowInsets;

import co.caldevo.library.model.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.services.CaldeVoService;
import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.views.layers.DrawableLayer;
import co.caldevo.library.ui.views.layers.HourHandLayer;
import co.caldevo.library.ui.views.layers.MinuteHandLayer;
import co.caldevo.library.ui.views.layers.SecondsHandLayer;

import de.telvaro.smartwatch.gold.WatchApplication;
import de.telvaro.smartwatch.gold.model.SettingsStore;
import de.telvaro.smartwatch.gold.ui.layers.SpinningWheelLayer;
import gold.watch.face.R;

public class GoldWatchService extends CaldeVoService {
    private WatchFace mWatchFace;
    /**
     * Its normal drawable alternates between gear and plain artwork in updateGraphics, and it also
     * gets a shape-only dimmed drawable there.
     */
    private DrawableLayer mBackGroundLayer;
    /**
     * This layer gets no drawable in onCreate; updateGraphics sets one and decides its final
     * visibility from the hour-indicator setting.
     */
    private DrawableLayer mHourIndicators;
    /**
     * The frame and its shadow are shown only while gears are on, but their drawables are
     * refreshed on every updateGraphics call.
     */
    private DrawableLayer mFrame;
    private DrawableLayer mFrameShadow;
    private HourHandLayer mHourHandLayer;
    private MinuteHandLayer mMinuteHandLayer;
    private DrawableLayer mGoldScrewLayer;
    private DrawableLayer mSilverScrewLayer;
    /**
     * The three wheels are shown or hidden together with the gear setting; only their positions
     * depend on the face shape.
     */
    private SpinningWheelLayer mWheelOne;
    private SpinningWheelLayer mWheelTwo;
    private SpinningWheelLayer mWheelThree;

    /**
     * Every drawable in this class comes from this helper, and updateGraphics and all getters use
     * it, so it must be set before either runs.
     */
    private ScaledDrawable mScaledDrawable;
    /**
     * It stays null until onCreate assigns it; onDestroy and the listener both check for that.
     */
    private SettingsStore mSettingsStore;

    @Override
    public void onCreate() {
        super.onCreate();

        // These fields are kept because updateGraphics and every getter below read them after
        // onCreate returns.
        mWatchFace = getWatchFace();
        mScaledDrawable = getScaledDrawable();

        // The application instance must be a WatchApplication, or this cast throws
        // ClassCastException. updateGraphics() reads this store, so it is assigned before any
        // layer is configured.
        mSettingsStore = ((WatchApplication) SmartWatchWearApplication.getInstance()).getSettingsStore();

        // No drawable is set here; the updateGraphics call at the end of onCreate sets the normal
        // and dimmed drawables.
        mBackGroundLayer = new DrawableLayer();
        mWatchFace.addLayer(mBackGroundLayer);

        mHourIndicators = new DrawableLayer();
        mWatchFace.addLayer(mHourIndicators);

        /** Add Wheels **/
        mWheelOne = new SpinningWheelLayer();
        // Each wheel's drawable is fixed and depends on neither colour nor shape, so
        // updateGraphics never replaces it.
        mWheelOne.setWheelDrawable(mScaledDrawable.getScaledDrawable(R.drawable.gear1));
        // Speeds 6, 12 and 18 are in the ratio 1:2:3. Wheel two also calls setRotationLeft(), and
        // the other two keep their default direction.
        mWheelOne.setSpeed(6.0f);
        // This starting visibility is overridden by updateGraphics, which hides all three wheels
        // when gears are off.
        mWheelOne.setVisible(true);
        mWatchFace.addLayer(mWheelOne);

        mWheelTwo = new SpinningWheelLayer();
        mWheelTwo.setWheelDrawable(mScaledDrawable.getScaledDrawable(R.drawable.gear2));
        mWheelTwo.setSpeed(12.0f);
        mWheelTwo.setRotationLeft();
        mWheelTwo.setVisible(true);
        mWatchFace.addLayer(mWheelTwo);

        mWheelThree = new SpinningWheelLayer();
        mWheelThree.setWheelDrawable(mScaledDrawable.getScaledDrawable(R.drawable.gear3));
        mWheelThree.setSpeed(18.0f);
        mWheelThree.setVisible(true);
        mWatchFace.addLayer(mWheelThree);

        mFrameShadow = new DrawableLayer();
        // This first drawable reflects the settings at creation time; updateGraphics sets it again
        // on every call.
        mFrameShadow.setDrawable(getFrameShadow());
        mFrameShadow.setVisible(true);
        mWatchFace.addLayer(mFrameShadow);

        mFrame = new DrawableLayer();
        mFrame.setDrawable(getFrame());
        mFrame.setVisible(true);
        mWatchFace.addLayer(mFrame);

        // The hands and screws never receive a setVisible call in this class, so the gear and
        // indicator settings do not affect them.
        mHourHandLayer = new HourHandLayer();
        mHourHandLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.hours));
        mWatchFace.addLayer(mHourHandLayer);

        mMinuteHandLayer = new MinuteHandLayer();
        mMinuteHandLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.minutes));
        mWatchFace.addLayer(mMinuteHandLayer);

        mGoldScrewLayer = new DrawableLayer();
        mGoldScrewLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.center));
        mWatchFace.addLayer(mGoldScrewLayer);

        // It is held in a local variable rather than a field because nothing changes this layer
        // after onCreate.
        SecondsHandLayer secondsHandLayer = new SecondsHandLayer();
        secondsHandLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.sec));
        // The seconds hand is hidden in the dimmed state. The silver screw below stays visible in
        // that state.
        secondsHandLayer.setVisibleWhenDimmed(false);
        mWatchFace.addLayer(secondsHandLayer);

        mSilverScrewLayer = new DrawableLayer();
        mSilverScrewLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.center_silver));
        // Its dimmed drawable, the same center_abient resource the gold screw uses, is set in
        // updateGraphics.
        mSilverScrewLayer.setVisibleWhenDimmed(true);
        mWatchFace.addLayer(mSilverScrewLayer);

        // Registered last so a callback can never reach a layer that has not been created yet.
        mSettingsStore.registerListener(mSettingsStoreListener);
        // This first call applies the stored settings and the current shape to every layer built
        // above.
        updateGraphics();
    }

    @Override
    public void onDestroy() {
        // mSettingsStore is still null if onCreate did not reach its assignment, so unregistering
        // is skipped in that case.
        if (mSettingsStore != null) {
            // This matches the registration at the end of onCreate.
            mSettingsStore.unregisterListener(mSettingsStoreListener);
        }
        super.onDestroy();
    }

    /**
     * The field is initialised when the service object is constructed, before onCreate, so its
     * callback has to tolerate a null mSettingsStore.
     */
    protected DataItemStore.DataItemStoreListener mSettingsStoreListener = new DataItemStore.DataItemStoreListener() {

        @Override
        public void onDataItemStoreUpdated(boolean loadedFirstValue) {
            // A callback that arrives before onCreate has assigned the store is ignored, because
            // updateGraphics would dereference the null store.
            if (mSettingsStore != null) {
                updateGraphics();
                // A settings change needs an explicit redraw request; onApplyWindowInsets calls
                // updateGraphics without this call.
                mWatchFace.invalidateWatchFace();
            }
        }
    };

    @Override
    protected void onApplyWindowInsets(WindowInsets insets) {
        // Re-runs updateGraphics() so every isRound()-dependent drawable and wheel position is
        // chosen again with the current shape.
        updateGraphics();
    }

    /**
     * Applies the gear, hour-indicator and colour settings to the layers. It is safe to call
     * repeatedly, because each call sets drawables again from the current settings and shape.
     */
    private void updateGraphics() {
        // Example: with gears on and indicators off, the background and indicators get gear
        // artwork and the wheels, frame and shadow become visible, and the indicator check below
        // then hides the indicators.
        if (mSettingsStore.isGearOn()) {
            mBackGroundLayer.setDrawable(getBackgroundGearsDrawable());
            mHourIndicators.setDrawable(getHourIndicatorsGearsDrawable());

            mWheelOne.setVisible(true);
            mWheelTwo.setVisible(true);
            mWheelThree.setVisible(true);

            mFrameShadow.setVisible(true);
            mFrame.setVisible(true);

            // These dimmed flags are set only in this branch; the else branch leaves them
            // unchanged while it hides the layers.
            mWheelOne.setVisibleWhenDimmed(false);
            mWheelTwo.setVisibleWhenDimmed(false);
            mWheelThree.setVisibleWhenDimmed(false);
            mFrameShadow.setVisibleWhenDimmed(false);
            mFrame.setVisibleWhenDimmed(false);
            mHourIndicators.setVisibleWhenDimmed(false);
        } else {
            mBackGroundLayer.setDrawable(getBackgroundDrawable());
            mHourIndicators.setDrawable(getHourIndicatorsDrawable());

            // With gears off, the wheels, frame and shadow are hidden, and the background and
            // indicators switch to plain, gear-free artwork.
            mWheelOne.setVisible(false);
            mWheelTwo.setVisible(false);
            mWheelThree.setVisible(false);

            mFrameShadow.setVisible(false);
            mFrame.setVisible(false);
        }

        // This check runs after the gear branch, so it decides the hour indicators' final
        // visibility. When indicators are on, their visibleWhenDimmed is forced to false even if
        // gears are off.
        if (mSettingsStore.isHourIndicatorOn()) {
            mHourIndicators.setVisible(true);
            mHourIndicators.setVisibleWhenDimmed(false);
        } else {
            // When indicators are off, visibleWhenDimmed is left unchanged, because the layer is
            // already hidden.
            mHourIndicators.setVisible(false);
        }

        // Dimmed drawables depend only on shape, not colour, but they are set on every call so a
        // change in isRound() is picked up.
        mBackGroundLayer.setDimmedDrawable(getBackgroundAmbientDrawable());

        // Both screws use one dimmed drawable, so the gold and silver screws look the same in the
        // dimmed state.
        mGoldScrewLayer.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.center_abient));
        mSilverScrewLayer.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.center_abient));
        mHourHandLayer.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.hours_ambient));
        mMinuteHandLayer.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.minutes_ambient));

        // The frame and shadow are refreshed even while hidden, so they already match the current
        // colour and shape when gears are turned back on.
        mFrame.setDrawable(getFrame());
        mFrameShadow.setDrawable(getFrameShadow());

        // Wheel positions are recalculated on every call, so a change of shape reported through
        // the insets moves the gears.
        setWheelOnePosition();
        setWheelTwoPosition();
        setWheelThreePosition();
    }

    /**
     * getColor() must not return null, because switching on a null enum throws
     * NullPointerException. Any enum value without a case falls through to the gold drawable. The
     * other colour-based getters below follow the same rule.
     */
    protected Drawable getBackgroundDrawable() {
        // The shape is checked first and the colour second, which gives five colours for each of
        // the two shapes; a missing case falls back to the gold image for the current shape.
        if (isRound()) {
            switch (mSettingsStore.getColor()) {
                case GOLD:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_round_gold);
                case RED:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_round_red);
                case GREEN:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_round_green);
                case BLUE:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_round_blue);
                case PINK:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_round_pink);
            }
            return mScaledDrawable.getScaledDrawable(R.drawable.bg_round_gold);
        } else {
            switch (mSettingsStore.getColor()) {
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
            }
            return mScaledDrawable.getScaledDrawable(R.drawable.bg_rectangular_gold);
        }
    }

    /**
     * The dimmed background has no colour variant and depends only on the shape.
     */
    protected Drawable getBackgroundAmbientDrawable() {
        return isRound() ? mScaledDrawable.getScaledDrawable(R.drawable.bg_round_ambient) : mScaledDrawable.getScaledDrawable(R.drawable.bg_rect_ambient);
    }

    /**
     * This getter is used only while gears are on, and it follows the same shape-then-colour
     * lookup and gold fallback as getBackgroundDrawable.
     */
    protected Drawable getBackgroundGearsDrawable() {
        if (isRound()) {
            switch (mSettingsStore.getColor()) {
                case GOLD:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_gold_round_gears);
                case RED:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_red_round_gears);
                case GREEN:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_green_round_gears);
                case BLUE:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_blue_round_gears);
                case PINK:
                    return mScaledDrawable.getScaledDrawable(R.drawable.bg_pink_round_gears);
            }
            return mScaledDrawable.getScaledDrawable(R.drawable.bg_gold_round_gears);
        } else {
            switch (mSettingsStore.getColor()) {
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
            }
            return mScaledDrawable.getScaledDrawable(R.drawable.bg_gold_rect_gears);
        }
    }

    protected Drawable getHourIndicatorsDrawable() {
        // The hour indicators have no colour variant; only the shape and the gear setting (see the
        // next getter) change which image is used.
        return isRound() ? mScaledDrawable.getScaledDrawable(R.drawable.hours_round) : mScaledDrawable.getScaledDrawable(R.drawable.hours_rect);
    }

    protected Drawable getHourIndicatorsGearsDrawable() {
        return isRound() ? mScaledDrawable.getScaledDrawable(R.drawable.hours_round_gears) : mScaledDrawable.getScaledDrawable(R.drawable.hours_rect_gears);
    }

    /**
     * Every shadow drawable has a _gears suffix. This layer is shown only when gears are on.
     */
    protected Drawable getFrameShadow() {
        if (isRound()) {
            switch (mSettingsStore.getColor()) {
                case GOLD:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_gold_gears);
                case RED:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_red_gears);
                case GREEN:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_green_gears);
                case BLUE:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_blue_gears);
                case PINK:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_pink_gears);
            }
            return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_round_gold_gears);
        } else {
            switch (mSettingsStore.getColor()) {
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
            }
            return mScaledDrawable.getScaledDrawable(R.drawable.frame_shadow_rect_gold_gears);
        }
    }

    /**
     * This getter is built like getFrameShadow, with the same gold fallback for each shape, but
     * its resources have no _gears suffix.
     */
    protected Drawable getFrame() {
        if (isRound()) {
            switch (mSettingsStore.getColor()) {
                case GOLD:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_round_gold);
                case RED:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_round_red);
                case GREEN:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_round_green);
                case BLUE:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_round_blue);
                case PINK:
                    return mScaledDrawable.getScaledDrawable(R.drawable.frame_round_pink);
            }
            return mScaledDrawable.getScaledDrawable(R.drawable.frame_round_gold);
        } else {
            switch (mSettingsStore.getColor()) {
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
            }
            return mScaledDrawable.getScaledDrawable(R.drawable.frame_rect_gold);
        }
    }

    /**
     * Round and rectangular faces use different coordinates, because the gear artwork differs
     * between the two shapes.
     */
    protected void setWheelOnePosition() {
        if (isRound()) {
            // Compared with the round position, the rectangular one raises the first value by
            // 0.0272 and the second by 0.069.
            mWheelOne.setPosition(0.6728f, 0.686f);
        } else {
            mWheelOne.setPosition(0.70f, 0.755f);
        }
    }

    protected void setWheelTwoPosition() {
        if (isRound()) {
            // Compared with the round position, the rectangular one lowers the first value by
            // 0.016 and raises the second by 0.1.
            mWheelTwo.setPosition(0.795f, 0.785f);
        } else {
            mWheelTwo.setPosition(0.779f, 0.885f);
        }
    }

    protected void setWheelThreePosition() {
        if (isRound()) {
            // Wheel three uses the same position for both shapes.
            mWheelThree.setPosition(0.63f, 0.846f);
        } else {
            mWheelThree.setPosition(0.63f, 0.846f);
        }
    }

}
