/*
 * Tests the game-over screen, which gets the score and the ending message as the GameScore and
 * EndingMessage extras. They check the score line, the high score kept in default shared
 * preferences, the share chooser and Play Again. The high score is compared as a number and
 * replaced only when beaten. An exam ending shows no high score, and Play Again then reopens the
 * exam, not the trivia game.
 */
package com.soldalin.MaximaTrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

	/**
	 * Builds the screen straight from an intent carrying both extras, with no game played before
	 * it.
	 */
	private static GameOverActivity gameOver(String score, int endingMessageId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class);
		intent.putExtra("GameScore", score);
		intent.putExtra("EndingMessage", RuntimeEnvironment.getApplication().getString(endingMessageId));
		return Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
	}

	private static String highScoreAfter(String score, int endingMessageId) {
		return Player.textOf(gameOver(score, endingMessageId), R.id.gameOverHighScoreText);
	}

	@Test
	public void showsAndKeepsTheHighScore_sharesIt_andPlaysTheSameModeAgain() {
		TriviaGame game = Player.<TriviaGame>launch(R.id.trivia_button).get();
		// Letting the 30 seconds run out with no answer ends the game at 0, which becomes the high
		// score because none was stored.
		Player.idleSeconds(30);
		GameOverActivity gameOver = Player.<GameOverActivity>next(game).get();
		assertEquals("Score: 0", Player.textOf(gameOver, R.id.gameOverScoreText));
		assertEquals("Highest score: 0", Player.textOf(gameOver, R.id.gameOverHighScoreText));

		gameOver.findViewById(R.id.share_button_id).performClick();
		Intent chooser = shadowOf(gameOver).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is share_text filled in with the score and the store URL string.
		assertEquals(gameOver.getString(R.string.share_text, "0", gameOver.getString(R.string.app_playstore_url)),
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Play Again finishes this screen and starts the trivia game again.
		shadowOf(gameOver).clickMenuItem(R.id.playagain_butt);
		assertTrue(gameOver.isFinishing());
		assertEquals(TriviaGame.class.getName(), shadowOf(gameOver).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void highScoreIsComparedAsANumberAndKeptOnlyWhenBeaten_anExamKeepsNoneAndPlaysAgain() {
		// Stored as a string; as text "10.5" would sort before "9", but as a number it beats 9 and
		// is kept, and the later 3 does not replace it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("HighestScore", "9").commit();
		assertEquals("Highest score: 10.5", highScoreAfter("10.5", R.string.game_over_string));
		assertEquals("Highest score: 10.5", highScoreAfter("3", R.string.game_won_string));

		// The exam ending message leaves the high score line empty.
		GameOverActivity afterExam = gameOver("7/9 (77.78%)", R.string.exam_completed);
		assertEquals("", Player.textOf(afterExam, R.id.gameOverHighScoreText));
		shadowOf(afterExam).clickMenuItem(R.id.playagain_butt);
		assertEquals(ExamMode.class.getName(), shadowOf(afterExam).getNextStartedActivity().getComponent().getClassName());
	}
}
