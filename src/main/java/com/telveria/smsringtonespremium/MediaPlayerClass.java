/*
 * The alarm receiver releases the player held here before it stores a new one.
 */
package com.telveria.smsringtonespremium;

import android.media.MediaPlayer;

/**
 * Holds the one player that all screens share, so that only one sound plays at a time.
 */
public class MediaPlayerClass {

	public static MediaPlayer globalniPlayer;
}
