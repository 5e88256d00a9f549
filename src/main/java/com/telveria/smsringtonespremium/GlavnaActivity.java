/*
 * Shows a portrait list of bundled sounds in which tapping a row starts or stops a preview through
 * the static player held in MediaPlayerClass, while each row's button opens a single-sound screen.
 * onCreate seeds small private files used as persistent flags and counters, shows an intro dialog
 * and, on first launch, a loader dialog, then resolves sound and background resources by numbered
 * names and binds the adapter. toggleSound drives playback: it swaps the playing row's background
 * to its pressed image and restores it on completion or stop, tracking that row in trenutna.
 * Lifecycle methods release the shared player, set stop flags on the application object and stop
 * playback when the screen leaves, unless a row button opened the single-sound screen.
 */
package com.telveria.smsringtonespremium;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class GlavnaActivity extends ListActivity {

	Activity AktivnostZAReklamu;
	Button exit;
	Button more;
	Button rate;
	public Button share;
	/**
	 * True only when no "loaderPrviPut" file existed at onCreate, and it gates whether the loader
	 * dialog is shown after the intro.
	 */
	private boolean loaderPrviPut=false;
	private boolean pozvanOglazNaIzlazu=false;
	private int brojPokusajaLoadovanja=0;
	public String lokacijaOglasa="ulaz";
	/**
	 * Index of the row whose sound was last started; toggleSound compares a tapped position
	 * against it, and onStop uses it to stop that row and restore its image.
	 */
	private int trenutna=0;
	private int prethodna =0;
	public AccessoriesAdapter mAdapter;
	private Uri newUri;
	private OutputStream output;
	public Typeface tf;
	private AudioManager audioManager; 
	private SeekBar volControl;
	private boolean[] mStarStates;
	private static final String LOG_TAG = "googlovinterstitial";
	private static final String STAR_STATES = "listviewtipsandtricks:star_states";
	private static final String DEFAULT_CLIENT_OPTIONS = "version=1.6,store:google";
	private static final String TAG = "ReklameTag";
	/**
	 * Per-row background drawable IDs that getView binds; while a row plays, its entry temporarily
	 * holds the pressed ID from pozadinskeSlikeActive.
	 */
	public int[] pozadinskeSlikeNormal;
	private int[] pozadinskeSlikeActive;
	/**
	 * Every entry holds the same play_btn drawable ID, filled in onCreate.
	 */
	private int[] slike;
	private String[] ImenaZvukova;
	
	/**
	 * Saved normal background and row index that the completion listener writes back; because
	 * these are single fields, only the most recently started row can be restored this way.
	 */
	private int pomocna;
	private int pomocnaPozicija;
	
	String imeAplikacije;
	String idAplikacije;
	
	/**
	 * Raw resource IDs where index i maps to resource "sound(i+1)"; getIdentifier returns 0 for a
	 * name that does not exist.
	 */
	private int[] zvuci;
	/**
	 * Parsed from a string resource; it sizes every per-row array and is the adapter's row count.
	 */
	public int br_zvukova;
	Map<String, Object> lokalnaMapa;
	public  static GlavnaActivity instancaKlase = null;
	String authorId;
	String author_id;
	/**
	 * Set just before the row button starts SingleSound so the resulting onStop leaves playback
	 * running; onStop clears it again.
	 */
	public boolean kliknasingle=false;
	String packageId;
	private boolean prviKlikNaBack=true;
	private boolean prikazaoAdCollony=false;
	
	/**
	 * Clearing ga lets setujDefaultStanje see that the screen is gone, and nulling the static
	 * player after release makes later null checks create a fresh one instead of using a released
	 * player.
	 */
	@Override
    protected void onDestroy() {
          //remove instance of context from the application class  
          ((KlasaAplikacije) this.getApplication()).ga=null;
          // Postavljanje media playera na nulu!
           if(MediaPlayerClass.globalniPlayer != null){
        	   MediaPlayerClass.globalniPlayer.release();
           }
           MediaPlayerClass.globalniPlayer=null;
      
          super.onDestroy();
    }

	

	@Override
	public void onBackPressed() {				
			super.onBackPressed();
		}
	

    
	/**
	 * Opens an analytics session keyed by a string resource; onStop closes it.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		
		
		String flurryAnalyticsID = getResources().getString(R.string.flurryAnalyticsID);
		FlurryAgent.onStartSession(this, flurryAnalyticsID);
	}
    
    /**
     * zoviNaOnResume is set only by the delayed check in onStop, so this block runs once per
     * return from a full background stop; it bumps the shared counter and clears the flag.
     */
    @Override
	protected void onResume() {
    	
    	
    	((KlasaAplikacije) this.getApplication()).gaStop=false;
	   if(((KlasaAplikacije) this.getApplication()).zoviNaOnResume)
    	   {
    	   Log.i("brojacreklama" , "prolazi kroz onresume vr brojaca pre uslova = " +Integer.toString(((KlasaAplikacije) this.getApplication()).brojacReklama ));
    	   // Only even counter values reach this branch, and it just logs.
    	   if(((KlasaAplikacije) this.getApplication()).brojacReklama%2==0)
    		   {
    		   Log.i("testiranjeresume" , "zove na on resume u glavnoj");
    		   }
    	   ((KlasaAplikacije) this.getApplication()).brojacReklama++;
	   	
    	   ((KlasaAplikacije) this.getApplication()).zoviNaOnResume=false;
    	   }
    	   Log.i("brojacreklama" , "prolazi kroz onresume vr brojaca= " +Integer.toString(((KlasaAplikacije) this.getApplication()).brojacReklama ));
	   super.onResume();
	}
    
    /**
     * Marks this screen stopped, stops any preview unless a single-sound screen was opened, resets
     * the current row's image and ends the analytics session.
     */
    @Override
	  protected void onStop(){
		try{    
			((KlasaAplikacije) this.getApplication()).gaStop=true;
	    
			// The 300 ms delay gives the next screen time to clear its own stop flag;
			// zoviNaOnResume is set only if all four flags are still true, meaning no screen of
			// the app came forward.
			Handler hn = new Handler();
		  	hn.postDelayed(new Runnable() 
		          {
		  		@Override
		  		public void run() 
		  		{
		  			try
		  			{
		  				if(((KlasaAplikacije) GlavnaActivity.this.getApplication()).gaStop&&((KlasaAplikacije) GlavnaActivity.this.getApplication()).ssStop&&((KlasaAplikacije) GlavnaActivity.this.getApplication()).aaStop&&((KlasaAplikacije) GlavnaActivity.this.getApplication()).raStop)
		  				{
		  					((KlasaAplikacije) GlavnaActivity.this.getApplication()).zoviNaOnResume=true;
		  				}
		  			}catch(Exception e){}
		  		}
		          }, 300);	
			//za sada ne pušta zvuk prilikom staviti u background!
			 if(!kliknasingle)
             {
    				// When something is playing, toggleSound on the current row takes its same-row
    				// branch, which pauses, releases and re-creates the player for the first sound
    				// without starting it.
    				if(MediaPlayerClass.globalniPlayer!=null)
    				{
 						if(MediaPlayerClass.globalniPlayer.isPlaying())
 						{
 							toggleSound(trenutna);
 						}
    				}
    					// Rebuilds the normal background name from the index, e.g. trenutna 2
    					// resolves "widget_normal_3", so the row no longer shows as pressed.
    					String pozSlikeID = "widget_normal_"+(trenutna+1);
                 	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());			
    				   pozadinskeSlikeNormal[trenutna]=pozResID;
                   mAdapter.notifyDataSetChanged();
             }  
			
			FlurryAgent.onEndSession(this);
           // Reset so that the next onStop, after the single-sound screen returns, stops playback
           // again.
           kliknasingle=false;
		 }
		 catch(Exception e){}
	      
	      super.onStop();
	 }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		 // read returns "" when the file is missing or empty, so any non-empty content marks the
		 // flag true.
		 if(read("prikazaoAdCollony").equals(""))
		 {
			 prikazaoAdCollony=false;
		 }
		 else
		 {
			 prikazaoAdCollony=true;
		 }
		 
		 // The first launch finds no file, shows the loader, and writes the file so later launches
		 // skip it.
		 if(read("loaderPrviPut").equals(""))
		 {
			 loaderPrviPut=true;
			 write("ucitaoLoadeR","loaderPrviPut");
		 }
		 else
		 {
			 loaderPrviPut=false;
		 }
		 
		 // Rating dijalog KONFIG ----> BEGIN		
			write("1" ,"rate");
		 
		 // Rating dijalog KONFIG ----> END
			
			
		
			
		String rate_no_more = read("rate_no_more");		
     	 // These counters are seeded with "0" only when absent, so values stored by earlier
     	 // launches survive.
     	 if(rate_no_more.equals(""))
     	 {
     		 write("0" ,"rate_no_more");
     	 }
     	String broj_klikova = read("broj_klikova");		
     	 if(broj_klikova.equals(""))
     	 {
     		 write("0" ,"broj_klikova");
     	 }
     	 
     	
     	 
     	 
     	 String tip_ciklusa = read("tip_ciklusa");		
     	 if(tip_ciklusa.equals(""))
     	 {
     		 write("0" ,"tip_ciklusa");
     		 
     	 }
     	 super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this order is required.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.sound);
		((KlasaAplikacije) this.getApplication()).ga=this;
		 ((KlasaAplikacije) this.getApplication()).zoviNaOnResume=false;
		 ((KlasaAplikacije) this.getApplication()).gaStop=false;
		 ((KlasaAplikacije) this.getApplication()).ssStop=true;
		 ((KlasaAplikacije) this.getApplication()).aaStop=true;
		 ((KlasaAplikacije) this.getApplication()).raStop=true;
