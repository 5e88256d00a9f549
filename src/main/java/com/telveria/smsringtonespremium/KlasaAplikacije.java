/*
 * Screens write their stop flags in onResume and onStop; a delayed check that finds all four
 * raised marks the app as in the background, and the next resume counts that once in
 * brojacReklama.
 */
package com.telveria.smsringtonespremium;

import android.app.Application;

/**
 * Shared state of the screens: the live main and single-sound screens, the stop flag of each
 * screen, and the count of returns from the background.
 */
public class KlasaAplikacije extends Application {

	public GlavnaActivity ga;
	public SingleSound ss;
	public boolean gaStop;
	public boolean ssStop;
	public boolean aaStop;
	public boolean raStop;
	/**
	 * Set only by proveriPozadinu and cleared by the first povratakNaEkran after it, so one trip
	 * to the background adds at most one to brojacReklama.
	 */
	public boolean zoviNaOnResume;
	public int brojacReklama;

	/**
	 * Called from a screen's onResume after it clears its stop flag: a return from the
	 * background is counted once.
	 */
	public void povratakNaEkran() {
		if(zoviNaOnResume) {
			brojacReklama++;
			zoviNaOnResume = false;
		}
	}

	/**
	 * Called 300 ms after a screen raised its stop flag: if no screen of the app came to the
	 * front meanwhile, the app went to the background, so the sound stops and the rows reset.
	 */
	public void proveriPozadinu() {
		if(gaStop && ssStop && aaStop && raStop) {
			zoviNaOnResume = true;
			if(ga != null) {
				ga.setujDefaultStanje();
			}
		}
	}
}
