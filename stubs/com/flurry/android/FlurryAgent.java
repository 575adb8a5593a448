// Stand-in for the analytics library (not the service): sessions and events are printed and kept in memory.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
    /** Every session start, end and event, in order. */
    public static final List<String> log = new ArrayList<String>();

    private static void record(String line) {
        log.add(line);
        System.out.println("analytics: " + line);
    }

    public static void onStartSession(Context context, String apiKey) {
        // The key is ignored; the real agent uses it to identify the app.
        record("session start");
    }

    public static void onEndSession(Context context) {
        record("session end");
    }

    public static void onEvent(String event) {
        record("event " + event);
    }
}
