/*
 * Shows eight pages in a ViewFlipper and keeps the static pageCounter in step with the displayed
 * child, so the playback service can read it to pick a track. Horizontal flings and the rewind and
 * forward buttons move one page, wrapping at either end. Each move stops and restarts the service
 * so playback switches to the new page's track. Stop and back end both the service and the
 * activity. page and pageCounter are static and shared with ServiceStarter, which advances them
 * itself when a track ends.
 */
package com.evrimex.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

public class PlayMusic extends Activity implements GestureDetector.OnGestureListener {
	int a;
	final int SWIPE_MIN_VELOCITY = 100;
	final int SWIPE_MIN_DISTANCE = 100;
	private GestureDetector gesturedetector = null;
	/**
	 * Static so the service's completion callback can flip pages; pageCounter also outlives the
	 * activity, so onCreate reopens on the last shown page.
	 */
	static ViewFlipper page;
	static int pageCounter=0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		gesturedetector = new GestureDetector(this, this);              
		page = (ViewFlipper)findViewById(R.id.flipper);
		page.setDisplayedChild(pageCounter);

		// Started after the counter is restored, so the first track played matches the visible
		// page.
		startService(new Intent(this, ServiceStarter.class));
		setUpButtons();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hands every touch to the detector, which calls back onFling when it recognises a swipe.
		return gesturedetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}
	private void setUpButtons() {
		Button rewindButton = (Button)findViewById(R.id.rw);
		Button forwardButton = (Button)findViewById(R.id.ff);
		Button stopButton = (Button)findViewById(R.id.stop);
		rewindButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				Log.e("hey", "I'm here");
				previousView();
            }	
		});
		forwardButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				nextView();
            }	
		});
		stopButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				stopMusic();
				finish();
            }	
		});
	}
	public void stopMusic(){
		stopService(new Intent(this, ServiceStarter.class));
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		float startX = e1.getX();
		float endX = e2.getX();
		// A fling from x=400 to x=250 at velocityX=-900 gives distance 150 and speed 900, which
		// passes both thresholds of 100. Because it starts right of where it ends, it shows the
		// next page.
		float xdistance = Math.abs(startX - endX);
		float xvelocity = Math.abs(velocityX);

		if(xvelocity > SWIPE_MIN_VELOCITY && xdistance > SWIPE_MIN_DISTANCE){
			if(startX > endX){
				nextView();
			} else {
				previousView();
			}
		}
		return false;
	}
	public void nextView(){
		// Wraps 7 to 0, matching the counters 0 to 7 that ServiceStarter maps to tracks; showNext
		// likewise wraps past the last child.
		if(pageCounter==7){
			pageCounter = 0;
		}
		else{
			pageCounter=pageCounter+1;
		}
		// Stopping and then starting makes the service run onStart again, reading the counter
		// already updated above so it plays the new page's track.
		stopService(new Intent(this, ServiceStarter.class));
		// The in_animation1 pair is used for forward moves, and the plain in_animation pair for
		// backward moves.
		page.setInAnimation(this, R.anim.in_animation1);
		page.setOutAnimation(this, R.anim.out_animation1);
		page.showNext();
		startService(new Intent(this, ServiceStarter.class));
	}
	private void previousView(){
		// Wraps 0 back to 7, mirroring the forward wrap in nextView.
		if(pageCounter==0){
			pageCounter = 7;
		}
		else{
			pageCounter=pageCounter-1;
		}
		
		stopService(new Intent(this, ServiceStarter.class));
		page.setInAnimation(this, R.anim.in_animation);
		page.setOutAnimation(this, R.anim.out_animation);
		page.showPrevious();
		startService(new Intent(this, ServiceStarter.class));
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		stopService(new Intent(this, ServiceStarter.class));
    		finish();
    	}
    	return false;
    }
	@Override
	public void onLongPress(MotionEvent e) {		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {	
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
