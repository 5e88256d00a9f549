/*
 * Reuses AboutApp's lifecycle with its own layout and the raStop flag, and opens the store page
 * built from the app_id string.
 */
package com.telveria.smsringtonespremium;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * How to be rid of ads, with a button to the app's store page. Takes part in the background
 * check through raStop.
 */
public class Removeads extends AboutApp {

	@Override
	protected int sadrzaj() {
		return R.layout.removeads;
	}

	@Override
	protected void postaviStop(boolean stop) {
		((KlasaAplikacije)getApplication()).raStop = stop;
	}

	/**
	 * Takes a View so a layout's onClick can call it; ACTION_VIEW on the https link lets the
	 * device choose the app that opens it.
	 */
	public void otvoriProdavnicu(View v) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.app_id)));
		startActivity(browserIntent);
	}
}
