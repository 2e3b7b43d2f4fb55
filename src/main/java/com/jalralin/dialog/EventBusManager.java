/*
 * Pairs registration on the default EventBus with a private bus per subscriber, so that an event
 * can be posted to one subscriber alone. register joins the default bus and creates a private bus
 * when none holds the object yet. dispatch posts to the first private bus holding the target.
 * unregister leaves the default bus and drops every private bus holding the object. One lazily
 * created instance is shared.
 */
package com.jalralin.dialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventBusManager {
    private static EventBusManager instance;
    private ArrayList<EventBus> subscribers = new ArrayList<>();

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
        }
        return instance;
    }

    /**
     * Stops at the first bus whose isRegistered(obj) is true, so a repeated call adds no second bus.
     */
    public final void register(Object obj) {
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
        for (int i = 0; i < this.subscribers.size(); i++) {
            if (this.subscribers.get(i).isRegistered(obj)) {
                return;
            }
        }
        EventBus eventBus = new EventBus();
        eventBus.register(obj);
        this.subscribers.add(eventBus);
    }

    public final void unregister(Object obj) {
        EventBus.getDefault().unregister(obj);
        // Every private bus holding obj is removed, not just the first, so leftovers from repeated
        // registration go too.
        Iterator<EventBus> it = this.subscribers.iterator();
        while (it.hasNext()) {
            if (it.next().isRegistered(obj)) {
                it.remove();
            }
        }
    }

    /**
     * Nothing happens when no private bus holds obj; this path never posts to the default bus, so
     * other subscribers never receive the event.
     */
    public final void dispatch(Object obj, Object obj2) {
        for (int i = 0; i < this.subscribers.size(); i++) {
            EventBus eventBus = this.subscribers.get(i);
            if (eventBus.isRegistered(obj)) {
                eventBus.post(obj2);
                return;
            }
        }
    }
}
