package android.support.wearable.watchface;

import android.view.WindowInsets;

/**
 * Stand-in for the host's part of the Wear watch-face framework: it creates a face's engine on its
 * surface, gives it the screen's window insets (round or not, from the configuration) and shows
 * it.
 */
public final class WatchFaceHost {

    private WatchFaceHost() {
    }

    public static CanvasWatchFaceService.Engine show(CanvasWatchFaceService service) {
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        boolean round = service.getResources().getConfiguration().isScreenRound();
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.onVisibilityChanged(true);
        return engine;
    }
}
