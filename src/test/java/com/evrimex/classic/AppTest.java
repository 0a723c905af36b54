/*
 * Robolectric tests drive the launcher, PlayMusic, InfoPage and ServiceStarter through clicks,
 * flings, key events and service commands, then check the statics they share:
 * PlayMusic.pageCounter picks the page and track, PlayMusic.page displays it, and
 * ServiceStarter.player holds the current MediaPlayer. Service intents are popped in order from
 * each activity's shadow, so each check consumes one.
 */
package com.evrimex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.google.ads.AdView;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void setUp() {
		// Every data source reports a 1000 ms duration and no prepare delay, so whatever raw track
		// the service loads can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// pageCounter is static and would otherwise carry over from the previous test, so each
		// test begins on page 0 unless it sets another.
		PlayMusic.pageCounter = 0;
	}

	/** Robolectric records startService but runs no service: this plays that part. */
	private static ServiceController<ServiceStarter> startService() {
		// create runs onCreate, then startCommand(0, 0) runs onStartCommand with no flags and
		// start id 0.
		return Robolectric.buildService(ServiceStarter.class).create().startCommand(0, 0);
	}

	private static void assertServiceStarter(Intent intent) {
		assertEquals(ServiceStarter.class.getName(), intent.getComponent().getClassName());
	}

	/** The service was stopped and started again, so it plays the new page's track. */
	private static void assertRestarted(ShadowActivity shadow) {
		// The stop is queued before the new start, and each getNext call removes the intent it
		// returns, so the order matters.
		assertServiceStarter(shadow.getNextStoppedService());
		assertServiceStarter(shadow.getNextStartedService());
	}

	private static void pressBack(Activity activity) {
		// Only a key-down is sent, so the activity must handle back on key down for the finishing
		// checks to pass.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static PlayMusic openPlayer() {
		PlayMusic player = Robolectric.buildActivity(PlayMusic.class).setup().get();
		// Popping the start made by onCreate leaves the queue empty, so later checks see only
		// intents the test caused.
		assertServiceStarter(shadowOf(player).getNextStartedService());
		return player;
	}

	/** Starts the app as its manifest's launcher, then opens the player and the help page. */
	@Test
	public void launcherOpensPlayerAndHelp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher comes from the manifest's main entry rather than being named here, and it
		// must hold the play and help buttons.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcherClass =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity launcher = Robolectric.buildActivity(launcherClass, launch).setup().get();

		launcher.findViewById(R.id.playbutton).performClick();
		Intent play = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PlayMusic.class.getName(), play.getComponent().getClassName());
		// Robolectric only records the started activity, so the player is built from the captured
		// intent.
		PlayMusic player = Robolectric.buildActivity(PlayMusic.class, play).setup().get();
		assertServiceStarter(shadowOf(player).getNextStartedService());

		launcher.findViewById(R.id.help).performClick();
		Intent help = shadowOf(launcher).getNextStartedActivity();
		assertEquals(InfoPage.class.getName(), help.getComponent().getClassName());
	}

	@Test
	public void playerOpensOnCounterPageAndServicePlaysEachPagesTrack() {
		// Page 3 is the fourth page, whose label is string list4.
		PlayMusic.pageCounter = 3;
		PlayMusic player = openPlayer();
		assertEquals(3, PlayMusic.page.getDisplayedChild());
		assertEquals(player.getString(R.string.list4), ((TextView) PlayMusic.page.getCurrentView()).getText());

		// Track i plays on page i; page 0 plays at 0.9 volume, page 1 at 0.5 and the rest at 0.8,
		// on both channels.
		int[] tracks = {R.raw.airong, R.raw.bachtwovio, R.raw.clair, R.raw.adagiog,
				R.raw.sonata2, R.raw.canon, R.raw.airorc, R.raw.salut};
		float[] volumes = {0.9f, 0.5f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f};
		for (int i = 0; i < tracks.length; i++) {
			PlayMusic.pageCounter = i;
			startService();
			ShadowMediaPlayer track = shadowOf(ServiceStarter.player);
			assertEquals(tracks[i], track.getSourceResId());
			assertEquals(volumes[i], track.getLeftVolume(), 0);
			assertEquals(volumes[i], track.getRightVolume(), 0);
			assertFalse(ServiceStarter.player.isLooping());
			assertEquals(State.STARTED, track.getState());
		}

		// Another start while playing, as when the player screen is recreated, ends the old track.
		ServiceController<ServiceStarter> service = startService();
		MediaPlayer first = ServiceStarter.player;
		// A second start id on the same service must release the first player, leaving it in END,
		// and start a new one.
		service.startCommand(0, 1);
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(State.STARTED, shadowOf(ServiceStarter.player).getState());
	}

	@Test
	public void nextAndPreviousButtonsWrapAndRestartTheService() {
		// With eight pages, 7 is the last: next wraps 7 to 0 and previous wraps 0 back to 7.
		PlayMusic.pageCounter = 7;
		PlayMusic player = openPlayer();

		player.findViewById(R.id.ff).performClick();
		assertEquals(0, PlayMusic.pageCounter);
		assertEquals(0, PlayMusic.page.getDisplayedChild());
		assertRestarted(shadowOf(player));

		player.findViewById(R.id.rw).performClick();
		assertEquals(7, PlayMusic.pageCounter);
		assertEquals(7, PlayMusic.page.getDisplayedChild());
		assertRestarted(shadowOf(player));
	}

	private static MotionEvent at(float x) {
		// Only x varies; downTime, eventTime, y and metaState are all 0.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 0, 0);
	}

	@Test
	public void flingTurnsPagesOnlyAboveMinimumSpeedAndDistance() {
		PlayMusic player = openPlayer();
		// Arguments are start, end, velocityX, velocityY: 400 to 250 is 150 px leftward at speed
		// 300 and turns to the next page; 250 to 400 turns back.
		player.onFling(at(400), at(250), 300, 0);
		assertEquals(1, PlayMusic.pageCounter);
		assertEquals(1, PlayMusic.page.getDisplayedChild());
		player.onFling(at(250), at(400), 300, 0);
		assertEquals(0, PlayMusic.pageCounter);

		// Speed 100, or a 100 px move, turns nothing, so both limits lie between these values and
		// the ones above.
		player.onFling(at(400), at(250), 100, 0);
		player.onFling(at(400), at(300), 300, 0);
		assertEquals(0, PlayMusic.pageCounter);
		assertEquals(0, PlayMusic.page.getDisplayedChild());
	}

	@Test
	public void completedTrackMovesToNextPageAndTrack() {
		PlayMusic.pageCounter = 7;
		PlayMusic player = openPlayer();
		startService();
		// Ending the track on page 7 wraps the player to page 0 and restarts the service.
		shadowOf(ServiceStarter.player).invokeCompletionListener();

		assertEquals(0, PlayMusic.pageCounter);
		assertEquals(0, PlayMusic.page.getDisplayedChild());
		assertRestarted(shadowOf(player));
		// The restarted service is run by hand to confirm it loads page 0's track.
		startService();
		assertEquals(R.raw.airong, shadowOf(ServiceStarter.player).getSourceResId());
	}

	@Test
	public void stopButtonAndBackKeyStopTheMusicAndClosePlayer() {
		PlayMusic player = openPlayer();
		// Both the stop button and the back key must stop the service and finish the player.
		player.findViewById(R.id.stop).performClick();
		assertServiceStarter(shadowOf(player).getNextStoppedService());
		assertTrue(player.isFinishing());

		player = openPlayer();
		pressBack(player);
		assertServiceStarter(shadowOf(player).getNextStoppedService());
		assertTrue(player.isFinishing());

		ServiceController<ServiceStarter> service = startService();
		MediaPlayer played = ServiceStarter.player;
		// Destroying the service must release its player, leaving it in END.
		service.destroy();
		assertEquals(State.END, shadowOf(played).getState());
	}

	@Test
	public void helpPageShowsBannerAndTextAndCloses() {
		InfoPage help = Robolectric.buildActivity(InfoPage.class).setup().get();
		assertTrue(help.findViewById(R.id.adVieww) instanceof AdView);
		ArrayList<View> text = new ArrayList<>();
		help.getWindow().getDecorView().findViewsWithText(
				text, help.getString(R.string.helphelp), View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view in the window shows the help text.
		assertEquals(1, text.size());

		help.findViewById(R.id.backButton).performClick();
		assertTrue(help.isFinishing());
		// The back button only finishes the page and stops no service, while the back key below
		// also stops the service.
		assertNull(shadowOf(help).getNextStoppedService());

		help = Robolectric.buildActivity(InfoPage.class).setup().get();
		pressBack(help);
		assertServiceStarter(shadowOf(help).getNextStoppedService());
		assertTrue(help.isFinishing());
	}
}