// --------------------- Uvod u aplikaciju: Dijalog za biranje uvodne slike. --------------------- BEGIN
		final Dialog dijalog;
	
		
		// Full-screen intro dialog that cannot be cancelled by the user; it stays up until the
		// 4000 ms task below dismisses it.
		dijalog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); 
		dijalog.setContentView(R.layout.prvi);
		dijalog.setTitle("");
		dijalog.setCancelable(false);
		
        dijalog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		
		dijalog.show();
		
		// Ucitac dijalog

		final Dialog dijalogLoader;
		dijalogLoader = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); 
		dijalogLoader.setContentView(R.layout.loader_dijalog);
		dijalogLoader.setTitle("");
		dijalogLoader.setCancelable(false);
		
        dijalogLoader.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		
		
		
		
		// After 4000 ms the intro closes and, on first launch, the loader opens; the second task
		// fires at 8000 ms, so the loader stays visible for about 4000 ms.
		Handler hn = new Handler();
	  	hn.postDelayed(new Runnable() 
	          {
	  		@Override
	  		public void run() 
	  		{
	  			dijalog.dismiss();
	  			
	  			if(loaderPrviPut==true)
				{
						dijalogLoader.show();
	            }
	  }
	  }, 4000);
			
		 if(loaderPrviPut==true)
		{
			 Handler hn2 = new Handler();
			  	hn2.postDelayed(new Runnable() 
			          {
			  		@Override
			  		public void run() 
			  		{
			  			dijalogLoader.dismiss();
			  }
			  }, 8000);
		}
		
	  	
