/*
 * Shows the first stunner image pulsing while its sound plays, and goes back to SelectStunner when
 * back is pressed. The start handler does anything only when SelectStunner.st is 1. It then swaps
 * the buttons, starts the pulse and replaces the player; the stop handler reverses all three. The
 * handlers and the lifecycle methods share mPlayer: onPause and back stop it, and onDestroy
 * releases it.
 */
package informative.world.friend.simulator;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class StunnerView extends Activity {

	private MediaPlayer mPlayer;

	/**
	 * Static, so every instance shares one value; onBackPressed sets it to false.
	 */
	static boolean backclick = true;

	boolean stunnerBool = false;
	ScaleAnimation scaleAnimation;

	ImageView startButton, animImage, stopButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stunner_view);

		startButton = (ImageView) this.findViewById(R.id.startButton);
		animImage = (ImageView) this.findViewById(R.id.animImage);
		stopButton = (ImageView) this.findViewById(R.id.stopButton);

		// An unprepared player, so mPlayer is not null when the start handler first releases it or
		// when a lifecycle method stops it before any start.
		mPlayer = new MediaPlayer();

		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For any other selection value, a tap does nothing.
				if (SelectStunner.st == 1) {
					startButton.setVisibility(View.GONE);
					stopButton.setVisibility(View.VISIBLE);
					animImage.setImageResource(R.drawable.stunner1);
					stopButton.bringToFront();
					// Scales from 110% to 100% on both axes around the image centre (0.5 of its
					// own size). With 1000 ms and infinite repeat, this gives one pulse per second
					// until cleared.
					scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
							Animation.RELATIVE_TO_SELF, .5f,
							Animation.RELATIVE_TO_SELF, .5f);

					scaleAnimation.setDuration(1000);
					scaleAnimation.setRepeatCount(Animation.INFINITE);
					animImage.startAnimation(scaleAnimation);

					// Releasing the previous player before replacing it means repeated taps don't
					// leave an earlier clip playing or holding its resources.
					mPlayer.release();
					mPlayer = MediaPlayer.create(StunnerView.this, R.raw.s1);
					mPlayer.start();
				}
			}
		});

		stopButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startButton.bringToFront();
				scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
						Animation.RELATIVE_TO_SELF, .5f,
						Animation.RELATIVE_TO_SELF, .5f);

				scaleAnimation.setDuration(1000);
				scaleAnimation.setRepeatCount(Animation.INFINITE);
				scaleAnimation.cancel();
				animImage.clearAnimation();

				startButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);

				mPlayer.stop();

			}
		});
	}

	@Override
	public void onBackPressed() {
		backclick = false;
		// Opens the selection screen and finishes this one; the player is only stopped here
		// because onDestroy releases it.
		Intent intent = new Intent(getApplicationContext(),
				SelectStunner.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
		mPlayer.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();

		mPlayer.stop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.release();
	}

}
