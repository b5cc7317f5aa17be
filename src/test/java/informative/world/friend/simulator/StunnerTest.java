/*
 * Drives each of the three stunner screens under Robolectric as a user would. A fresh picker is
 * clicked to start a screen. Start, stop, back and lifecycle steps are then applied, and the test
 * checks the image, its animation, the buttons' visibility and the sound player's state. Before
 * each test the sounds are registered with the fake media player and every player created is
 * recorded, so checks read the newest one. Each test loops n over 1 to 3 and indexes the parallel
 * arrays with n - 1.
 */
package informative.world.friend.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StunnerTest {

	/**
	 * Parallel arrays: entry n - 1 belongs to stunner n, so button 2, StunnerView2, image stunner2
	 * and sound s2 go together.
	 */
	static final int[] BUTTONS = { R.id.stunnerButton1, R.id.stunnerButton2, R.id.stunnerButton3 };
	static final Class<?>[] SCREENS = { StunnerView.class, StunnerView2.class, StunnerView3.class };
	static final int[] IMAGES = { R.drawable.stunner1, R.drawable.stunner2, R.drawable.stunner3 };
	static final int[] SOUNDS = { R.raw.s1, R.raw.s2, R.raw.s3 };

	/**
	 * Every MediaPlayer created during a test, oldest first, filled by the create listener set
	 * before each test.
	 */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void tellHostAboutSounds() {
		// Robolectric's MediaPlayer plays only the sources that it is told about.
		for (int sound : SOUNDS) {
			// A duration of 1000 ms with no preparation delay, so a player made from one of these
			// sounds is ready at once.
			ShadowMediaPlayer.addMediaInfo(sound(sound), new MediaInfo(1000, 0));
		}
		// Set before any screen starts, so no player goes unrecorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Builds the android.resource URI of a raw resource id: the key under which each sound is
	 * registered and against which a player's data source is compared.
	 */
	static DataSource sound(int id) {
		return DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
	}

	/** Clicks "Stunner n" on a new picker and starts the screen that it asks for. */
	static ActivityController<? extends Activity> open(int n) {
		// setup() runs create, start and resume, so the buttons are live when clicked.
		Activity picker = Robolectric.buildActivity(SelectStunner.class).setup().get();
		picker.findViewById(BUTTONS[n - 1]).performClick();
		// After starting a screen, the picker must have finished itself.
		assertTrue(picker.isFinishing());
		Intent intent = shadowOf(picker).getNextStartedActivity();
		assertEquals(SCREENS[n - 1].getName(), intent.getComponent().getClassName());
		// The screen is built from the very intent the picker started, so it launches as it would
		// for real. asSubclass is needed because SCREENS holds Class<?>.
		return Robolectric.buildActivity(SCREENS[n - 1].asSubclass(Activity.class), intent).setup();
	}

	/**
	 * Returns the newest player, and throws IndexOutOfBoundsException if none has been created
	 * yet.
	 */
	MediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	@Test
	public void pickerOpensEachStunnerScreen() {
		for (int n = 1; n <= 3; n++) {
			open(n);
			// Besides starting the screen, the click must store the picked number in the shared
			// field that the screens check on start.
			assertEquals(n, SelectStunner.st);
		}
	}

	@Test
	public void startShowsScalingImageAndPlaysSound() {
		for (int n = 1; n <= 3; n++) {
			Activity screen = open(n).get();
			screen.findViewById(R.id.startButton).performClick();

			ImageView image = screen.findViewById(R.id.animImage);
			assertEquals(IMAGES[n - 1], shadowOf(image.getDrawable()).getCreatedFromResId());
			Animation animation = image.getAnimation();
			assertEquals(Animation.INFINITE, animation.getRepeatCount());
			// The scale is expected to run from 1.1 at the start to 1.0 after 1000 ms, repeating
			// forever.
			assertEquals(1.1f, scaleAt(animation, 0), 0.001f);
			assertEquals(1.0f, scaleAt(animation, 1000), 0.001f);

			assertEquals(sound(SOUNDS[n - 1]), shadowOf(lastPlayer()).getDataSource());
			assertTrue(lastPlayer().isPlaying());
			View stop = screen.findViewById(R.id.stopButton);
			assertEquals(View.VISIBLE, stop.getVisibility());
			// While sound plays, the stop button is expected to sit as the third child of its
			// parent.
			assertSame(stop, ((ViewGroup) stop.getParent()).getChildAt(2));
		}
		// Only the first screen hides its start button.
		View start = open(1).get().findViewById(R.id.startButton);
		start.performClick();
		assertEquals(View.GONE, start.getVisibility());
	}

	/**
	 * Samples an animation at a given time. It is initialized for a 100 by 100 view and parent
	 * with a start time of 0, so the time passed is the elapsed milliseconds. The X scale is then
	 * read from the resulting matrix, for example 1.1 at time 0.
	 */
	static float scaleAt(Animation animation, long time) {
		Transformation t = new Transformation();
		animation.initialize(100, 100, 100, 100);
		animation.setStartTime(0);
		animation.getTransformation(time, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void stopClearsAnimationAndSound() {
		for (int n = 1; n <= 3; n++) {
			Activity screen = open(n).get();
			screen.findViewById(R.id.startButton).performClick();
			screen.findViewById(R.id.stopButton).performClick();

			// Stop must clear the animation, stop the player and swap the buttons back, with start
			// again the third child.
			assertNull(((ImageView) screen.findViewById(R.id.animImage)).getAnimation());
			assertEquals(State.STOPPED, shadowOf(lastPlayer()).getState());
			View start = screen.findViewById(R.id.startButton);
			assertEquals(View.VISIBLE, start.getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.stopButton).getVisibility());
			assertSame(start, ((ViewGroup) start.getParent()).getChildAt(2));
		}
	}

	@Test
	public void backOpensPickerAndStopsSound() {
		for (int n = 1; n <= 3; n++) {
			Activity screen = open(n).get();
			screen.findViewById(R.id.startButton).performClick();
			screen.onBackPressed();

			assertEquals(SelectStunner.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
			assertEquals(State.STOPPED, shadowOf(lastPlayer()).getState());
		}
	}

	@Test
	public void leavingScreenStopsSound() {
		for (int n = 1; n <= 3; n++) {
			ActivityController<? extends Activity> screen = open(n);
			screen.get().findViewById(R.id.startButton).performClick();
			// Pausing alone, without stop or destroy, must already stop the sound.
			screen.pause();

			assertEquals(State.STOPPED, shadowOf(lastPlayer()).getState());
		}
	}

	@Test
	public void startAgainAndLeavingReleasePlayers() {
		for (int n = 1; n <= 3; n++) {
			// Cleared for each stunner, so the list holds only this screen's players: one per
			// press of start.
			players.clear();
			ActivityController<? extends Activity> screen = open(n);
			View start = screen.get().findViewById(R.id.startButton);
			start.performClick();
			screen.get().findViewById(R.id.stopButton).performClick();
			start.performClick();

			// Every player but the newest must be released (state END) once start is pressed
			// again.
			for (int i = 0; i < players.size() - 1; i++) {
				assertEquals(State.END, shadowOf(players.get(i)).getState());
			}
			assertTrue(lastPlayer().isPlaying());
			screen.pause().stop().destroy();
			assertEquals(State.END, shadowOf(lastPlayer()).getState());
		}
	}

	@Test
	public void startDoesNothingForAnotherStunner() {
		for (int n = 1; n <= 3; n++) {
			Activity screen = open(n).get();
			// Sets the shared number to another stunner: n % 3 + 1 maps 1 to 2, 2 to 3 and 3 to 1.
			// Start must then leave the image empty, keep stop hidden and create no player.
			SelectStunner.st = n % 3 + 1;
			int created = players.size();
			screen.findViewById(R.id.startButton).performClick();

			assertNull(((ImageView) screen.findViewById(R.id.animImage)).getDrawable());
			assertEquals(View.GONE, screen.findViewById(R.id.stopButton).getVisibility());
			assertEquals(created, players.size());
		}
	}
}
