/*
 * Plays the sound chosen for a timer when its alarm fires, replacing whatever the shared player
 * held.
 */
package com.telveria.smsringtonespremium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * Fired by the timer that SingleSound.startAlert sets: plays raw "sound" + (POZICIJA + 1)
 * through the shared player.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int pozicija = intent.getIntExtra("POZICIJA", 0);
		// Positions count from 0 and sound files from 1: POZICIJA 1 gives raw sound2, and a
		// missing extra gives 0, so sound1.
		int resID = context.getResources().getIdentifier("sound" + (pozicija + 1), "raw", context.getPackageName());
		if(MediaPlayerClass.globalniPlayer != null) {
			// The old player is released first, so its sound stops and its resources go before the
			// field is overwritten.
			MediaPlayerClass.globalniPlayer.release();
		}
		MediaPlayerClass.globalniPlayer = MediaPlayer.create(context, resID);
		// MediaPlayer.create returns null when it cannot prepare the sound, and the field then
		// stays null.
		if(MediaPlayerClass.globalniPlayer != null) {
			MediaPlayerClass.globalniPlayer.start();
		}
	}
}
