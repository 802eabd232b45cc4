package co.caldevo.library.mobile.events;

/**
 * Posted on the application's event bus when the watch reports that its face is on.
 */
public class WearDeviceAwakeEvent {
}
