package co.caldevo.library.ui.views.layers;

import java.util.Calendar;

import co.caldevo.library.ui.WatchFace;

/**
 * The minute hand: an upright drawable turned about the face centre, a full turn in an hour.
 */
public class MinuteHandLayer extends DrawableLayer {

    @Override
    protected float getRotation(WatchFace watchFace) {
        Calendar calendar = watchFace.getCalendar();
        return (calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND) / 60f) * 6f;
    }
}
