/*
 * Checks that the trivia game opens the pause screen from its menu and when the app is left,
 * passing the time left and the score. It also checks that the countdown does not run while paused
 * and goes on from the time that was left.
 */
package com.soldalin.MaximaTrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PauseActivityTest {

	@Test
	public void pauseShowsTimeAndScore_andResumingGoesOnFromTheTimeLeft() {
		ActivityController<TriviaGame> controller = Player.launch(R.id.trivia_button);
		TriviaGame game = controller.get();
		Player.idleSeconds(5);
		shadowOf(game).clickMenuItem(R.id.pause_butt);
		controller.pause();
		PauseActivity pause = Player.<PauseActivity>next(game).get();
		// After 5 seconds of play, the pause screen shows 24.
		assertEquals("Time Left: 24", Player.textOf(pause, R.id.pauseTimeLeftText));
		assertEquals("Score: 0", Player.textOf(pause, R.id.pauseScoreText));

		// Time does not run while paused.
		Player.idleSeconds(10);
		pause.findViewById(R.id.resume_button).performClick();
		assertTrue(pause.isFinishing());
		// Resuming the game starts its countdown again.
		controller.resume();
		Player.idleSeconds(2);

		// Leaving the app opens the pause screen too.
		controller.pause();
		Intent paused = shadowOf(game).getNextStartedActivity();
		assertEquals(PauseActivity.class.getName(), paused.getComponent().getClassName());
		// Only the 2 seconds after resuming were counted, taking the time left from 24 to 21; had
		// the 10 paused seconds also counted, it would be far lower.
		assertEquals(21, paused.getIntExtra("TimeLeft", 0));
	}
}
