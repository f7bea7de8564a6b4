// Stand-in for Flurry's com.flurry.android.FlurryAgent (no served package). Sends nothing
// anywhere: it keeps the events it is sent and counts the open sessions. Thread-safe.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    /**
     * One logged event: its name and its parameters (empty when it had none).
     */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(new HashMap<String, String>(params));
        }
    }

    private static final List<Event> sEvents = new ArrayList<Event>();
    private static int sOpenSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sOpenSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (sOpenSessions > 0) {
            sOpenSessions--;
        }
    }

    public static synchronized void logEvent(String eventId) {
        sEvents.add(new Event(eventId, new HashMap<String, String>()));
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        sEvents.add(new Event(eventId, parameters));
    }

    /**
     * A copy of the events logged so far, oldest first.
     */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(sEvents);
    }

    public static synchronized int getOpenSessions() {
        return sOpenSessions;
    }
}
