/*
 * Drives the main screen under Robolectric: each test registers media info for the five raw
 * sounds, builds a fresh GlavnaActivity, then taps rows and buttons and checks the shared player,
 * row images, stored settings and started intents. Time is moved forward on the main looper, so
 * posted delays run without real waiting. Lifecycle tests step the controller through pause, stop,
 * restart and resume to act out leaving the app and coming back.
 */
package com.telveria.smsringtonespremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlavnaActivityTest {

	private ActivityController<GlavnaActivity> kontroler;
	private GlavnaActivity ga;

	@Before
	public void pokreni() {
		// Must come before setup: ShadowMediaPlayer cannot prepare a source it has no media info
		// for, so no row could play.
		Uredjaj.zvuci();
		kontroler = Robolectric.buildActivity(GlavnaActivity.class).setup();
		ga = kontroler.get();
	}

	/**
	 * Moves the main looper's clock by ms and runs what fell due, such as the 300 ms background
	 * check.
	 */
	static void sacekaj(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int res(String ime) {
		return ga.getResources().getIdentifier(ime, "drawable", ga.getPackageName());
	}

	/** The background that row i shows. */
	private int pozadina(int i) {
		// A view built fresh by the adapter shows the image the adapter now picks for position i.
		View red = ga.getListView().getAdapter().getView(i, null, ga.getListView());
		// getCreatedFromResId gives the drawable's resource id, to compare with the ids from res.
		return shadowOf(((ImageView) red.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
	}

	private void tapni(int i) {
		ListView list = ga.getListView();
		// getChildAt counts visible rows, so child i is position i only while the list shows from
		// its first row.
		list.performItemClick(list.getChildAt(i), i, i);
	}

	private boolean svira(int sound) {
		// True only if the shared player plays raw soundN; sound numbers are one-based, so row 1
		// plays sound 2.
		return MediaPlayerClass.globalniPlayer != null && MediaPlayerClass.globalniPlayer.isPlaying()
				&& DataSource.toDataSource(Uredjaj.izvor(sound)).equals(shadowOf(MediaPlayerClass.globalniPlayer).getDataSource());
	}

	@Test
	public void startShowsIntroThenLoaderOnFirstRunAndListsTheSounds() {
		Dialog uvod = ShadowDialog.getLatestDialog();
		assertTrue(uvod.isShowing());
		// Within 4 s of looper time the intro closes and, on a first run, a second dialog replaces
		// it for up to 4 s more.
		sacekaj(4000);
		assertFalse(uvod.isShowing());
		Dialog loader = ShadowDialog.getLatestDialog();
		assertNotSame(uvod, loader);
		assertTrue(loader.isShowing());
		sacekaj(4000);
		assertFalse(loader.isShowing());

		// Values the first run stores; read returns them as strings.
		assertEquals("1", ga.read("rate"));
		assertEquals("0", ga.read("broj_klikova"));
		assertEquals("0", ga.read("cbFile"));
		assertEquals("0", ga.read("timerIntentId"));
		ListView list = ga.getListView();
		assertEquals(5, list.getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(ga.getResources().getStringArray(R.array.sound_names)[i], list.getItemAtPosition(i));
			// Each row starts with its normal image, numbered from 1.
			assertEquals(res("widget_normal_" + (i + 1)), pozadina(i));
		}

		// A second start shows the intro but no loader.
		GlavnaActivity drugi = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
		// The settings from the first build are still there in this test, which makes this a later
		// run.
		Dialog uvod2 = ShadowDialog.getLatestDialog();
		sacekaj(8000);
		assertTrue(ShadowDialog.getLatestDialog() == uvod2 && !uvod2.isShowing());
		assertEquals(5, drugi.getListView().getCount());
	}

	@Test
	public void tappingRowsPlaysStopsAndSwitchesSounds() {
		MediaPlayer mirni = MediaPlayerClass.globalniPlayer;
		tapni(1);
		assertTrue(svira(2));
		// Release puts the startup player in END, so a tap plays through a new player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mirni).getState());
		assertEquals(res("widget_pressed_2"), pozadina(1));

		// Tapping another row moves the pressed image to it and switches the sound.
		tapni(3);
		assertTrue(svira(4));
		assertEquals(res("widget_normal_2"), pozadina(1));
		assertEquals(res("widget_pressed_4"), pozadina(3));

		// A second tap on the playing row stops it and restores its normal image.
		tapni(3);
		assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
		assertEquals(res("widget_normal_4"), pozadina(3));

		tapni(0);
		assertTrue(svira(1));
		// Each sound lasts TRAJANJE, 600 ms; 100 ms past its end the completion has run, so play
		// has stopped and the row is normal again.
		sacekaj(Uredjaj.TRAJANJE + 100);
		assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
		assertEquals(res("widget_normal_1"), pozadina(0));
		assertEquals("4", ga.read("cbFile"));
	}

	@Test
	public void soundThatCannotBePreparedLeavesEveryRowNormal() {
		// Clearing the shadow's media info makes every source unpreparable, so the tap leaves the
		// player null and no row pressed.
		ShadowMediaPlayer.resetStaticState();
		tapni(2);
		assertNull(MediaPlayerClass.globalniPlayer);
		for (int i = 0; i < 5; i++) {
			assertEquals(res("widget_normal_" + (i + 1)), pozadina(i));
		}
	}

	@Test
	public void volumeBarShowsAndSetsTheMediaVolume() {
		AudioManager am = (AudioManager) ga.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) ga.findViewById(R.id.volumebar);
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(am.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
		// Moving the bar writes straight into the music stream volume.
		bar.setProgress(3);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Flags 0 change the level without any UI; the bar only catches up when the screen handles
		// a volume key.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		ga.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(7, bar.getProgress());
	}

	@Test
	public void shareAndMoreAppsOpenTheStore() {
		// Share goes through a chooser, so the send intent is read from its EXTRA_INTENT.
		ga.findViewById(R.id.sharebtn).performClick();
		Intent chooser = shadowOf(ga).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("SMS Ringtones android app", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.telveria.smsringtonespremium", share.getStringExtra(Intent.EXTRA_TEXT));

		Uredjaj.klikni(ga, "More apps");
		Intent more = shadowOf(ga).getNextStartedActivity();
		// More apps opens a market search URI rather than an https page.
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:\"Telveria\"", more.getData().toString());
	}

	@Test
	public void rowButtonOpensSingleSoundAndTheSoundGoesOn() {
		// Row 2 plays sound 3; the button pressed belongs to row 4.
		tapni(2);
		ga.getListView().getChildAt(4).findViewById(R.id.btn_buy).performClick();
		Intent in = shadowOf(ga).getNextStartedActivity();
		assertEquals(SingleSound.class.getName(), in.getComponent().getClassName());
		// POZICIJA is the row index, sent as a string.
		assertEquals("4", in.getStringExtra("POZICIJA"));
		// Stopping the main screen to open SingleSound leaves the shared player running.
		kontroler.pause().stop();
		assertTrue(svira(3));
	}

	@Test
	public void aboutAndRemoveAdsStopTheSoundAndOpenTheirScreens() {
		tapni(0);
		Uredjaj.klikni(ga, "About");
		// Opening About stops the sound that row 0 started.
		assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
		Intent about = shadowOf(ga).getNextStartedActivity();
		// The started intent builds a real AboutApp, so its layout can be searched for its text.
		AboutApp aa = Robolectric.buildActivity(AboutApp.class, about).setup().get();
		assertNotNull(Uredjaj.nadji(aa.getWindow().getDecorView(), "SMS Ringtones"));

		tapni(1);
		Uredjaj.klikni(ga, "Remove ads");
		assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
		Removeads ra = Robolectric.buildActivity(Removeads.class, shadowOf(ga).getNextStartedActivity()).setup().get();
		// The store link is built from app_id, which equals this package.
		Uredjaj.klikni(ra, "Store page");
		assertEquals("https://play.google.com/store/apps/details?id=com.telveria.smsringtonespremium",
				shadowOf(ra).getNextStartedActivity().getData().toString());
	}

	@Test
	public void leavingTheAppStopsTheSoundAndCountsOneReturn() throws Exception {
		tapni(2);
		// With the main screen stopped and no screen resumed within 300 ms, the check finds every
		// flag up: the sound stops and the row resets.
		kontroler.pause().stop();
		sacekaj(300);
		assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
		assertEquals(res("widget_normal_3"), pozadina(2));
		kontroler.restart().start().resume();
		// The loop below must leave this count as it is.
		assertEquals(2, ((KlasaAplikacije) ga.getApplication()).brojacReklama);

		// Going to About or Remove ads and back is no return from the background.
		for (String dugme : new String[] {"About", "Remove ads"}) {
			Uredjaj.klikni(ga, dugme);
			// Steps follow the platform order: main pauses, the new screen is set up and resumed,
			// clearing its flag, and only then main stops, so its check 300 ms later finds a flag
			// down; coming back runs the same order the other way.
			kontroler.pause();
			Intent in = shadowOf(ga).getNextStartedActivity();
			ActivityController<? extends Activity> ekran = Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup();
			kontroler.stop();
			sacekaj(300);
			ekran.pause();
			kontroler.restart().start().resume();
			ekran.stop().destroy();
			sacekaj(300);
		}
		assertEquals(2, ((KlasaAplikacije) ga.getApplication()).brojacReklama);
	}

	@Test
	public void isOnlineAndSetujDefaultStanje() {
		// The device names its networks; Robolectric's leave the name out.
		NetworkInfo[] mreze = ((ConnectivityManager) ga.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
		for (NetworkInfo ni : mreze) {
			// Wifi networks get WIFI and every other type MOBILE.
			ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		assertTrue(ga.isOnline());
		for (NetworkInfo ni : mreze) {
			// With every network disconnected, isOnline must give false.
			shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertFalse(ga.isOnline());

		tapni(4);
		// Called directly, it releases the player to null and puts row 4 back to normal.
		ga.setujDefaultStanje();
		assertNull(MediaPlayerClass.globalniPlayer);
		assertEquals(res("widget_normal_5"), pozadina(4));
	}
}
