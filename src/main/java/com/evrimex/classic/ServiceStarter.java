/*
 * Plays one track chosen by PlayMusic.pageCounter through a single static MediaPlayer. Each start
 * releases any previous player, then creates, configures and starts the one for the current page.
 * When a track finishes, onCompletion advances the counter and PlayMusic's flipper, then restarts
 * the service so the next track begins. Destroying the service stops and frees the player. It
 * reads and writes PlayMusic's static page and pageCounter, so PlayMusic.onCreate must have set
 * page first.
 */
package com.evrimex.classic;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class ServiceStarter extends Service implements MediaPlayer.OnCompletionListener {
	static MediaPlayer player;
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Releasing first keeps only one player alive when the service is started again while it
		// is still running.
		if(player!=null) player.release();
		// Counters 0 to 7 each select their own raw track. Volumes differ per track: page 0 plays
		// at 0.9, page 1 at 0.5, and page 2 onward at 0.8.
		if(PlayMusic.pageCounter==1){
			player = MediaPlayer.create(this, R.raw.bachtwovio);
			player.setVolume(0.5f, 0.5f);
			player.setLooping(false);
			player.start();
		}
		else if(PlayMusic.pageCounter==0){
			player = MediaPlayer.create(this, R.raw.airong);
			player.setVolume(0.9f, 0.9f);
			player.setLooping(false);
			player.start();
		}
		else if(PlayMusic.pageCounter==2){
			player = MediaPlayer.create(this, R.raw.clair);
			player.setVolume(0.8f, 0.8f);
			player.setLooping(false);
			player.start();
		}
		else if(PlayMusic.pageCounter==3){
			player = MediaPlayer.create(this, R.raw.adagiog);
			player.setVolume(.8f, .8f);
			player.setLooping(false);
			player.start();
		}
		else if(PlayMusic.pageCounter==4){
			player = MediaPlayer.create(this, R.raw.sonata2);
			player.setVolume(.8f, .8f);
			player.setLooping(false);
			player.start();
		}
		else if(PlayMusic.pageCounter==5){
			player = MediaPlayer.create(this, R.raw.canon);
			player.setVolume(.8f, .8f);
			player.setLooping(false);
			player.start();
		}
		else if(PlayMusic.pageCounter==6){
			player = MediaPlayer.create(this, R.raw.airorc);
			player.setVolume(.8f, .8f);
			player.setLooping(false);
			player.start();
		}
		else if(PlayMusic.pageCounter==7){
			player = MediaPlayer.create(this, R.raw.salut);
			player.setVolume(.8f, .8f);
			player.setLooping(false);
			player.start();
		}
		// Registered after whichever branch ran, so the end of any track calls onCompletion.
		player.setOnCompletionListener(this);
	}
	public void onDestroy() {
		super.onDestroy();
		player.stop();
		player.release();
		// Clearing the static reference stops a later onStart from releasing an already freed
		// player.
		player = null;
	}
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Advance to the next track and page when the current one finishes
		if(PlayMusic.pageCounter==7){
			PlayMusic.pageCounter = 0;
		}
		else{
			PlayMusic.pageCounter=PlayMusic.pageCounter+1;
		}
		stopService(new Intent(this, ServiceStarter.class));
		PlayMusic.page.setInAnimation(this, R.anim.in_animation1);
		PlayMusic.page.setOutAnimation(this, R.anim.out_animation1);
		PlayMusic.page.showNext();
		startService(new Intent(this, ServiceStarter.class));

	}
}
