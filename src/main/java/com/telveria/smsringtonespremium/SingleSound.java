/*
 * Shows the detail screen for one sound, chosen by the index passed in the launching intent. From
 * it the user can install that sound as ringtone, alarm, notification or contact ringtone, save
 * it, share the app, or schedule it to play after a delay. Each install path copies the raw
 * resource named "sound" plus index+1 to external storage, then registers the copy with MediaStore
 * or a contact record. Several actions also advance a click counter, kept in small private files,
 * that decides when a rating prompt appears. Lifecycle callbacks share stop flags and a global
 * player through the application object, so playback is released only when all four flagged
 * screens are stopped.
 */
package com.telveria.smsringtonespremium;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Activity for a single sound; most public methods taking a View serve as click handlers from the
 * layout, and all of them act on the sound at pozicija.
 */
public class SingleSound extends Activity {
	
	/**
	 * Zero-based index of the shown sound; it selects both the title in sound_names and the raw
	 * resource "sound" + (pozicija + 1), so index 0 maps to sound1.
	 */
	private int pozicija;
	/**
	 * Titles from the sound_names array, indexed by pozicija; each title also becomes the file
	 * name of the copied mp3.
	 */
	private String[] ImenaZvukova;
	
	String idAplikacije;
	String imeAplikacije;
	String author_id;

	/**
	 * Request code passed to the contact picker and matched again in onActivityResult.
	 */
	private static final int RINGTONE_CONTACT = 7;
	/**
	 * Content URI of the last MediaStore row inserted by one of the three tone setters.
	 */
	private Uri newUri;
	
	Button share;
	Button backBtn;
	
	private Dialog widgetDialog;
	private Dialog timerDialog;
	
	Button TimerButton;
	Button TimerCancelButton;
	Button WidgetCancelButton;
	
	/**
	 * Labels of the timer wheel; startAlert maps each index to seconds in the same order, so both
	 * lists must change together.
	 */
	public static final String[] DefaultVrednosti =
		{
			"5 sec", "10 sec", "15 sec", "20 sec", "25 sec", "30 sec", "45 sec", "1 min", "2 min", "5 min", "10 min", "20 min", "30 min", "45 min", "1 h"
		};
	
	/**
	 * Wheel index last chosen in the timer dialog, read by startAlert; it starts at 0, which is 5
	 * seconds.
	 */
	private int pozicijaTocka;
	
	private ListView lv;
	
	/**
	 * Scroll-state flags written by the wheel listener.
	 */
	private boolean dialogTimeChanged = false;
	private boolean dialogTimeScrolled =  false;
	
	
	@Override
	protected void onStart() {
	    super.onStart();
	    String flurryAnalyticsID = getResources().getString(R.string.flurryAnalyticsID);
	    FlurryAgent.onStartSession(this, flurryAnalyticsID);
	}
	
	
	@Override
	protected void onDestroy () {
		((KlasaAplikacije)getApplication()).ss = null;
		super.onDestroy();
	}
	
