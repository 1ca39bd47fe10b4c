/*
 * Gives every caller the same process-wide default EventBus, so posters and subscribers meet.
 */
package com.weltatec.lovemeter.util;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

}
