package co.caldevo.library.ui.views.layers;

import java.util.Calendar;

import co.caldevo.library.ui.WatchFace;

/**
 * The hour hand: an upright drawable turned about the face centre, a full turn in 12 hours.
 */
public class HourHandLayer extends DrawableLayer {

    @Override
    protected float getRotation(WatchFace watchFace) {
        Calendar calendar = watchFace.getCalendar();
        return (calendar.get(Calendar.HOUR) + calendar.get(Calendar.MINUTE) / 60f) * 30f;
    }
}