	/**
	 * Marks this screen stopped, then checks the shared flags 300 ms later, so a resume within
	 * that window sets ssStop back to false and skips the release.
	 */
	@Override
	protected void onStop() {
	    FlurryAgent.onEndSession(SingleSound.this);
	    ((KlasaAplikacije)getApplication()).ssStop = true;
	    Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() {
	    	@Override
	    	public void run() {
		    	try {
			    	// Only when all four stop flags are set does the app count as backgrounded;
			    	// the flag set next makes the following onResume count a return.
			    	if(((KlasaAplikacije)getApplication()).gaStop && ((KlasaAplikacije)getApplication()).ssStop && ((KlasaAplikacije)getApplication()).aaStop && ((KlasaAplikacije)getApplication()).raStop) {
			    		((KlasaAplikacije)getApplication()).zoviNaOnResume = true;
				    	// The shared player is released and nulled, so any screen must create a
				    	// new one before playing.
				    	if(MediaPlayerClass.globalniPlayer != null) {
				    		MediaPlayerClass.globalniPlayer.release();
				    	}
				    	MediaPlayerClass.globalniPlayer = null;
				    	// Rebuilds the other screen's background array with one extra slot: for
				    	// br_zvukova = 3 it fills indexes 0..3 with drawables
				    	// widget_normal_1..widget_normal_4, then redraws the list.
				    	if(((KlasaAplikacije)getApplication()).ga != null) {
					    	((KlasaAplikacije)getApplication()).ga.pozadinskeSlikeNormal = new int[((KlasaAplikacije)getApplication()).ga.br_zvukova + 1];
				    		for(int i=0; i<((KlasaAplikacije)getApplication()).ga.br_zvukova + 1; i++) {
				    			String pozSlikeID = "widget_normal_" + (i+1);
				    			int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
				    			((KlasaAplikacije)getApplication()).ga.pozadinskeSlikeNormal[i] = pozResID;
				    		}
				    		((KlasaAplikacije)getApplication()).ga.mAdapter.notifyDataSetChanged();
						}
			    	}
		    	} 
				catch (Exception e) {}
	    	}
	    }, 300);  
	    super.onStop();
	}
	
	/**
	 * Clears this screen's stop flag first, so a pending delayed check in onStop will not release
	 * anything.
	 */
	@Override
    protected void onResume() {
		((KlasaAplikacije)getApplication()).ssStop = false;
		// zoviNaOnResume is set only by the delayed check, so the counter advances once per return
		// from background; the log fires on even counts before the increment.
		if(((KlasaAplikacije)getApplication()).zoviNaOnResume) {
			if(((KlasaAplikacije)getApplication()).brojacReklama % 2 == 0) {
				Log.i("testiranjeresume", "zove na on resume u glavnoj");
			}
			((KlasaAplikacije)getApplication()).brojacReklama++;
			((KlasaAplikacije)getApplication()).zoviNaOnResume = false;
		}
		super.onResume();
	}
	
	/**
	 * Builds the views and both dialogs once; the dialogs are only shown and dismissed afterwards,
	 * so the wheel keeps its last choice between openings.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){        
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.single_sound);
		((KlasaAplikacije)getApplication()).ss = this;
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// Without a SIM the ringtone, contact ringtone and notification rows are hidden, leaving
		// the other actions visible.
		if( tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
		{
			RelativeLayout setAsRingtone = findViewById(R.id.ringtone);
			RelativeLayout setAsContactRingtone = findViewById(R.id.contact_ringtone);
			RelativeLayout setAsNotification = findViewById(R.id.notification);
			setAsRingtone.setVisibility(View.GONE);
			setAsContactRingtone.setVisibility(View.GONE);
			setAsNotification.setVisibility(View.GONE);
		}
		
		// The extra must be a decimal string; Integer.valueOf throws on null or non-numeric text,
		// and the value must be a valid index into sound_names.
		String pozicijaString = getIntent().getStringExtra("POZICIJA");
		pozicija = Integer.valueOf(pozicijaString);
		
		backBtn = findViewById(R.id.backButton);
	    share = findViewById(R.id.sharebtn);
	    
	    author_id = getResources().getString(R.string.author_id);
	    
	    TextView singleSoundTitle = findViewById(R.id.title);
	    singleSoundTitle.setSelected(true);  
    	ImenaZvukova = getResources().getStringArray(R.array.sound_names);      
	    singleSoundTitle.setText(ImenaZvukova[pozicija]);

	    widgetDialog = new Dialog(this, R.style.Theme_CustomDialog);
	    
	    widgetDialog.setTitle(R.string.set_as_widget);
		widgetDialog.setContentView(R.layout.widget_dialog);
        
        widgetDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        widgetDialog.getWindow().addFlags(LayoutParams.FLAG_BLUR_BEHIND);
        
        widgetDialog.setCanceledOnTouchOutside(true);

        WidgetCancelButton = widgetDialog.findViewById(R.id.widget_dialog_cancel_button);
        WidgetCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	widgetDialog.dismiss();
            }
        });
        
		timerDialog = new Dialog(this, R.style.Theme_CustomDialog);
		
		timerDialog.setTitle(R.string.set_timer);
		timerDialog.setContentView(R.layout.timer_dialog);
        
        timerDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timerDialog.getWindow().addFlags(LayoutParams.FLAG_BLUR_BEHIND);
        
        timerDialog.setCanceledOnTouchOutside(true);
        
        // Confirming schedules the alarm from the current wheel choice before the dialog closes.
        TimerButton = timerDialog.findViewById(R.id.dialog_time_button);
        TimerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	startAlert(v);
            	timerDialog.dismiss();
            }
        });
        
        TimerCancelButton = timerDialog.findViewById(R.id.dialog_cancel_button);
        TimerCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	timerDialog.dismiss();
            }
        });
        
		// Non-cyclic wheel over the fixed labels, so the selected index stays within 0..14.
		final WheelView dialog_wheel = timerDialog.findViewById(R.id.timer_wheel);
		dialog_wheel.setViewAdapter(new ArrayWheelAdapter<String>(this.getApplicationContext(), DefaultVrednosti));
		
		dialog_wheel.setCyclic(false);
		dialog_wheel.setCurrentItem(0);
		pozicijaTocka = 0;
		
		OnWheelScrollListener minScrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				dialogTimeScrolled = true;  	
			}
			// The chosen index is copied into pozicijaTocka only when a scroll finishes;
			// dialogTimeChanged is set and cleared within this same call.
			public void onScrollingFinished(WheelView wheel) {
				dialogTimeScrolled = false;
				dialogTimeChanged = true;
				
				pozicijaTocka = dialog_wheel.getCurrentItem();
				dialogTimeChanged = false;
			}
		};
		dialog_wheel.addScrollingListener(minScrollListener);
		
		
        imeAplikacije = getResources().getString(R.string.app_name);
		idAplikacije = getResources().getString(R.string.app_id);
		
	 	share.setOnClickListener(new OnClickListener() {
	 		public void onClick(View arg0) {  
	 			share(imeAplikacije + " android app","https://play.google.com/store/apps/details?id=" + idAplikacije);
	 		}
	 	});
	 	
	 	backBtn.setOnClickListener(new OnClickListener() {
	 		public void onClick(View arg0) {  
	 		    finish();
	 			overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
	 		}
	 	});
	}
	
	/**
	 * Schedules a one-shot broadcast that plays this sound after the delay chosen on the wheel.
	 */
	public void startAlert(View view) {
		// The stored counter is raised and saved before use, so each alarm gets its own request
		// code. The file must already hold an integer, or Integer.valueOf throws.
		String intentID =  read("timerIntentId");
		int intentIDInt =  Integer.valueOf(intentID);
		intentIDInt++;
		intentID = Integer.toString(intentIDInt);
		write(intentID, "timerIntentId");
		
		int vremeAlarma = 0;
		
		// Converts the wheel index to seconds, e.g. index 8 ("2 min") gives 120 and index 14 ("1
		// h") gives 3600.
		switch(pozicijaTocka) {
			 case 0:
				 vremeAlarma = 5;
				 break;
			 case 1:
				 vremeAlarma = 10;
				 break;
			 case 2:
				 vremeAlarma = 15;
				 break;
			 case 3:
				 vremeAlarma = 20;
				 break;
			 case 4:
				 vremeAlarma = 25;
				 break;
			 case 5:
				 vremeAlarma = 30;
				 break;
			 case 6:
				 vremeAlarma = 45;
				 break;
			 case 7:
				 vremeAlarma = 60;
				 break;
			 case 8:
				 vremeAlarma = 120;
				 break;
			 case 9:
				 vremeAlarma = 300;
				 break;
			 case 10:
				 vremeAlarma = 600;
				 break;
			 case 11:
				 vremeAlarma = 1200;
				 break;
			 case 12:
				 vremeAlarma = 1800;
				 break;
			 case 13:
				 vremeAlarma = 2700;
				 break;
			 case 14:
				 vremeAlarma = 3600;
				 break;
			 default:
				 break;
		 }
		// The receiver gets the sound index as an int extra.
		Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
        intent.putExtra("POZICIJA", pozicija);
        // With a fresh request code each time, FLAG_CANCEL_CURRENT replaces no earlier timer, so
        // several timers can be pending at once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), intentIDInt, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; for index 7 the trigger is now
        // + 60 * 1000 ms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + vremeAlarma*1000, pendingIntent);
		Toast.makeText(this, ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_to_play) + " " + DefaultVrednosti[pozicijaTocka], Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Installs the sound as the default phone ringtone.
	 */
	public void postaviRingtone(View v){
 		// Counts this click toward the rating prompt before doing any file work.
 		setujPromenljivuZaRate();
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsolutePath() +"/Sound Board Sounds");
		dir.mkdirs();
		try{
			// Writing to this path overwrites any earlier copy of the same title.
			File soundFile = new File(dir, ImenaZvukova[pozicija]+".mp3");
			OutputStream output = new FileOutputStream(soundFile);
			String zvuciID = "sound" + (pozicija+1);
			int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
			InputStream in = getResources().openRawResource(resID);
			copyFile(in, output);
			in.close();
			output.flush();
			output.close();
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[pozicija]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(android.provider.MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_ALARM, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_MUSIC, true);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
			// Deletes any MediaStore row with the same file path before inserting, so repeated
			// taps leave one entry, not duplicates.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { soundFile.getAbsolutePath() });
			newUri = getContentResolver().insert(uri, values);
			// Points the system default ringtone at the new row; any failure above, including a
			// null URI, ends in the catch and is only logged.
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);	
			
			Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_ringtone), Toast.LENGTH_SHORT).show();
    		// Logs the sound title as an analytics event.
    		FlurryAgent.logEvent(ImenaZvukova[pozicija]);
		}catch (Exception e){
			Log.e("tag", String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Same copy-and-register steps as postaviRingtone, but installs the sound as the default alarm
	 * tone.
	 */
	public void postaviAlarmTone(View v){
 		setujPromenljivuZaRate();
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsolutePath() +"/Sound Board Sounds");
		dir.mkdirs();
		try{
			File soundFile = new File(dir, ImenaZvukova[pozicija]+".mp3");
			OutputStream output = new FileOutputStream(soundFile);
			String zvuciID = "sound" + (pozicija+1);
			int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
			InputStream in = getResources().openRawResource(resID);
			copyFile(in, output);
			in.close();
			output.flush();
			output.close();
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[pozicija]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(android.provider.MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_ALARM, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_MUSIC, true);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { soundFile.getAbsolutePath() });
			newUri = getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
		
		Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_alarm), Toast.LENGTH_LONG).show();
		
		}catch (Exception e){
			Log.e("tag", String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Same copy-and-register steps as postaviRingtone, but installs the sound as the default
	 * notification tone.
	 */
	public void postaviNotificationTone(View v){
 		setujPromenljivuZaRate();
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsolutePath() +"/Sound Board Sounds");
		dir.mkdirs();
		try{
			File soundFile = new File(dir, ImenaZvukova[pozicija]+".mp3");
			OutputStream output = new FileOutputStream(soundFile);
			String zvuciID = "sound" + (pozicija+1);
			int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
			InputStream in = getResources().openRawResource(resID);
			copyFile(in, output);
			in.close();
			output.flush();
			output.close();
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[pozicija]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(android.provider.MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_ALARM, true);
			values.put(android.provider.MediaStore.Audio.Media.IS_MUSIC, true);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { soundFile.getAbsolutePath() });
			newUri = getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
		
			Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG).show();
		
		}catch (Exception e){
			Log.e("tag", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Opens the timer dialog; the alarm is scheduled later, from the dialog's confirm button.
	 */
	public void postaviTimer(View v) {
		timerDialog.show();
		setujPromenljivuZaRate();
	}
	
	public void prikaziWidgetDialog(View v) {
		widgetDialog.show();
		setujPromenljivuZaRate();
	}
	
	/**
	 * Starts the system contact picker; the ringtone is applied in onActivityResult once a contact
	 * is returned.
	 */
	public void postaviKontaktRingtone(View v){
		setujPromenljivuZaRate();
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, RINGTONE_CONTACT);
	}
	
	/**
	 * A cancelled pick or any other request code does nothing.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	   	super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
			case (RINGTONE_CONTACT):
			  	if (resultCode == Activity.RESULT_OK) {
				  	Uri contactData = data.getData();
					// The last path segment of the picked contact URI is stored as RAW_CONTACT_ID
					// below.
					String contactId = contactData.getLastPathSegment();
				  	File sdCard = Environment.getExternalStorageDirectory();
			    	File dir = new File (sdCard.getAbsolutePath() +"/Sound Board Sounds");
			      	dir.mkdirs();
			      	try {
					    // The sound is copied to the same external file used by the tone setters
					    // before the contact is updated.
					    File soundFile = new File(dir, ImenaZvukova[pozicija]+".mp3");
					    OutputStream output = new FileOutputStream(soundFile);
					    String zvuciID = "sound" + (pozicija+1);
					    int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
					    InputStream in = getResources().openRawResource(resID);
					    copyFile(in, output);
					    in.close();
					    output.flush();
					    output.close();
				      	Cursor c = managedQuery(contactData, null, null, null, null);  
				        // An empty cursor skips the update and the toast, leaving the copied file
				        // in place.
				        if (c.moveToFirst()) 
				        {
				           	String name = c.getString(c.getColumnIndexOrThrow(Contacts.DISPLAY_NAME)); 
				           	String contactRowId = c.getString(c.getColumnIndexOrThrow( Contacts._ID));
				           	// Builds the contact URI from the row's own _ID and stores the mp3's
				           	// absolute path as that contact's custom ringtone.
				           	Uri contactUri = Uri.withAppendedPath(Contacts.CONTENT_URI, contactRowId);           
				           	ContentValues ringtoneValues = new ContentValues();
				        	ringtoneValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
				           	ringtoneValues.put( Contacts.CUSTOM_RINGTONE,  soundFile.getAbsolutePath());
				           	getContentResolver().update(contactUri, ringtoneValues, null, null);
				           	Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_contact_ringtone) + " " + getApplicationContext().getResources().getString(R.string.for_contact) + " " + name, Toast.LENGTH_LONG).show();
				        }
			      	}
			      	catch (Exception e)
			      	{
			        	Log.e("tag", String.valueOf(e.getMessage()));
			      	} 
		    	}	
	   			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
	}
	
	/**
	 * Replaces the private file's whole content with the string; I/O errors are only printed.
	 */
	public void write(String cont, String fileName){
	 	
		try {
			FileOutputStream fos = openFileOutput(fileName,MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the private file's content as a string, or an empty string when the file is missing
	 * or unreadable.
	 */
	public String read(String fileName) {
		 String content = "";
		 try {
			 FileInputStream fis = openFileInput(fileName);
			 // Sizes the buffer from available(), which is the full length for these small files,
			 // so one read fills it.
			 byte[] input = new byte[fis.available()];
			 while (fis.read(input) != -1) {}
			 fis.close();
			 content += new String(input);
		 }
		 catch (FileNotFoundException e) {
			e.printStackTrace();
		 }
		 catch (IOException e) {
			e.printStackTrace();
		}
		 return content;
	}
	
	/**
	 * Streams all bytes through a 1 MiB buffer, writing only the count each read returns; closing
	 * both streams is left to the caller.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024 * 1024];
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
	}

	public void aboutApp(View v) {
		Intent i = new Intent(getApplicationContext(), AboutApp.class);
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	
	public void share(String subject,String text) {
	    final Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    intent.putExtra(Intent.EXTRA_TEXT, text);
	    startActivity(Intent.createChooser(intent, "Share"));
	}
	
	/**
	 * Saves a copy into a folder named after the app, not into the folder used by the tone
	 * setters.
	 */
	public void saveSound(View v) {
		if(SDCardPresent()) {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File (sdCard.getAbsolutePath() +"/" + imeAplikacije);
			dir.mkdirs();
			try{
				File soundFile = new File(dir, ImenaZvukova[pozicija]+".mp3");
				OutputStream output = new FileOutputStream(soundFile);
				String zvuciID = "sound" + (pozicija+1);
				int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
				InputStream in = getResources().openRawResource(resID);
				copyFile(in, output);
				in.close();
				output.flush();
				output.close();
		
			    Toast.makeText(this, getApplicationContext().getResources().getString(R.string.sound) + " " + ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.saved) + " " + imeAplikacije, Toast.LENGTH_LONG).show();
			}catch (Exception e){
				Log.e("tag", String.valueOf(e.getMessage()));
			}
		}
		else {
			Toast.makeText(this, "External memory not available!", Toast.LENGTH_SHORT).show();
		}
	}	
	
	/**
	 * True only when storage is mounted read-write; a read-only mount counts as unavailable.
	 */
	public boolean SDCardPresent() {
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} 
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} 
		else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		return mExternalStorageAvailable && mExternalStorageWriteable;
	}
	
	/**
	 * Opens a store search for the publisher named in author_id.
	 */
	public void moreApps(View v) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"" + author_id + "\""));
		startActivity(browserIntent);
	}
	
	public void removeAds(View v) {
		Intent i = new Intent(getApplicationContext(), Removeads.class);
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	
	/**
	 * Advances the persisted click count and decides whether to show the rating prompt. The files
	 * broj_klikova and tip_ciklusa must already exist with valid content.
	 */
	public void setujPromenljivuZaRate() {
		String brKlikovaString = read("broj_klikova");
		int brKlikova = Integer.valueOf(brKlikovaString);
		Log.i("Oceni", "prolazi ");
		brKlikova++;
		brKlikovaString =  Integer.toString(brKlikova);
		Log.i("Oceni", "broj klikova " + brKlikovaString);
		write(brKlikovaString, "broj_klikova");
		// Both branches behave the same: when a click brings the count to 3, the count goes back
		// to 0, "rate" becomes "0" and the cycle type becomes "1". For example, stored 2 becomes 3
		// and triggers the reset.
		if(read("tip_ciklusa").equals("0")) {
			if (brKlikova == 3) {
    			Log.i("Oceni", "prolazi I ");
    			write("0", "rate");
    			write("0", "broj_klikova");
    			write("1", "tip_ciklusa");
    		}
		}
		else {
			if(brKlikova == 3) {
				Log.i("Oceni", "prolazi II");
				write("0", "rate");
				write("0", "broj_klikova");
				write("1", "tip_ciklusa");
				
			}
		}
		// The prompt appears while "rate" is "0" unless the user has already taken the store
		// option, which writes "1" to rate_no_more.
		if(read("rate").equals("0") && !read("rate_no_more").equals("1")) {
        	rate();
        }
		Log.i("Oceni", "rate " + read("rate"));
		Log.i("Oceni", "rate no more " + read("rate_no_more"));
		Log.i("Oceni", "broj klikova " + read("broj_klikova"));
		Log.i("Oceni", "tip ciklusa " + read("tip_ciklusa"));
	}

	/**
	 * Builds and shows the rating dialog; each button writes a flag that setujPromenljivuZaRate
	 * reads later.
	 */
	public void rate() {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(getResources().getString(R.string.rate_title));
		// The button labelled with the no string sets "rate" to "1", which hides the prompt until
		// the next third-click reset.
		alertDialog.setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				write("1","rate");
			}
		});
		// The button labelled with the yes string opens this app's store page and sets
		// rate_no_more, which stops all later prompts.
		alertDialog.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.app_id)));
				startActivity(browserIntent);
				write("1", "rate_no_more");
			}
		});
    	alertDialog.show();
    }
}
