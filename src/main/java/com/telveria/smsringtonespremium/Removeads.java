package com.telveria.smsringtonespremium;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * How to be rid of ads, with a button to the app's store page. Takes part in the background
 * check through raStop.
 */
public class Removeads extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.removeads);
	}

	@Override
	protected void onResume() {
		((KlasaAplikacije)getApplication()).raStop = false;
		((KlasaAplikacije)getApplication()).povratakNaEkran();
		super.onResume();
	}

	@Override
	protected void onStop() {
		((KlasaAplikacije)getApplication()).raStop = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((KlasaAplikacije)getApplication()).proveriPozadinu();
			}
		}, 300);
		super.onStop();
	}

	public void otvoriProdavnicu(View v) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.app_id)));
		startActivity(browserIntent);
	}
}
