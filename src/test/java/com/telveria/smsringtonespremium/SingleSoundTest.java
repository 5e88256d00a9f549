/*
 * Exercises the single-sound screen, opened from row 1 of the main screen, with in-memory tables
 * registered under the media and contacts authorities that the app writes to. Each test follows a
 * menu action to its effect: files copied to external storage, default tones in RingtoneManager, a
 * contact's custom ringtone, alarms in ShadowAlarmManager, toasts, dialogs and started intents.
 * Robolectric reports external storage as not mounted unless told, so the tests that copy files
 * mount it first.
 */
package com.telveria.smsringtonespremium;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SingleSoundTest {

	/**
	 * The store link the app builds for its own package, expected from share and from the rate
	 * prompt.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.telveria.smsringtonespremium";

	private Uredjaj.Tabela media;
	private Uredjaj.Tabela kontakti;
	private GlavnaActivity ga;

	@Before
	public void pokreni() {
		Uredjaj.zvuci();
		// Registered before the activity is built, so every insert, update and query the app makes
		// reaches these lists.
		media = Robolectric.setupContentProvider(Uredjaj.Tabela.class, "media");
		kontakti = Robolectric.setupContentProvider(Uredjaj.Tabela.class, "com.android.contacts");
		ga = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
	}

	/** Opens the second sound's screen from its row button on the main screen. */
	private SingleSound otvori() {
		// Row 1 holds the second sound, titled Soft Chime.
		ga.getListView().getChildAt(1).findViewById(R.id.btn_buy).performClick();
		// Robolectric does not launch the started intent, so it is built into the activity here.
		return Robolectric.buildActivity(SingleSound.class, shadowOf(ga).getNextStartedActivity()).setup().get();
	}

	private static File kopija(String folder) {
		// Where the app copies sound 2: a folder on external storage, with the sound's title as
		// the file name.
		return new File(Environment.getExternalStorageDirectory(), folder + "/Soft Chime.mp3");
	}

	private static byte[] zvuk2(Context c) throws Exception {
		// The raw bytes every copy must equal.
		try (InputStream in = c.getResources().openRawResource(R.raw.sound2)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void titleShowsTheNameAndBackReturns() {
		SingleSound ss = otvori();
		assertEquals("Soft Chime", ((TextView) ss.findViewById(R.id.title)).getText().toString());
		// The screen's back button finishes with zoom_enter_back as enter animation; the hardware
		// key, checked next, gives zoom_exit_back as exit animation.
		ss.findViewById(R.id.backButton).performClick();
		assertTrue(ss.isFinishing());
		assertEquals(R.anim.zoom_enter_back, shadowOf(ss).getPendingTransitionEnterAnimationResourceId());

		SingleSound drugi = otvori();
		// Both events are sent because the platform's default back handling acts on the up that
		// follows a tracked down.
		drugi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		drugi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(drugi.isFinishing());
		assertEquals(R.anim.zoom_exit_back, shadowOf(drugi).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void tonesAreCopiedAndBecomeTheDefaults() throws Exception {
		// Copying needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SingleSound ss = otvori();
		String[][] redovi = {
			{"Set as ringtone", "set as ringtone"},
			{"Set as alarm tone", "set as alarm tone"},
			{"Set as notification tone", "set as notification tone"}};
		int[] vrste = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
		// All three tone actions write one copy, in Sound Board Sounds.
		File k = kopija("Sound Board Sounds");
		for (int i = 0; i < 3; i++) {
			Uredjaj.klikni(ss, redovi[i][0]);
			assertEquals("Soft Chime " + redovi[i][1], ShadowToast.getTextOfLatestToast());
			assertArrayEquals(zvuk2(ss), Files.readAllBytes(k.toPath()));
			// Each setting replaces the media row of the same file.
			assertEquals(1, media.redovi.size());
			ContentValues red = media.redovi.get(0);
			assertEquals(k.getAbsolutePath(), red.getAsString("_data"));
			// The default URI of each type ends in that media row's _id, so all three defaults end
			// up on the one row.
			assertEquals(red.getAsLong("_id").longValue(), Long.parseLong(RingtoneManager.getActualDefaultRingtoneUri(ss, vrste[i]).getLastPathSegment()));
		}
	}

	@Test
	public void pickedContactGetsTheToneAndACancelledPickChangesNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues ana = new ContentValues();
		ana.put(Contacts.DISPLAY_NAME, "Ana");
		// Inserted straight into the table, Ana gets _id 1 and a URI ending in it.
		Uri anaUri = kontakti.insert(Contacts.CONTENT_URI, ana);
		SingleSound ss = otvori();

		Uredjaj.klikni(ss, "Set as contact ringtone");
		// The pick goes out through startActivityForResult with ACTION_PICK; its result is handed
		// back by hand.
		ShadowActivity.IntentForResult pick = shadowOf(ss).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A cancelled pick with null data leaves CUSTOM_RINGTONE unset.
		shadowOf(ss).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(kontakti.redovi.get(0).getAsString(Contacts.CUSTOM_RINGTONE));

		Uredjaj.klikni(ss, "Set as contact ringtone");
		// Ana's URI as result data sets her CUSTOM_RINGTONE to the copy's path and puts her name
		// in the toast.
		shadowOf(ss).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(anaUri));
		assertEquals(kopija("Sound Board Sounds").getAbsolutePath(), kontakti.redovi.get(0).getAsString(Contacts.CUSTOM_RINGTONE));
		assertEquals("Soft Chime set as ringtone for Ana", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timerSchedulesThePickedDelayAndTheReceiverPlaysTheSound() {
		SingleSound ss = otvori();
		ShadowAlarmManager alarmi = shadowOf((AlarmManager) ss.getSystemService(Context.ALARM_SERVICE));
		// The dialog starts on 5 s: confirming without a choice schedules an alarm about 5000 ms
		// out, within 1000 ms.
		Uredjaj.klikni(ss, "Play on a timer");
		Dialog dijalog = ShadowDialog.getLatestDialog();
		assertTrue(dijalog.isShowing());
		long pre = System.currentTimeMillis();
		dijalog.findViewById(R.id.dialog_time_button).performClick();
		assertFalse(dijalog.isShowing());
		assertEquals(5000, alarmi.peekNextScheduledAlarm().triggerAtTime - pre, 1000);

		Uredjaj.klikni(ss, "Play on a timer");
		((ListView) dijalog.findViewById(R.id.timer_wheel)).performItemClick(null, 7, 7);
		pre = System.currentTimeMillis();
		dijalog.findViewById(R.id.dialog_time_button).performClick();
		assertEquals("Soft Chime set to play in 1 min", ShadowToast.getTextOfLatestToast());
		// Both alarms are held, in the order they were set.
		assertEquals(2, alarmi.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm minut = alarmi.getScheduledAlarms().get(1);
		assertEquals(60000, minut.triggerAtTime - pre, 1000);

		// Firing sends the broadcast to AlarmBroadcastReceiver; idling the looper lets it run,
		// after which sound 2 plays in the shared player.
		alarmi.fireAlarm(minut);
		GlavnaActivityTest.sacekaj(0);
		assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(Uredjaj.izvor(2)), shadowOf(MediaPlayerClass.globalniPlayer).getDataSource());

		Uredjaj.klikni(ss, "Play on a timer");
		dijalog.findViewById(R.id.dialog_cancel_button).performClick();
		assertFalse(dijalog.isShowing());
		// The fired alarm is gone, and cancel sets none.
		assertEquals(1, alarmi.getScheduledAlarms().size());
	}

	@Test
	public void widgetDialogOpensAndCancelCloses() {
		SingleSound ss = otvori();
		Uredjaj.klikni(ss, "Set as widget");
		Dialog dijalog = ShadowDialog.getLatestDialog();
		assertTrue(dijalog.isShowing());
		// Cancel only closes the dialog.
		dijalog.findViewById(R.id.widget_dialog_cancel_button).performClick();
		assertFalse(dijalog.isShowing());
	}

	@Test
	public void saveCopiesOnlyWhenExternalStorageIsMounted() throws Exception {
		SingleSound ss = otvori();
		// With storage unmounted the save only toasts and writes no file.
		Uredjaj.klikni(ss, "Save sound");
		assertEquals("External memory not available!", ShadowToast.getTextOfLatestToast());
		assertFalse(kopija("SMS Ringtones").exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Uredjaj.klikni(ss, "Save sound");
		// Saved copies go to SMS Ringtones, a different folder from the tone copies.
		assertEquals("Sound Soft Chime saved to folder SMS Ringtones", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(zvuk2(ss), Files.readAllBytes(kopija("SMS Ringtones").toPath()));
	}

	/** Lets the last dialog button act, then takes counted actions and gives the newest rate dialog. */
	private static AlertDialog ocena(SingleSound ss, int puta) {
		GlavnaActivityTest.sacekaj(0);
		for (int i = 0; i < puta; i++) {
			// Set as widget serves as a countable action here.
			Uredjaj.klikni(ss, "Set as widget");
		}
		// Gives null until a rate dialog has been shown, and the old one while no new one comes.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void everyThirdActionAsksToRateUntilYes() {
		SingleSound ss = otvori();
		assertNull(ocena(ss, 2));
		// In this dialog the positive button is No and the negative one is Yes.
		AlertDialog prvo = ocena(ss, 1);
		assertTrue(prvo.isShowing());
		// "No" keeps it quiet until the next third action.
		prvo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Two more actions make no third, so no new dialog; the count goes on, and the next action
		// brings one.
		assertTrue(ocena(ss, 2) == prvo && !prvo.isShowing());
		AlertDialog drugo = ocena(ss, 1);
		assertTrue(drugo != prvo && drugo.isShowing());
		// "Yes" opens the store page and ends the prompts.
		drugo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GlavnaActivityTest.sacekaj(0);
		assertEquals(STORE, shadowOf(ss).getNextStartedActivity().getData().toString());
		// After Yes, six more actions, two more thirds, bring no new dialog.
		assertTrue(ocena(ss, 6) == drugo);
	}

	@Test
	public void withoutSimTheCallRowsAreHidden() {
		assertEquals(View.VISIBLE, otvori().findViewById(R.id.ringtone).getVisibility());
		TelephonyManager tm = (TelephonyManager) ga.getSystemService(Context.TELEPHONY_SERVICE);
		// A screen opened with the SIM absent hides the ringtone, contact ringtone and
		// notification rows; the first screen, opened with the default state, showed them.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		SingleSound ss = otvori();
		for (int id : new int[] {R.id.ringtone, R.id.contact_ringtone, R.id.notification}) {
			assertEquals(View.GONE, ss.findViewById(id).getVisibility());
		}
	}

	@Test
	public void shareMoreAppsAboutAndRemoveAds() {
		SingleSound ss = otvori();
		ss.findViewById(R.id.sharebtn).performClick();
		// The chooser wraps the send intent, as on the main screen.
		Intent share = shadowOf(ss).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
		Uredjaj.klikni(ss, "More apps");
		assertEquals("market://search?q=pub:\"Telveria\"", shadowOf(ss).getNextStartedActivity().getData().toString());
		Uredjaj.klikni(ss, "About");
		assertEquals(AboutApp.class.getName(), shadowOf(ss).getNextStartedActivity().getComponent().getClassName());
		Uredjaj.klikni(ss, "Remove ads");
		assertEquals(Removeads.class.getName(), shadowOf(ss).getNextStartedActivity().getComponent().getClassName());
	}
}
