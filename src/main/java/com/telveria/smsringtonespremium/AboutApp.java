/*
 * Shows a fixed layout and joins the app-wide background check; subclasses change the layout
 * through sadrzaj and the flag they move through postaviStop.
 */
package com.telveria.smsringtonespremium;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * About the app. Takes part in the background check through aaStop.
 */
public class AboutApp extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(sadrzaj());
	}

	protected int sadrzaj() {
		return R.layout.about_app;
	}

	/** Raises or clears this screen's stop flag. */
	protected void postaviStop(boolean stop) {
		((KlasaAplikacije)getApplication()).aaStop = stop;
	}

	@Override
	protected void onResume() {
		postaviStop(false);
		((KlasaAplikacije)getApplication()).povratakNaEkran();
		super.onResume();
	}

	@Override
	protected void onStop() {
		postaviStop(true);
		// The 300 ms wait lets the next screen's onResume clear its own flag first, so moving
		// between screens is not taken for leaving the app.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((KlasaAplikacije)getApplication()).proveriPozadinu();
			}
		}, 300);
		super.onStop();
	}
}
