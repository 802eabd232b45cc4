/*
 * Builds an analog watch face as a stack of drawable layers and keeps it in sync with the settings
 * store, while subclasses supply shape-specific artwork and gear positions through the abstract
 * hooks. onCreate fetches the store from the application and reads the color first, because the
 * drawable hooks depend on it. It then adds the layers, connects a Wearable API client, and
 * registers a listener before reloading the store. Each store update re-picks drawables for the
 * current color, shows or hides the gear-related and hour-indicator layers, and redraws.
 */
package de.telvaro.smartwatch.gold.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import co.caldevo.library.model.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.activities.AnotherWatchFaceActivity;
import co.caldevo.library.ui.views.layers.DrawableLayer;
import co.caldevo.library.ui.views.layers.HourHandLayer;
import co.caldevo.library.ui.views.layers.MinuteHandLayer;
import co.caldevo.library.ui.views.layers.SecondsHandLayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import de.telvaro.smartwatch.gold.WatchApplication;
import de.telvaro.smartwatch.gold.model.SettingsStore;
import de.telvaro.smartwatch.gold.ui.layers.SpinningWheelLayer;

import gold.watch.face.R;

public abstract class GoldActivity extends AnotherWatchFaceActivity {

    private DrawableLayer mBackGroundLayer;
    private DrawableLayer mFrame;
    private DrawableLayer mFrameShadow;

    protected ScaledDrawable mScaledDrawable;
    protected WatchFace mWatchFace;
    private DrawableLayer mHourIndicators;
    protected SettingsStore mSettingsStore;
    protected SettingsStore.Color mBackGroundColor;
    protected GoogleApiClient mGoogleApiClient;

