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
		setContentView(R.layout.about_app);
	}

	@Override
	protected void onResume() {
		((KlasaAplikacije)getApplication()).aaStop = false;
		((KlasaAplikacije)getApplication()).povratakNaEkran();
		super.onResume();
	}

	@Override
	protected void onStop() {
		((KlasaAplikacije)getApplication()).aaStop = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((KlasaAplikacije)getApplication()).proveriPozadinu();
			}
		}, 300);
		super.onStop();
	}
}