// --------------------- Uvod u aplikaciju: Dijalog za biranje uvodne slike. --------------------- END
		
		Log.i("testiranje" , "--------------------->inicijalizuje mopub");
	
	// Static handle to the latest created instance of this screen.
	instancaKlase=this;
	
	lokalnaMapa = new HashMap<String,Object>();
	
	((KlasaAplikacije) this.getApplication()).brojacReklama=1;
	
	// Reset each launch, so the tap count kept in onListItemClick starts from zero every time the
	// screen is created.
	write("0" ,"cbFile");
	
	// Seeds the counter when absent and resets it to "0" once it exceeds 1000, e.g. 1001 becomes
	// "0" while 1000 is kept; Integer.valueOf throws on non-numeric content.
	String intentID = read("timerIntentId");		
	if(intentID.equals("")){write("0" ,"timerIntentId");}
	else
	   {
		int intentIDInt = Integer.valueOf(intentID);
		
	// Brojac se vraca na nulu kada predje 1000
		if(intentIDInt >1000)
		{
		write("0" ,"timerIntentId");
		}
	}
	
	  // For example, a resource value "12" gives 12 rows and arrays of length 12.
	  String brZv = getResources().getString(R.string.br_zvukova);
	  br_zvukova=Integer.valueOf(brZv);

	  
		zvuci = new int[br_zvukova];
		
		for(int i=0; i<br_zvukova; i++)
		{
			String zvuciID = "sound"+(i+1);
			int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
			zvuci[i] = resID;         
		}
	
		
		// Releases a player left by an earlier instance, then creates one for the first sound so
		// toggleSound has a player; MediaPlayer.create returns null if the resource cannot be
		// prepared.
		if(MediaPlayerClass.globalniPlayer != null){
		
		MediaPlayerClass.globalniPlayer.release();
		Log.i("test", "prekida ga ovde");
		
		}
		 MediaPlayerClass.globalniPlayer=null;
		MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getBaseContext(), zvuci[0]);

		
		ImenaZvukova=getResources().getStringArray(R.array.sound_names);
		
		// Ucitavanje author id
		  author_id = getResources().getString(R.string.author_id);
		
		
		// The bar mirrors STREAM_MUSIC with its maximum set to the stream's maximum index, so
		// progress values equal volume indices.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Get the maximum music volume
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Get the current level of music/media volume
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Assign the volume control icon
		volControl = findViewById(R.id.volumebar);
		// Set the max level of the media volume control
		volControl.setMax(maxVolume);
		// Sets the current level of media volume
		volControl.setProgress(curVolume);
		
		// Apply the new volume if changed using the media seek bar
		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				// Flag 0 changes the volume without showing the system volume UI.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// set the media volume
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
				}
			});
		
		  //Font za naslov
    	
		    tf=Typeface.createFromAsset(getAssets(), "fonts/kingthings.ttf");

		    TextView tvTitle = findViewById(R.id.title);
		    // Selecting the TextView is what lets a marquee-configured title scroll.
		    tvTitle.setSelected(true);
		
		
		    // Button za share
        			
			  share = findViewById(R.id.sharebtn);
			// Ime aplikacije u ovo kao stringu dodati i id kao string u id aplikacije
			  imeAplikacije = getResources().getString(R.string.app_name);
			  idAplikacije = getResources().getString(R.string.app_id);
		        share.setOnClickListener(new View.OnClickListener() {
		        @Override
		                public void onClick(View arg0) {
		                	      
		            
		            // The share text is the store listing address built from the app id string
		            // resource.
		            share(imeAplikacije+" android app","https://play.google.com/store/apps/details?id="+idAplikacije);
		            
		                }
		                 });
		        
		        // dodela pozadinskih slika dugmetu			 
				  
		    String slikeID = "play_btn";
	  	  	int resID = getResources().getIdentifier(slikeID, "drawable", getPackageName());
			
	  	  	
	  	  	slike = new int[br_zvukova];
			
			for(int i=0; i<br_zvukova; i++)
			{
				slike[i] = resID;  
				
			}	
			
	  	  	// Row i uses drawables "widget_normal_(i+1)" and "widget_pressed_(i+1)", e.g. row 0
	  	  	// uses widget_normal_1 and widget_pressed_1.
	  	  	pozadinskeSlikeNormal = new int[br_zvukova];
	  	  	for(int i=0; i<br_zvukova; i++)
			{
				 
				
	    	   String pozSlikeID = "widget_normal_"+(i+1);
	    	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());
	    	   pozadinskeSlikeNormal[i]=pozResID;
	    	   
			}
			
			pozadinskeSlikeActive = new int[br_zvukova];
			for(int i=0; i<br_zvukova; i++)
			{
				 
				
	    	   String pozSlikeID = "widget_pressed_"+(i+1);
	    	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());
	    	   pozadinskeSlikeActive[i]=pozResID;
	    	   
			}
			// Replaces the player created above with a fresh one for the first sound.
			if(MediaPlayerClass.globalniPlayer != null){
				MediaPlayerClass.globalniPlayer.release();
			}
			MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getBaseContext(), zvuci[0]);
	
	mAdapter = new AccessoriesAdapter();
	setListAdapter(mAdapter);	
	}
	/**
	 * Adapter
	 */
	public class AccessoriesAdapter extends BaseAdapter {

		/**
		 * Rows come only from br_zvukova, so ImenaZvukova and every per-row array must have at
		 * least that many entries.
		 */
		@Override
		public int getCount() {
			return br_zvukova;
		}

		@Override
		public String getItem(int position) {
			return ImenaZvukova[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views through a holder and attaches the button listener once per inflated
		 * view; the background is rebound on every call, so notifyDataSetChanged is enough to show
		 * play state changes.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AccessoriesViewHolder holder;
			
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.accessories_item, parent, false);
				holder = new AccessoriesViewHolder();
				holder.content = convertView.findViewById(R.id.content);
				holder.slika=convertView.findViewById(R.id.imageView1);
				holder.pozadinskaSlika=convertView.findViewById(R.id.imageView2);
				convertView.findViewById(R.id.btn_buy).setOnClickListener(mBuyButtonClickListener);
				
				convertView.setTag(holder);
			} else {
				holder = (AccessoriesViewHolder) convertView.getTag();
			}

			holder.content.setText(ImenaZvukova[position]);
			
			holder.slika.setImageResource(slike[position]);	    			
			holder.pozadinskaSlika.setImageResource(pozadinskeSlikeNormal[position]);
			
			return convertView;
		}
	}

	private static class AccessoriesViewHolder {
		public TextView content;
		public ImageView slika;
		public ImageView pozadinskaSlika;
	}

	/**
	 * Reads the whole private file into a buffer sized by available() and decodes it with the
	 * default charset; a missing file or IO error yields "", which callers treat as "not set".
	 */
	public String read(String fileName){
		String content = "";
		
		
		try {
			FileInputStream fis = openFileInput(fileName);
			
			byte[] input = new byte[fis.available()];
			
			while (fis.read(input) != -1) {}
			fis.close();
			
			content += new String(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		return content;
	}
	
	/**
	 * Replaces the private file's content with cont; errors are only printed, so a failed write
	 * leaves callers reading the old value or "".
	 */
	public void write(String cont, String fileName){
		
		
		
		FileOutputStream fos;
		try {
			fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
	
	}
	
	/**
	 * Toggles the preview for a row: if another row is playing it switches to this one; if this
	 * row is playing it stops and resets to the first sound; if nothing plays it starts this row.
	 * Example: with row 2 playing (trenutna 2), tapping row 5 restores widget_normal_3 at index 2,
	 * marks index 5 pressed, starts zvuci[5] and sets trenutna to 5, and tapping row 5 again
	 * restores widget_normal_6 and leaves an unstarted player for zvuci[0].
	 */
	public void toggleSound(int position){
		try{
			// Re-creates a player if an earlier reset or destroy left none; a second null means
			// creation failed.
			if(MediaPlayerClass.globalniPlayer==null)
			{
			
				MediaPlayerClass.globalniPlayer=MediaPlayer.create(this.getBaseContext(), zvuci[0]);
			}
		
			if(MediaPlayerClass.globalniPlayer==null)
			{
				trenutna = 1;
				Log.i("bug" , "Ne radi nista");	
				
				MediaPlayerClass.globalniPlayer=MediaPlayer.create(this.getBaseContext(), zvuci[position]);
				if(MediaPlayerClass.globalniPlayer != null){
					MediaPlayerClass.globalniPlayer.release();
				}
				MediaPlayerClass.globalniPlayer=null;
				
				  // Rebuilds every normal background so that no row stays shown as pressed before
				  // returning.
				  pozadinskeSlikeNormal = new int[br_zvukova];
		    	   for(int i=0; i<br_zvukova; i++)
					{
						 
						
			    	   String pozSlikeID = "widget_normal_"+(i+1);
			    	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());
			    	   pozadinskeSlikeNormal[i]=pozResID;
			    	   
					}
		    	   
		    	   mAdapter.notifyDataSetChanged();
				return;
				
			}
			
			if(MediaPlayerClass.globalniPlayer.isPlaying()){
				if(MediaPlayerClass.globalniPlayer != null)
				{
					
					MediaPlayerClass.globalniPlayer.pause();
					// A different row was tapped while playing.
					if(trenutna != position)
					{
						
						
						
						
						MediaPlayerClass.globalniPlayer.release();
						MediaPlayerClass.globalniPlayer =  null;
						MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getBaseContext(), zvuci[position]);
						
						
						
						
						String pozSlikeID = "widget_normal_"+(trenutna+1);
				 	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());			
					   pozadinskeSlikeNormal[trenutna]=pozResID;		       
	                   
	                   mAdapter.notifyDataSetChanged();
	                   
	                   // Saves the row's normal ID before overwriting it so that the completion
	                   // listener can put it back.
	                   pomocna = pozadinskeSlikeNormal[position];
						pomocnaPozicija = position;
						pozadinskeSlikeNormal[position] = pozadinskeSlikeActive[position];
	                   mAdapter.notifyDataSetChanged();
	                   
						MediaPlayerClass.globalniPlayer.start();
						// On completion only the image is restored; the player is kept, so the
						// next tap sees isPlaying false and takes the start branch.
						MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {			
								pozadinskeSlikeNormal[pomocnaPozicija]= pomocna;
			                   mAdapter.notifyDataSetChanged();
							}
						});	
						
						trenutna=position;
					}else
					{
						
						// Same row tapped while playing: restores its image and swaps in an
						// unstarted player for the first sound, which acts as a stop.
						String pozSlikeID = "widget_normal_"+(trenutna+1);
				 	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());
					   pozadinskeSlikeNormal[trenutna]=pozResID;
	                   mAdapter.notifyDataSetChanged();
									
					MediaPlayerClass.globalniPlayer.release();
					MediaPlayerClass.globalniPlayer = null;
					MediaPlayerClass.globalniPlayer = MediaPlayer.create(this.getBaseContext(), zvuci[0]);
					
					}	
				}
				
			}else{
				
				// Nothing is playing, so the old player is released and a new one is prepared for
				// the tapped row.
				if(MediaPlayerClass.globalniPlayer != null)
				{
					
					MediaPlayerClass.globalniPlayer.release();
					MediaPlayerClass.globalniPlayer=MediaPlayer.create(this.getBaseContext(), zvuci[position]);
					// Creation failed, so all backgrounds are reset and nothing plays.
					if(MediaPlayerClass.globalniPlayer ==null)
					{
						trenutna = 1;
						Log.i("bug" , "Ne radi nista");	
						
						MediaPlayerClass.globalniPlayer=MediaPlayer.create(this.getBaseContext(), zvuci[position]);
						if(MediaPlayerClass.globalniPlayer !=null ){
						MediaPlayerClass.globalniPlayer.release();}
						MediaPlayerClass.globalniPlayer=null;
						
						  pozadinskeSlikeNormal = new int[br_zvukova];
				    	   for(int i=0; i<br_zvukova; i++)
							{
								 
								
					    	   String pozSlikeID = "widget_normal_"+(i+1);
					    	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());
					    	   pozadinskeSlikeNormal[i]=pozResID;
					    	   
							}
				    	   
				    	   mAdapter.notifyDataSetChanged();
						return;
						
					}
					MediaPlayerClass.globalniPlayer.start();
				
					pomocna = pozadinskeSlikeNormal[position];
					pomocnaPozicija = position;
					pozadinskeSlikeNormal[position] = pozadinskeSlikeActive[position];
                   mAdapter.notifyDataSetChanged();
                   
					MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {			
							pozadinskeSlikeNormal[pomocnaPozicija]= pomocna;
		                   mAdapter.notifyDataSetChanged();
						}
					});
					
					trenutna=position;
				}
			}
	}
		 catch(Exception e){
			 
				// Any failure in the player or resource calls releases the player and resets every
				// row's image so that the list shows nothing playing.
				if(MediaPlayerClass.globalniPlayer != null){
					MediaPlayerClass.globalniPlayer.release();
					MediaPlayerClass.globalniPlayer=null;
					}
				  for(int i=0; i<br_zvukova; i++)
					{
						 
						
			    	   String pozSlikeID = "widget_normal_"+(i+1);
			    	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());
			    	   pozadinskeSlikeNormal[i]=pozResID;
			    	   
					}
		    	   
		    	   mAdapter.notifyDataSetChanged();
				  }
	}
	
	// Onclick listener za dugme koje otvara pojedinacni zvuk
	private View.OnClickListener mBuyButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Maps the clicked button back to its list row; the result is
			// AdapterView.INVALID_POSITION when the view is not in the list.
			final int position = getListView().getPositionForView(v);

			// A valid row opens the single-sound screen with the position passed as a string
			// extra; kliknasingle is set before startActivity so that this screen's onStop keeps
			// playback.
			if (position < br_zvukova) {
				if (position != AdapterView.INVALID_POSITION) {
					Intent in = new Intent(getApplicationContext(),SingleSound.class);
					in.putExtra("POZICIJA",Integer.toString(position));
					kliknasingle=true;
					startActivity(in);
					overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
					
					}
			}else{
				// Positions beyond the sound rows open a web page in the browser instead.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.ringtonematcher.com/go/?sid=YOUR_AFFILIATE_ID"));
				startActivity(browserIntent);
				
			}
		}
		
	};

	
	/**
	 * Counts sound-row taps in the cbFile file, which is reset each launch so only the third tap
	 * logs, and then toggles playback; other positions open the browser.
	 */
	@Override
	protected void onListItemClick(ListView listView, View view, int position,
			long id) {
		if(position<br_zvukova)
		{
			
			String cbValue = read("cbFile");
			// Integer.valueOf throws if the file holds non-numeric text, e.g. "" when the file is
			// missing.
			int cbValueInt = Integer.valueOf(cbValue);
			cbValueInt++;
			cbValue = Integer.toString(cbValueInt);
			write(cbValue ,"cbFile");			
			
			if(cbValueInt == 3)
			{
				Log.i("prolazi" , "Cahrt boost pozvan");
			}
			
		toggleSound(position);
		}
		else
		{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://www.ringtonematcher.com/go/?sid=YOUR_AFFILIATE_ID"));
		startActivity(browserIntent);
		}
	}
	


	/**
	 * Sends plain text through the system chooser titled "Share".
	 */
	public void share(String subject, String text) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * Any key press, such as a hardware volume key, re-syncs the bar with the music volume before
	 * default handling; the change listener then writes the same level back.
	 */
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event){
	  int curVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
	  volControl.setProgress(curVolume);
	    return super.onKeyDown(keyCode, event);

	 }
	 /**
	  * Re-syncs the bar whenever focus changes, e.g. after another screen or a system dialog
	  * closes.
	  */
	 public void onWindowFocusChanged(boolean hasFocus)
	 {
		 int curVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		   volControl.setProgress(curVolume);
		   super.onWindowFocusChanged(hasFocus);
	 }
	 
	 
	 public void aboutApp(View v)
	 {
		 // Playback is stopped before leaving. Calling toggleSound on the playing row takes its
		 // stop branch.
		 if(MediaPlayerClass.globalniPlayer!=null)
		 {
			if(MediaPlayerClass.globalniPlayer.isPlaying())
			{
				toggleSound(trenutna);
			}
		 }
		 Intent i = new Intent(getApplicationContext(), AboutApp.class);
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	 }
	 
	 
	 /**
	  * Stops the playing row the same way as aboutApp, then opens Removeads.
	  */
	 public void removeAds(View v)
	 {
		 if(MediaPlayerClass.globalniPlayer!=null)
		 {
			if(MediaPlayerClass.globalniPlayer.isPlaying())
			{
				toggleSound(trenutna);
			}
		 }
		 Intent i = new Intent(getApplicationContext(), Removeads.class);
			startActivity(i);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	 }
	 
	 
	 /**
	  * Stops the playing row, then opens a store search for the publisher named by author_id.
	  */
	 public void moreApps(View v)
	 {
		 if(MediaPlayerClass.globalniPlayer!=null)
		 {
			if(MediaPlayerClass.globalniPlayer.isPlaying())
			{
				toggleSound(trenutna);
			}
		 }
		 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:\""+author_id+"\""));
			startActivity(browserIntent);
	 }
	 
