/*
 * Shows the help layout with a banner ad loaded into it. The page closes from its own back button
 * or from the hardware back key, and the back key also stops the music playback service.
 */
package com.evrimex.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class InfoPage extends Activity  {
	
	private static final String MY_AD_UNIT_ID="YOUR_AD_UNIT_ID";
	private AdView adView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helppage);
		
		// Create the adView
		    adView = (AdView) findViewById(R.id.adVieww);

		    // Initiate a generic request to load it with an ad
		    adView.loadAd(new AdRequest());
		setUpBackButton();

	}
	private void setUpBackButton(){
		Button backButton = (Button)findViewById(R.id.backButton);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
            }	
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		stopService(new Intent(this, ServiceStarter.class));
    		finish();
    	}
    	// Returning false reports the key as not handled, even after the activity has been
    	// finished.
    	return false;
    }
}
