package co.caldevo.library.ui.views.layers;

import java.util.Calendar;

import co.caldevo.library.ui.WatchFace;

/**
 * The seconds hand: an upright drawable turned about the face centre, a full turn in a minute.
 */
public class SecondsHandLayer extends DrawableLayer {

    @Override
    protected float getRotation(WatchFace watchFace) {
        Calendar calendar = watchFace.getCalendar();
        return (calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000f) * 6f;
    }
}
