/*
 * Plays the trivia game from the launcher. A right answer scores the level's points plus a time
 * bonus, then flips to a question of the next level. A wrong answer marks the button, honks,
 * wiggles the button and ends the game; the game also ends once its 30 seconds run out. Passing
 * all three levels wins and enables the exam. Other tests cover the back-button confirmation and
 * how multiple-choice and True/False questions are laid out on the four buttons.
 */
package com.soldalin.MaximaTrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TriviaGameTest {

	/** Answers right, waits for the score and then for the next level's question. */
	private static void passLevel(TriviaGame game) throws InterruptedException {
		// Three real seconds let the timer feedback add the score, and one fake second lets the
		// flip show the next level's question.
		Player.answerRight(game);
		Player.waitMillis(3000);
		Player.idleSeconds(1);
	}

	@Test
	public void rightAnswerScoresAndFlipsToTheNextLevel_wrongAnswerEndsTheGame() throws Exception {
		TriviaGame game = Player.<TriviaGame>launch(R.id.trivia_button).get();
		Player.answerRight(game);
		Player.waitMillis(1000);
		// The pressed button turns to the right-answer background within a second.
		assertEquals(R.drawable.button_right, Player.backgroundOf(game.buttons[game.currentPressedAnswerButton]));
		// 10 points for level 1, plus 10% for answering with 29 seconds left.
		assertEquals(11f, game.score, 0f);
		// The bonus is 10% of level 1's 10 points.
		assertEquals("+1.0 Time Bonus!", ShadowToast.getTextOfLatestToast());

		// Frames wait for the clock, so the flip is still running at this tap, which is not counted.
		ShadowChoreographer.setPaused(true);
		Player.waitMillis(2000);
		Player.answerRight(game);
		ShadowChoreographer.setPaused(false);
		Player.idleSeconds(1);
		// The test does not fix which of level 2's three questions is asked, so the text is
		// matched against all of them.
		List<String> levelTwo = new ArrayList<>();
		for (int n = 1; n <= 3; n++)
			levelTwo.add(game.dbHelper.getNextQuestion(2, n).getQuestion());
		assertTrue(levelTwo.contains(game.txtView.getText().toString()));

		Player.answerWrong(game);
		Player.waitMillis(700);
		// The wrong tap gets the wrong-answer background, the long honk and the wiggle within 700
		// ms.
		assertEquals(R.drawable.button_wrong, Player.backgroundOf(game.buttons[game.currentPressedAnswerButton]));
		assertEquals(Arrays.asList(R.raw.longhonk), Player.honks());
		assertTrue(game.wiggleButton.hasStarted());
		// By 2400 ms after the wrong tap, the game has finished and started the game-over screen.
		Player.waitMillis(1700);
		assertTrue(game.isFinishing());
		GameOverActivity gameOver = Player.<GameOverActivity>next(game).get();
		// The score earned on level 1 is kept when the game ends.
		assertEquals("Score: 11", Player.textOf(gameOver, R.id.gameOverScoreText));
		assertEquals(game.getString(R.string.game_over_string), Player.textOf(gameOver, R.id.gameOverResultMessage));
	}

	@Test
	public void timeoutEndsTheGame() {
		TriviaGame game = Player.<TriviaGame>launch(R.id.trivia_button).get();
		// The game is still running after 29 seconds and ends at the 30th.
		Player.idleSeconds(29);
		assertFalse(game.isFinishing());
		Player.idleSeconds(1);
		assertTrue(game.isFinishing());
		assertEquals(GameOverActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void timeBonusBands() throws Exception {
		// Seconds waited before answering level 1 (10 points), and the score that earns.
		int[][] bands = { { 1, 1100 }, { 4, 1050 }, { 9, 1020 }, { 10, 1000 } };
		for (int[] band : bands) {
			TriviaGame game = Player.<TriviaGame>launch(R.id.trivia_button).get();
			// For example, a 4-second wait scores 10 plus a 5% bonus, so 10.5 points, compared as
			// 1050.
			Player.idleSeconds(band[0]);
			Player.answerRight(game);
			Player.waitMillis(500);
			// Scaling by 100 and rounding lets the float score be compared as a whole number.
			assertEquals("waited " + band[0] + " s", band[1], Math.round(game.score * 100));
		}
	}

	@Test
	public void passingTheLastLevelWinsAndEnablesTheExam() throws Exception {
		TriviaGame game = Player.<TriviaGame>launch(R.id.trivia_button).get();
		passLevel(game);
		passLevel(game);
		passLevel(game);
		// 10 + 20 + 30 points, each with a 10% bonus.
		GameOverActivity won = Player.<GameOverActivity>next(game).get();
		// 11 + 22 + 33 = 66.
		assertEquals("Score: 66", Player.textOf(won, R.id.gameOverScoreText));
		assertEquals(game.getString(R.string.game_won_string), Player.textOf(won, R.id.gameOverResultMessage));
		// The toast on winning announces the modes that winning unlocks.
		assertEquals("Random Questions and Take Exam modes enabled!", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("ExamModeEnabled", false));
	}

	@Test
	public void backAsksToEndTheGame_noCarriesOn_yesEndsIt() {
		ActivityController<TriviaGame> controller = Player.launch(R.id.trivia_button);
		TriviaGame game = controller.get();
		game.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.dialog_end_game), shadowOf(dialog).getMessage().toString());
		// Answering No keeps the game running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());
		// The game carries on: leaving the app pauses it again.
		controller.pause();
		// A game that is still running opens the pause screen when the app is left.
		assertEquals(PauseActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		controller.resume();

		game.onBackPressed();
		// Answering Yes finishes the game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		controller.pause();
		// A finished game opens no pause screen when it is paused.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void questionShowsOnTheButtons_trueOrFalseOnTheBottomTwo() {
		TriviaGame game = Player.<TriviaGame>launch(R.id.trivia_button).get();
		// The third question of level 1 is True/False: the top buttons are hidden, True goes on
		// button 2, and that is the correct button here.
		game.setQuestionAnswerText(game.dbHelper.getNextQuestion(1, 3));
		assertEquals(View.INVISIBLE, game.buttons[0].getVisibility());
		assertEquals("True", game.buttons[2].getText().toString());
		assertEquals(2, game.currentCorrectAnswerButton);
		game.setQuestionAnswerText(game.dbHelper.getNextQuestion(3, 2));
		// For this True/False question the correct answer is False, on button 3.
		assertEquals(3, game.currentCorrectAnswerButton);

		// A multiple-choice question makes the top buttons visible again, and the correct button
		// holds its answer.
		game.setQuestionAnswerText(game.dbHelper.getNextQuestion(1, 1));
		assertEquals(View.VISIBLE, game.buttons[0].getVisibility());
		assertEquals("Paris", game.buttons[game.currentCorrectAnswerButton].getText().toString());
	}
}