/**
 * Scans every network reported by ConnectivityManager and returns true if any WIFI or MOBILE
 * network is both connected and available; it returns false when the service is null or nothing
 * matches.
 */
public boolean isOnline() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni
						.getTypeName().equalsIgnoreCase("MOBILE")))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
			}
			return connected;
		} else
			return connected;
	}
	
	/**
	 * Only while the application still holds this screen (ga is cleared in onDestroy), releases
	 * the shared player and rebuilds every normal background so that no row shows as playing.
	 */
	public void setujDefaultStanje()
	{
		 if(((KlasaAplikacije) this.getApplication()).ga!=null)
    	 {
    	 if(MediaPlayerClass.globalniPlayer != null){			
				MediaPlayerClass.globalniPlayer.release();
				}
				MediaPlayerClass.globalniPlayer=null;
			
			  
	    	   pozadinskeSlikeNormal = new int[br_zvukova];
	    	   for(int i=0; i<br_zvukova; i++)
				{
					 
					
		    	   String pozSlikeID = "widget_normal_"+(i+1);
		    	   int pozResID = getResources().getIdentifier(pozSlikeID , "drawable", getPackageName());
		    	   pozadinskeSlikeNormal[i]=pozResID;
		    	   
				}
	    	   
	    	   mAdapter.notifyDataSetChanged();
    	 }
	}
	
}
