// A small stand-in for the EventBusActivityScope library (me.yokeyword.eventbusactivityscope),
// written from the app's calls: one EventBus per activity, so events posted in one activity's
// scope reach only the subscribers registered with that same activity's bus.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

public final class EventBusActivityScope {

    // Weak keys: a bus goes away with its activity.
    private static final Map<Activity, EventBus> BUSES = new WeakHashMap<>();

    private EventBusActivityScope() {
    }

    /** The bus of this activity, made on first use; a null activity gets EventBus.getDefault(). */
    public static EventBus getDefault(Activity activity) {
        if (activity == null) {
            return EventBus.getDefault();
        }
        synchronized (BUSES) {
            EventBus bus = BUSES.get(activity);
            if (bus == null) {
                bus = EventBus.builder().build();
                BUSES.put(activity, bus);
            }
            return bus;
        }
    }
}
