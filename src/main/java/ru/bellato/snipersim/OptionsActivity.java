/*
 * Settings screen that loads three boolean toggles (sound, vibration, tutorial) from the default
 * shared preferences in onCreate and labels their buttons to match. In onClick a toggle flips its
 * flag, relabels its button and commits the value under the same key. A promo dialog checks the
 * entered code with getPromoExp, adds the reward to the stored EXP total and marks that code as
 * used. The activity creates a SoundManager and an AdSupport in onCreate and releases both in
 * onDestroy. Turning sound off releases the manager through a Timer task after a short delay.
 */
package ru.bellato.snipersim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class OptionsActivity extends Activity implements View.OnClickListener {

	/**
	 * These mirror the SOUND_ON, VIBRO_ON and TUTORIAL_ON preferences, and each defaults to true
	 * when its key is absent. onClick keeps the field, the button text and the stored value in
	 * step.
	 */
	private boolean vibOn, soundOn, tutorialOn;
	/**
	 * This is null after the delayed clear that follows turning sound off, and after onDestroy, so
	 * every use checks it first.
	 */
	private SoundManager manager;
	private Timer timer = new Timer();
	private AdSupport ads;
		
	//--------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.options);
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

	    // Taken from getManager here; onClick instead builds a new one with the constructor when
	    // sound is turned back on after being released.
	    manager = SoundManager.getManager(this);
	    
	    SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(this);
	    soundOn = opt.getBoolean("SOUND_ON", true);
	    vibOn = opt.getBoolean("VIBRO_ON", true);
	    tutorialOn = opt.getBoolean("TUTORIAL_ON", true);
	    	    
	    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/octin.ttf");
    	    
	    Button button = findViewById(R.id.sound);
	    button.setOnClickListener(this);
	    button.setTypeface(face);
	    // Only the off label is set here, so at start the layout's own text serves as the on
	    // label.
	    if(!soundOn)
		    button.setText(getString(R.string.sound_off));
	    
	    button = findViewById(R.id.vibration);
	    button.setOnClickListener(this);
	    button.setTypeface(face);
	    if(!vibOn)
		    button.setText(getString(R.string.vibration_off));
	    
	    button = findViewById(R.id.tutorial);
	    button.setOnClickListener(this);
	    button.setTypeface(face);
	    if(!tutorialOn)
		    button.setText(getString(R.string.tutorial_off));

	    button = findViewById(R.id.back);
	    button.setOnClickListener(this);
	    
	    button = findViewById(R.id.promo);
	    button.setTypeface(face);
	    button.setOnClickListener(this);
	    
        // Ads are loaded into the adContainer1 view; the matching clear happens in onDestroy.
        ads = new AdSupport(this, R.id.adContainer1);
        ads.getAds();
        
        findViewById(R.id.banner).setOnClickListener(this);

    }
	
	//--------------------------------------------------------------------------------
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    super.onWindowFocusChanged(hasFocus);
	}
	
	//--------------------------------------------------------------------------------
	@Override
    protected void onResume(){
		super.onResume();
    }

	//--------------------------------------------------------------------------------
    @Override
    protected void onPause() {

    	super.onPause();
    	
    }

	//--------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
    
    	// Stops the Timer, then releases sound and ad resources; both are nulled so later calls
    	// skip them.
    	timer.cancel();
    	if(manager != null)
    	{
    		manager.clear();
    		manager=null;
    	}
    	if(ads != null)
    	{
    		ads.clear();
    		ads=null;
    	}
    	super.onDestroy();
    }
	
	//--------------------------------------------------------------------------------
    @Override
    public void onClick(final View v) {
    	
    	// Click feedback for every button, played only while a manager exists.
    	if(manager != null)
    		manager.playSound(0);
	    // The editor is shared by all cases and by the promo dialog's listener, which is why both
	    // variables are final.
	    final SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(this);
	    final SharedPreferences.Editor editor = opt.edit();
        switch (v.getId()) {
	        
	        case R.id.sound:
	        	soundOn = !soundOn;
	    	    Button b = findViewById(R.id.sound);
	    	    if(soundOn)
	    	    {
	    	    	b.setText(getString(R.string.sound_on));
	    	    	// An earlier off toggle may have cleared the manager, so it is rebuilt here.
	    	    	if(manager==null)
	    	    		manager = new SoundManager(this);
	    	    }
	    	    else
	    	    {
	    	    	b.setText(getString(R.string.sound_off));
	    	    	// Clearing is delayed 500 ms so the click just started is not cut off; the
	    	    	// Timer's thread hands it to the UI thread, which skips it if sound is on again.
	    	    	timer.schedule(new TimerTask() {
	    				@Override
	    				public void run() {
	    					runOnUiThread(new Runnable() {
	    						public void run() {
	    							if(manager!=null && !soundOn)
	    							{
	    					    		manager.clear();
	    					    		manager=null;
	    							}
	    						}
	    					});
	    				}
	    		    }, 500);
	    	    }
	    	    editor.putBoolean("SOUND_ON", soundOn);
	    	    // commit writes synchronously, so the value is stored before the screen can be
	    	    // left.
	    	    editor.commit();
			break;
	        
	        case R.id.vibration:
	        	vibOn = !vibOn;
	    	    b = findViewById(R.id.vibration);
	    	    if(vibOn)
	    	    	b.setText(getString(R.string.vibration_on));
	    	    else
	    	    	b.setText(getString(R.string.vibration_off));
	    	    editor.putBoolean("VIBRO_ON", vibOn);
	    	    editor.commit();
			break;
	        
	        case R.id.tutorial:
	        	tutorialOn = !tutorialOn;
	    	    b = findViewById(R.id.tutorial);
	    	    if(tutorialOn)
	    	    	b.setText(getString(R.string.tutorial_on));
	    	    else
	    	    	b.setText(getString(R.string.tutorial_off));
	    	    editor.putBoolean("TUTORIAL_ON", tutorialOn);
	    	    editor.commit();
			break;
	        
	        case R.id.back: 		        		
	    	    this.finish();			
			break;
			
	        case R.id.promo:
	        	final EditText editText = new EditText(this); 
	        	// The positive button's listener runs later, after onClick has returned, and uses
	        	// the opt and editor captured from this call.
	        	AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("Enter promo code:").setView(editText).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
        			String txt = editText.getText().toString();
        			String text = "Code is invalid or already activated";
        			// An empty entry closes the dialog with no sound and no toast.
        			if(!txt.equals(""))
        			{
            			// The result is 0 for an unknown code, or for one whose CODE_<reward>_ACT
            			// flag is already set.
            			int exp = getPromoExp(txt, opt);
           		    	if(exp!=0)
           		    	{
           		    		if(manager != null)
           		    			manager.playSound(5);
	           			    long sExp = opt.getLong("EXP", 0);
	           			    // The int reward is widened to long and added to the stored total. For
	           			    // example, a stored EXP of 1200 plus a 5000 code becomes 6200.
	           			    editor.putLong("EXP", exp+sExp);
	           		    	// The key uses the reward itself, such as CODE_5000_ACT, which is the
	           		    	// flag getPromoExp checks, so the same code yields 0 from now on.
	           		    	editor.putBoolean("CODE_"+exp+"_ACT", true);
	           		    	editor.commit();
           		    		text = "+"+exp+" exp has been added";
	    				}
	           		    else
        				if(manager != null)
        					manager.playSound(6);
       	        		// The toast is shown for both outcomes of a non-empty entry; the else
       	        		// above covers only the failure sound.
       	        		Context context = getApplicationContext();
       	        		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
       	        		toast.show();
        			}
        		}        			
        		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		// Canceled.
        	}
        		}).show();
	        	
			break;
	        
	        case R.id.banner:
	       		if(manager != null)
	       			manager.playSound(0);
	    		try
	    		{
	    			// The market: URI opens a store details page. If no app handles it,
	    			// startActivity throws ActivityNotFoundException, which is caught below.
	    			Uri uri = Uri.parse("market://details?id=com.ogurecapps.sc3");  
	    			Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
	    			startActivity(intent);
	    		}
	       		catch(ActivityNotFoundException e)
	       		{
	       	   		Context context = getApplicationContext();
	       	   		Toast toastError = Toast.makeText(context, "Play Store required", Toast.LENGTH_SHORT);
	       	   		toastError.show();
	       		}  
	        break;
	        
        }
        
    }

	/**
	 * Maps each of three fixed codes to a reward of 5000, 10000 or 15000. It returns 0 for any
	 * other string, or when that reward's CODE_<reward>_ACT flag is already true.
	 */
	private int getPromoExp(String code, SharedPreferences opt) {
		int res = 0;
		if(code.equals("820196108"))
		{
   	    	if(!opt.getBoolean("CODE_5000_ACT", false))
   	    		res = 5000;
		}			
		else if(code.equals("694666759"))
		{
   	    	if(!opt.getBoolean("CODE_10000_ACT", false))
   	    		res = 10000;
		}
		else if(code.equals("823141744"))
		{
   	    	if(!opt.getBoolean("CODE_15000_ACT", false))
   	    		res = 15000;
		}
		// Zero tells the caller the code is invalid or already used.
		return res;
	}
}