    protected SpinningWheelLayer mWheelOne;
    protected SpinningWheelLayer mWheelTwo;
    protected SpinningWheelLayer mWheelThree;
    /**
     * Created at field initialization, before onCreate assigns mSettingsStore, hence the null
     * check inside.
     */
    protected DataItemStore.DataItemStoreListener mSettingsStoreListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean loadedFirstValue) {
            if (mSettingsStore != null) {
                mBackGroundColor = mSettingsStore.getColor();
                Log.d("TAG", mBackGroundColor.toString());
                // Frame and shadow are refreshed for the new color even when about to be hidden,
                // so they are already right if gears are switched back on.
                mFrame.setDrawable(getFrame());
                mFrameShadow.setDrawable(getFrameShadow());
                // Gears on selects the gear variants of background and hour indicators and shows
                // the three wheels, shadow and frame; gears off selects the plain variants and
                // hides those five layers.
                if (mSettingsStore.isGearOn()) {
                    mBackGroundLayer.setDrawable(getBackgroundGearsDrawable());
                    mHourIndicators.setDrawable(getHourIndicatorsGearsDrawable());
                    mWheelOne.setVisible(true);
                    mWheelTwo.setVisible(true);
                    mWheelThree.setVisible(true);
                    mFrameShadow.setVisible(true);
                    mFrame.setVisible(true);
                } else {
                    mBackGroundLayer.setDrawable(getBackgroundDrawable());
                    mHourIndicators.setDrawable(getHourIndicatorsDrawable());
                    mWheelOne.setVisible(false);
                    mWheelTwo.setVisible(false);
                    mWheelThree.setVisible(false);
                    mFrameShadow.setVisible(false);
                    mFrame.setVisible(false);
                }
                // Hour-indicator visibility is independent of the gear flag, though its drawable
                // was just chosen by that flag above.
                if (mSettingsStore.isHourIndicatorOn()) {
                    mHourIndicators.setVisible(true);
                } else {
                    mHourIndicators.setVisible(false);
                }
                // Requests a redraw so the changed drawables and visibility show up.
                mWatchFace.invalidateWatchFace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWatchFace = getWatchFace();
        mScaledDrawable = getScaledDrawable();

        mSettingsStore = ((WatchApplication) SmartWatchWearApplication.getInstance()).getSettingsStore();
        // Must be read before any drawable hook below, since those hooks switch on this color.
        mBackGroundColor = mSettingsStore.getColor();

        // Initial setup always uses the gear variants with wheels, shadow and frame visible; until
        // the listener runs, the stored gear and hour-indicator settings are not applied.
        mBackGroundLayer = new DrawableLayer();
        mBackGroundLayer.setDrawable(getBackgroundGearsDrawable());
        mWatchFace.addLayer(mBackGroundLayer);

        mHourIndicators = new DrawableLayer();
        mHourIndicators.setDrawable(getHourIndicatorsGearsDrawable());
        mWatchFace.addLayer(mHourIndicators);

        mWheelOne = new SpinningWheelLayer();
        mWheelOne.setWheelDrawable(mScaledDrawable.getScaledDrawable(R.drawable.gear1));
        // Called after mWheelOne is assigned because the hook positions that field; the same
        // ordering holds for the other two wheels.
        setWheelOnePosition();
        mWheelOne.setSpeed(6);
        mWheelOne.setVisible(true);
        mWatchFace.addLayer(mWheelOne);

        mWheelTwo = new SpinningWheelLayer();
        mWheelTwo.setWheelDrawable(mScaledDrawable.getScaledDrawable(R.drawable.gear2));
        setWheelTwoPosition();
        mWheelTwo.setSpeed(12);
        // Only the second wheel is set to turn left, so it counter-rotates against the other two.
        mWheelTwo.setRotationLeft();
        mWheelTwo.setVisible(true);
        mWatchFace.addLayer(mWheelTwo);

        mWheelThree = new SpinningWheelLayer();
        mWheelThree.setWheelDrawable(mScaledDrawable.getScaledDrawable(R.drawable.gear3));
        setWheelThreePosition();
        mWheelThree.setSpeed(18);
        mWheelThree.setVisible(true);
        mWatchFace.addLayer(mWheelThree);

        mFrameShadow = new DrawableLayer();
        mFrameShadow.setDrawable(getFrameShadow());
        mFrameShadow.setVisible(true);
        mWatchFace.addLayer(mFrameShadow);

        mFrame = new DrawableLayer();
        mFrame.setDrawable(getFrame());
        mFrame.setVisible(true);
        mWatchFace.addLayer(mFrame);

        HourHandLayer hourHand = new HourHandLayer();
        hourHand.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.hours));
        // The same artwork serves as the dimmed drawable for the hands and the gold screw, so they
        // look unchanged when dimmed.
        hourHand.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.hours));
        mWatchFace.addLayer(hourHand);

        MinuteHandLayer minuteHand = new MinuteHandLayer();
        minuteHand.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.minutes));
        minuteHand.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.minutes));
        mWatchFace.addLayer(minuteHand);

        DrawableLayer goldScrew = new DrawableLayer();
        goldScrew.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.center));
        goldScrew.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.center));
        mWatchFace.addLayer(goldScrew);

        SecondsHandLayer secondHand = new SecondsHandLayer();
        secondHand.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.sec));
        secondHand.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.sec));
        // The seconds hand and the silver screw added after it are both hidden while dimmed.
        secondHand.setVisibleWhenDimmed(false);
        mWatchFace.addLayer(secondHand);

        DrawableLayer silverScrew = new DrawableLayer();
        silverScrew.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.center_silver));
        silverScrew.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.center_silver));
        silverScrew.setVisibleWhenDimmed(false);
        mWatchFace.addLayer(silverScrew);
        // Client for the Wearable API, passed to the store's reload and commit calls; connect()
        // returns before the connection completes.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
        // The listener is registered before reload so an update triggered by the reload reaches
        // it.
        mSettingsStore.registerListener(mSettingsStoreListener);
        mSettingsStore.reload(mGoogleApiClient);
        mSettingsStore.commit(mGoogleApiClient);
    }

    @Override
    protected void onDestroy() {
        // Null checks cover a destroy that follows an onCreate which failed before these fields
        // were set.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        if (mSettingsStore != null) {
            // The store belongs to the application and outlives this activity, so the listener,
            // which refers to this activity's layers, must be removed.
            mSettingsStore.unregisterListener(mSettingsStoreListener);
        }
        super.onDestroy();
    }

    /**
     * The drawable getters are called with mBackGroundColor already set and may use
     * mScaledDrawable. The "Gears" variants are used while gears are on, and the others while
     * gears are off.
     */
    protected abstract Drawable getHourIndicatorsDrawable();

    protected abstract Drawable getFrameShadow();

    protected abstract Drawable getFrame();

    protected abstract Drawable getBackgroundDrawable();

    protected abstract Drawable getBackgroundGearsDrawable();

    protected abstract Drawable getHourIndicatorsGearsDrawable();

    /**
     * Called once from onCreate right after mWheelOne is created; mWheelTwo and mWheelThree are
     * still null at that point.
     */
    protected abstract void setWheelOnePosition();

    /**
     * Called after mWheelTwo is created; mWheelThree is still null then.
     */
    protected abstract void setWheelTwoPosition();

    protected abstract void setWheelThreePosition();
}
