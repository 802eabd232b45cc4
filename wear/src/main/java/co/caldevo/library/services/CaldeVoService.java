/*
 * Base class for canvas watch faces that drives redraws from a handler timer, tracks an ON,
 * AMBIENT or OFF watch state, and forwards lifecycle, battery, store and connection events to
 * overridable hooks. The service builds one SmartWatchEngine in onCreate and returns that same
 * instance from onCreateEngine. The engine draws through a root layer that collects added layers,
 * and it implements WatchFace so those layers can read its size, centre, calendar and state.
 * Visibility changes connect or disconnect the Google API client, register or unregister the
 * time-zone receiver, and restart the timer; a successful connection reloads all data stores.
 * Requesting pedometer updates also schedules a daily alarm for the step-count receiver.
 */
package co.caldevo.library.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import co.caldevo.library.model.DefaultStore;
import co.caldevo.library.model.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.DataItemStoreContainer;
import co.caldevo.library.pedometer.Pedometer;
import co.caldevo.library.pedometer.StepCountReceiver;
import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;
import co.caldevo.library.ui.views.layers.CompoundBasicLayer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("WrongCall")
public abstract class CaldeVoService extends CanvasWatchFaceService
        implements Pedometer.OnStepCountReceivedListener {

    /**
     * Each rate maps the current time in milliseconds to the wait before the next timed redraw.
     */
    public enum RefreshRate {
        NEVER {
            @Override
            long getDelay(long currentTime) {
                return -1;
            }
        },
        /**
         * Returns -1 like NEVER, so no timed redraw is queued; redraws then come only from
         * onTimeTick and the other invalidate calls.
         */
        ONCE_PER_MINUTE {
            @Override
            long getDelay(long currentTime) {
                return -1;
            }
        },
        /**
         * Waits until the next whole second, so redraws land on second boundaries: at 12345 ms the
         * delay is 1000 - 345 = 655 ms.
         */
        ONCE_PER_SECOND {
            @Override
            long getDelay(long currentTime) {
                return 1000 - (currentTime % 1000);
            }
        },
        FPS_15 {
            @Override
            long getDelay(long currentTime) {
                return DELAY_15_FPS;
            }
        },
        FPS_30 {
            @Override
            long getDelay(long currentTime) {
                return DELAY_30_FPS;
            }
        };

        // a negative delay means no timed redraw is scheduled
        abstract long getDelay(long currentTime);
    }

    private static final String TAG = "DigitalWatchFaceService";

    /**
     * Integer division gives 33 ms here and 66 ms for 15 fps, so the real rates are slightly above
     * 30 and 15 frames per second.
     */
    private static final long DELAY_30_FPS = 1000 / 30;

    private static final long DELAY_15_FPS = 1000 / 15;

    private static final String PATH_WATCH_AWAKE = "/watch_awake";

    /**
     * Hour of day, on the 24-hour clock, at which the daily step-check alarm first fires.
     */
    private static final int STEPS_CHECK_HOUR = 2;

    private final BroadcastReceiver mBatteryLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBatteryIntent(intent);
        }
    };

    /**
     * Passes the service's own DefaultStore to the hook, so subclasses do not have to look it up.
     */
    private final DataItemStore.DataItemStoreListener mDefaultStoreListener = new DataItemStore.DataItemStoreListener() {
        @Override
        public void onDataItemStoreUpdated(boolean loadedFirstValue) {
            CaldeVoService.this.onDefaultStoreUpdated(loadedFirstValue, mDefaultStore);
        }
    };

    private DefaultStore mDefaultStore;

    private Pedometer mPedometer;

    private AlarmManager mAlarmManager;

    private PackageManager mPackageManager;

    private boolean mIsRound = false;

    private ScaledDrawable mScaledDrawable;

    private DataItemStoreContainer mStoreContainer;

    /**
     * Created once in onCreate and returned by onCreateEngine, so the service and its engine share
     * this single instance.
     */
    private SmartWatchEngine mEngine;

    public CaldeVoService() {
    }

    public boolean isRound() {
        return mIsRound;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Checked first because the lines below read the weather store and the store container
        // from SmartWatchWearApplication.getInstance().
        assertApplicationRegistered();

        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mPackageManager = getPackageManager();

        // Android runs the Application's onCreate before it creates services, so the weather store
        // built there already exists.
        mDefaultStore = SmartWatchWearApplication.getInstance().getWeatherStore();
        mPedometer = new Pedometer(this);
        mPedometer.setOnStepCountReceivedListener(this);

        mScaledDrawable = ScaledDrawable.getInstance(this);

        mStoreContainer = SmartWatchWearApplication.getInstance().getStoreContainer();

        mEngine = new SmartWatchEngine();

        // Unregistered in onDestroy, so the application-wide store stops calling back into a
        // destroyed service.
        mDefaultStore.registerListener(mDefaultStoreListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null checks cover a service whose onCreate threw before these fields were set.
        if (mDefaultStore != null) {
            mDefaultStore.unregisterListener(mDefaultStoreListener);
        }
        if (mPedometer != null) {
            mPedometer.disableListener();
        }
        // Called even when battery updates were never requested; the override below ignores the
        // IllegalArgumentException raised for an unknown receiver.
        unregisterReceiver(mBatteryLevelReceiver);
    }

    /**
     * Returns null when registration throws IllegalArgumentException. Otherwise it returns the
     * framework's result, which for a sticky broadcast is the latest intent.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Intent result = null;
        try {
            result = super.registerReceiver(receiver, filter);
        } catch (IllegalArgumentException e) {
            // nothing to do
        }
        return result;
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * ignored here so callers can unregister without checking first.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // nothing to do
        }
    }

    /**
     * Throws IllegalStateException when no StepCountReceiver is declared in the manifest. Enabling
     * starts the daily alarm but turns on the pedometer listener only while the watch is ON;
     * disabling stops both.
     */
    protected void requestPedometerUpdates(boolean enable) {
        assertReceiverRegistered("StepCountReceiver", new Intent(this, StepCountReceiver.class));

        if (enable) {
            startStepsCheckingAlarm();
            if (getWatchState() == WatchFace.WatchState.ON) {
                mPedometer.enableListener();
            }
        } else {
            mPedometer.disableListener();
            stopStepsCheckingAlarm();
        }

    }

    /**
     * FLAG_NO_CREATE returns a matching existing PendingIntent or null, so the alarm is scheduled
     * only when none exists, and repeated calls leave the current schedule alone.
     */
    private void startStepsCheckingAlarm() {
        Intent intent = new Intent(this, StepCountReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Only the hour is replaced, so the current minutes and seconds are kept. At 14:30:10
            // the calendar becomes 02:30:10 today, which has already passed, so it moves to
            // 02:30:10 tomorrow; at 01:15 it stays at 02:15 today.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, STEPS_CHECK_HOUR);
            if (Calendar.getInstance().after(calendar)) {
                calendar.add(Calendar.DATE, 1);
            }
            // RTC_WAKEUP wakes the device, and the inexact repeat lets the system shift each daily
            // firing to batch it with other alarms.
            mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /**
     * Looks up the same broadcast intent without creating one; if none exists there is nothing to
     * cancel.
     */
    private void stopStepsCheckingAlarm() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0,
                new Intent(this, StepCountReceiver.class), PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent != null) {
            mAlarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Only logs here; subclasses override it to use the step count.
     */
    @Override
    public void onStepCountReceived(int steps, int minSteps) {
        Log.d(TAG, "onStepCountReceived - stepCount: " + steps + "; stepRange: " + minSteps);
    }

    protected void onDefaultStoreUpdated(boolean loadedFirstValue, DefaultStore defaultStore) {
        Log.d(TAG, "Default store updated.");
    }

    /**
     * The second setCardPeekMode call replaces the first, so short peek mode takes effect. The
     * system clock is hidden, and the status bar and hotword indicator sit at top centre over a
     * protected background.
     */
    protected void prepareStyle(WatchFaceStyle.Builder builder) {
        builder.setCardPeekMode(WatchFaceStyle.PEEK_MODE_VARIABLE).setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                .setShowSystemUiTime(false)
                .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                .setViewProtection(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                .setStatusBarGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .setHotwordIndicatorGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Called by the engine after it records whether the screen is round, so isRound() is already
     * up to date inside this method.
     */
    protected abstract void onApplyWindowInsets(WindowInsets insets);

    protected void onWatchStateChanged(WatchFace.WatchState watchState) {
        // nothing to do
    }

    /**
     * Throws IllegalStateException when the manifest names a different Application class.
     */
    private void assertApplicationRegistered() {
        if (!(getApplication() instanceof SmartWatchWearApplication)) {
            throw new IllegalStateException("SmartWatchWearApplication from SmartWatchMobileLibrary is not registered in application manifest.");
        }
    }

    /**
     * Throws IllegalStateException when no receiver resolves the intent; className is used only in
     * the message.
     */
    private void assertReceiverRegistered(String className, Intent intent) {
        List<ResolveInfo> receivers = mPackageManager.queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            throw new IllegalStateException(className + " is not registered in manifest.");
        }
    }

    @Override
    public final SmartWatchEngine onCreateEngine() {
        return mEngine;
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering returns its latest intent and
     * the current level is reported at once, before any change arrives.
     */
    protected void requestBatteryLevelUpdates() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        handleBatteryIntent(registerReceiver(mBatteryLevelReceiver, ifilter));
    }

    /**
     * Level and scale are read into floats so the division is not truncated: level 45 and scale
     * 100 give 0.45. If either extra is missing (-1), the level is reported as 1, meaning full.
     */
    private void handleBatteryIntent(Intent batteryStatus) {
        float level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        float scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        float batteryLevel;
        if (level == -1 || scale == -1) {
            batteryLevel = 1f;
        } else {
            batteryLevel = level / scale;
        }
        onBatteryLevelChanged(batteryLevel);
    }

    protected void onBatteryLevelChanged(float batteryLevel) {
        // nothing to do
    }

    /**
     * Built with the engine and connected only while the face is visible.
     */
    protected GoogleApiClient getGoogleApiClient() {
        return mEngine.mGoogleApiClient;
    }

    protected void onPropertiesChanged(Bundle properties) {
        // nothing to do
    }

    /**
     * The engine itself implements WatchFace.
     */
    protected final WatchFace getWatchFace() {
        return mEngine;
    }

    protected void onGoogleApiClientConnected(GoogleApiClient googleApiClient) {
        // nothing to do
    }

    protected void setRefreshRate(RefreshRate refreshRate) {
        mEngine.setRefreshRate(refreshRate);
    }

    protected void setAmbientRefreshRate(RefreshRate refreshRate) {
        mEngine.setAmbientRefreshRate(refreshRate);
    }

    protected ScaledDrawable getScaledDrawable() {
        return mScaledDrawable;
    }

    protected Drawable getScaledDrawable(int id) {
        return mScaledDrawable.getScaledDrawable(id);
    }

    protected Drawable getScaledDrawableWithColor(int id, int color) {
        return mScaledDrawable.getScaledDrawableWithColor(id, color);
    }

    /**
     * Reads the engine's state, which starts as OFF.
     */
    protected WatchFace.WatchState getWatchState() {
        return mEngine.mWatchState;
    }

    /**
     * The single engine owns the redraw timer, the time-zone receiver, the Google API client and
     * the root layer, and it is the WatchFace passed to layers.
     */
    private class SmartWatchEngine extends CanvasWatchFaceService.Engine
            implements
            GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener,
            WatchFace {

        static final int MSG_UPDATE_TIME = 0;

        /**
         * Each MSG_UPDATE_TIME redraws, then, while visible, queues the next message with the
         * delay from the ambient or interactive rate. A negative delay ends the chain until
         * updateTimer or a rate setter restarts it. The Handler is bound to the looper of the
         * thread that constructs the engine.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            long delayMs = (isInAmbientMode() ? mAmbientRefreshRate : mRefreshRate).getDelay(timeMs);
                            if (delayMs >= 0) {
                                mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                            }
                        }
                        break;
                }
            }
        };

        /**
         * Created when the engine is constructed; onVisibilityChanged connects and disconnects it,
         * and onConnected reloads the stores.
         */
        final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(CaldeVoService.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        /**
         * Registered only while visible; on becoming visible the zone is reset to the default,
         * which covers changes missed while hidden.
         */
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mCalendar.setTimeZone(TimeZone.getTimeZone(intent.getStringExtra(Intent.EXTRA_TIMEZONE)));
                mCalendar.setTimeInMillis(System.currentTimeMillis());
            }
        };

        WatchFace.WatchState mWatchState = WatchFace.WatchState.OFF;

        final Calendar mCalendar = Calendar.getInstance();
        final PointF mWatchCenter = new PointF();
        /**
         * All drawing, state changes and destruction pass through this layer, which holds the
         * layers given to addLayer.
         */
        final CompoundBasicLayer mRootLayer = new CompoundBasicLayer();

        /**
         * Interactive rate used until setRefreshRate changes it.
         */
        RefreshRate mRefreshRate = RefreshRate.FPS_15;

        // Ambient mode has no timed redraws until a subclass sets a rate for it.
        RefreshRate mAmbientRefreshRate = RefreshRate.ONCE_PER_MINUTE;

        boolean mVisible;
        boolean mAmbient;
        /**
         * Set in onDraw, so width and height are zero until the first draw.
         */
        float mWidth;
        float mHeight;

        @Override
        public void onCreate(SurfaceHolder holder) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onCreate");
            }
            super.onCreate(holder);

            // Subclasses shape the style through prepareStyle before it is applied, and the root
            // layer is initialised only after the style is set.
            WatchFaceStyle.Builder builder = new WatchFaceStyle.Builder(CaldeVoService.this);
            prepareStyle(builder);
            setWatchFaceStyle(builder.build());

            mRootLayer.init(this);
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
        }

        @Override
        public void onDestroy() {
            // Pending messages are removed so the handler stops invalidating a destroyed engine.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            mRootLayer.onDestroy(this);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The state is recomputed before the redraw so layers draw with the new state.
            mVisible = visible;
            updateWatchState(mAmbient, mVisible);

            invalidate();

            if (visible) {
                mGoogleApiClient.connect();
                registerReceiver(mTimeZoneReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
                // The zone is reset to the default because time-zone broadcasts are not received
                // while hidden.
                mCalendar.setTimeZone(TimeZone.getDefault());
                mCalendar.setTimeInMillis(System.currentTimeMillis());
            } else {
                unregisterReceiver(mTimeZoneReceiver);
                // Disconnects only a client that is connected.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.disconnect();
                }
            }

            // Starts the redraw loop when visible and stops it when hidden.
            updateTimer();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // Stored on the service before the subclass hook runs.
            mIsRound = insets.isRound();

            CaldeVoService.this.onApplyWindowInsets(insets);
            invalidate();
        }

        /**
         * Depends only on visibility, so the loop keeps running in ambient mode as long as the
         * ambient rate returns a non-negative delay.
         */
        private boolean shouldTimerBeRunning() {
            return isVisible();
        }

        /**
         * Dropping queued messages and sending one at once gives an immediate redraw and
         * reschedules with the new rate. handleMessage checks visibility, so no chain starts while
         * hidden.
         */
        public void setRefreshRate(RefreshRate refreshRate) {
            mRefreshRate = refreshRate;
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }

        public void setAmbientRefreshRate(RefreshRate refreshRate) {
            mAmbientRefreshRate = refreshRate;
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            CaldeVoService.this.onPropertiesChanged(properties);
        }

        /**
         * The system calls this periodically in ambient mode, at least once a minute, so it is the
         * only redraw source when the active rate returns -1.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Repeated reports of the same mode are ignored, so the state, redraw and timer change
            // only on a real switch.
            if (mAmbient != inAmbientMode) {
                mAmbient = inAmbientMode;
                updateWatchState(mAmbient, mVisible);
                invalidate();
                updateTimer();
            }
        }

        /**
         * Visible and ambient gives AMBIENT, visible and interactive gives ON, and hidden gives
         * OFF whatever the ambient flag is. Listeners fire only on an actual change. Entering ON
         * first tells connected nodes the watch is awake, then notifies the root layer and finally
         * the subclass hook.
         */
        private void updateWatchState(boolean isAmbient, boolean isVisible) {
            WatchFace.WatchState newWatchState;
            if (isVisible) {
                if (isAmbient) {
                    newWatchState = WatchFace.WatchState.AMBIENT;
                } else {
                    newWatchState = WatchFace.WatchState.ON;
                }
            } else {
                newWatchState = WatchFace.WatchState.OFF;
            }

            if (newWatchState != mWatchState) {
                mWatchState = newWatchState;
                if (mWatchState == WatchFace.WatchState.ON) {
                    notifyWatchAwake();
                }
                mRootLayer.onWatchStateChanged(this, mWatchState);
                onWatchStateChanged(newWatchState);
            }
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // The larger canvas side is used for both dimensions, so a 320 x 290 canvas is treated
            // as 320 x 320 with its centre at (160, 160).
            mWidth = Math.max(canvas.getWidth(), canvas.getHeight());
            mHeight = mWidth;

            mWatchCenter.set(mWidth / 2f, mHeight / 2f);

            // The calendar is moved to now before the layers draw, so every layer reads the same
            // instant through getCalendar and getCurrentTime.
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            canvas.drawColor(Color.BLACK);
            mRootLayer.onDraw(this, canvas);
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnected: " + connectionHint);
            }

            // The subclass hook runs before every registered store is reloaded through the
            // connected client.
            onGoogleApiClientConnected(mGoogleApiClient);
            mStoreContainer.reloadAll(mGoogleApiClient);
        }

        @Override
        public void onConnectionSuspended(int cause) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionSuspended: " + cause);
            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionFailed: " + result);
            }
        }

        @Override
        public PointF getWatchFaceCenter() {
            return mWatchCenter;
        }

        @Override
        public float getWatchFaceWidth() {
            return mWidth;
        }

        @Override
        public float getWatchFaceHeight() {
            return mHeight;
        }

        @Override
        public void invalidateWatchFace() {
            invalidate();
        }

        /**
         * postInvalidate may be called from threads other than the main thread, unlike
         * invalidateWatchFace.
         */
        @Override
        public void postInvalidateWatchFace() {
            postInvalidate();
        }

        @Override
        public Context getContext() {
            return CaldeVoService.this;
        }

        @Override
        public WatchFace.WatchState getWatchState() {
            return mWatchState;
        }

        @Override
        public Calendar getCalendar() {
            return mCalendar;
        }

        /**
         * Returns the calendar's time, last set at the start of onDraw or by a visibility or
         * time-zone change, not a fresh clock reading.
         */
        @Override
        public long getCurrentTime() {
            return mCalendar.getTimeInMillis();
        }

        @Override
        public ScaledDrawable getScaledDrawable() {
            return mScaledDrawable;
        }

        @Override
        public void addLayer(WatchFaceLayer watchFaceLayer) {
            mRootLayer.addLayer(watchFaceLayer);
        }

        /**
         * Clears any queued message first so at most one redraw chain runs, then starts a new
         * chain only while visible.
         */
        private void updateTimer() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Works asynchronously: the connected nodes are fetched through a callback, and each one
         * gets a message on PATH_WATCH_AWAKE with no payload.
         */
        private void notifyWatchAwake() {
            Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(
                    new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                        @Override
                        public void onResult(NodeApi.GetConnectedNodesResult result) {
                            for (Node node : result.getNodes()) {
                                Wearable.MessageApi.sendMessage(
                                        mGoogleApiClient,
                                        node.getId(),
                                        PATH_WATCH_AWAKE,
                                        null);
                            }
                        }
                    }
            );
        }

    }
}
