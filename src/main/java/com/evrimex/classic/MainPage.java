/*
 * Inflates the main layout, then binds each of two buttons to start its target activity with an
 * explicit intent from this one.
 */
package com.evrimex.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Launcher screen: Play opens the player, Help opens the help page.
 */
public class MainPage extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		openOnClick(R.id.playbutton, PlayMusic.class);
		openOnClick(R.id.help, InfoPage.class);
	}
	/**
	 * Call only after setContentView, or findViewById returns null and setOnClickListener throws.
	 */
	private void openOnClick(int buttonId, final Class<? extends Activity> page){
		Button button = (Button)findViewById(buttonId);
		button.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainPage.this, page));
            }	
		});
	}
}
