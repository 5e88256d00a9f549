/*
 * Supplies what the tests need from a device: media info that lets ShadowMediaPlayer prepare the
 * five raw sounds, each TRAJANJE ms long; lookup and tapping of views by their shown text; and a
 * ContentProvider that keeps its rows in a list. Tests register Tabela under the media and
 * contacts authorities, so the app's writes and reads land in that list and can be checked
 * directly.
 */
package com.telveria.smsringtonespremium;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's parts that Robolectric lacks, given by the tests (the host's part, not the app's):
 * the decoder's media info for the app's raw sounds, a media store and a contacts provider that
 * keep their rows in memory, and a finger that taps what the screen shows.
 */
final class Uredjaj {

	/**
	 * Length in ms of every sound; tests wait this plus a margin for play to end.
	 */
	static final int TRAJANJE = 600;

	static String izvor(int sound) {
		Context c = RuntimeEnvironment.getApplication();
		// The resource URI of raw soundN by id, the form the shadow compares with the player's
		// data source.
		return "android.resource://" + c.getPackageName() + "/" + c.getResources().getIdentifier("sound" + sound, "raw", c.getPackageName());
	}

	static void zvuci() {
		for (int i = 1; i <= 5; i++) {
			// The second argument is a preparation delay of 0, so prepare finishes at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(izvor(i)), new ShadowMediaPlayer.MediaInfo(TRAJANJE, 0));
		}
	}

	/** Taps the view that shows this text, or the clickable row that holds it. */
	static void klikni(Activity a, String tekst) {
		// A text not on screen gives null here, and the test then fails with a
		// NullPointerException.
		View v = nadji(a.getWindow().getDecorView(), tekst);
		while (!v.isClickable()) {
			// Climbs to the first clickable ancestor, so a label inside a clickable row clicks the
			// row.
			v = (View) v.getParent();
		}
		v.performClick();
	}

	static View nadji(View v, String tekst) {
		// Depth-first in child order, so the first match wins; contentEquals also matches text
		// held as a Spanned.
		if (v instanceof TextView && tekst.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View nadjen = nadji(((ViewGroup) v).getChildAt(i), tekst);
				if (nadjen != null) {
					return nadjen;
				}
			}
		}
		return null;
	}

	/** Rows with an _id; a uri that ends in an id reaches that row, and "col=?" selects by value. */
	public static class Tabela extends ContentProvider {

		/**
		 * Each row is a copy of the inserted values plus its _id; tests read this list directly.
		 */
		final List<ContentValues> redovi = new ArrayList<ContentValues>();
		/**
		 * Ids start at 1 and are never reused, even after a delete.
		 */
		private long sledeciId = 1;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues red = new ContentValues(values);
			red.put("_id", sledeciId++);
			redovi.add(red);
			// The returned URI ends in the new id, so later calls on it reach only that row.
			return ContentUris.withAppendedId(uri, red.getAsLong("_id"));
		}

		private List<ContentValues> izaberi(Uri uri, String selection, String[] args) {
			List<ContentValues> izabrani = new ArrayList<ContentValues>();
			String id = uri.getLastPathSegment();
			for (ContentValues red : redovi) {
				// A last segment of digits filters by _id, and any other segment lets every row
				// pass; a selection is taken as col=? with one argument. For example, .../media/3
				// picks _id 3, and _data=? with args {path} picks rows whose _data is path.
				if ((!id.matches("\\d+") || id.equals(red.getAsString("_id")))
						&& (selection == null || args[0].equals(red.getAsString(selection.replace("=?", ""))))) {
					izabrani.add(red);
				}
			}
			return izabrani;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			List<ContentValues> izabrani = izaberi(uri, selection, args);
			String[] kolone = projection != null ? projection
					: izabrani.isEmpty() ? new String[] {"_id"} : izabrani.get(0).keySet().toArray(new String[0]);
			MatrixCursor c = new MatrixCursor(kolone);
			for (ContentValues red : izabrani) {
				Object[] vrednosti = new Object[kolone.length];
				for (int i = 0; i < kolone.length; i++) {
					// A column the row lacks gives null.
					vrednosti[i] = red.get(kolone[i]);
				}
				c.addRow(vrednosti);
			}
			return c;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			List<ContentValues> izabrani = izaberi(uri, selection, args);
			for (ContentValues red : izabrani) {
				// putAll merges, so columns missing from values keep their contents.
				red.putAll(values);
			}
			return izabrani.size();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			List<ContentValues> izabrani = izaberi(uri, selection, args);
			// Rows always differ by _id, so removeAll drops only the selected rows.
			redovi.removeAll(izabrani);
			return izabrani.size();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
