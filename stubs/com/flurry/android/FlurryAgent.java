/*
 * Stand-in for the Flurry analytics service (not part of this app, and not served in the form the
 * app calls): the three members the app calls, logging what they are given.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	/**
	 * Only logs; the Flurry library instead starts an analytics session and reports it.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session " + apiKey + " in " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session in " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "event " + eventId);
	}
}
