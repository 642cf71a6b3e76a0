/*
 * Runs the timed exam: every question in the database, level by level, with 30 seconds per
 * question and one point per right answer. onCreateOptionsMenu shows the first question and starts
 * its timer. A tap or a timeout goes to handleRightAnswer or handleWrongAnswer, which show
 * feedback on buttonTimer and then call handleNextQuestion. That method moves the level and
 * question counters and starts the flip, whose halfway callback loads the next question and whose
 * end restarts the timer. Pausing cancels the countdown and opens the pause screen; onResume
 * rebuilds the countdown from the seconds still left.
 */
package com.soldalin.MaximaTrivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.text.DecimalFormat;
import java.util.TimerTask;

public class ExamMode extends MaximaTriviaActivity {
	
	/**
	 * Together with nextQuestionNum, this names the question on screen, starting at level 1
	 * question 1. handleNextQuestion advances both before flipHalfWay loads that question.
	 */
	private int levelOfNextQuestion;
	private int nextQuestionNum;
	private int numOfQuestionsInLevel;
	protected int score;
	/**
	 * Seconds shown to the player. It is passed to the pause screen and is the length of the
	 * countdown that onResume rebuilds.
	 */
	private int timeLeft = 30;
	private MenuItem scoreMenuItem;
	private MenuItem timeLeftMenuItem;
	/**
	 * Stays false until onCreateOptionsMenu has shown the first question, so onResume only
	 * restarts a countdown for a question already in play.
	 */
	public boolean hasBeenStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		levelOfNextQuestion = 1;
		nextQuestionNum = 1;
		numOfQuestionsInLevel = dbHelper.getNumOfQuestionsInLevel(levelOfNextQuestion);
		score = 0;
	}

	protected void updateScore() {
		scoreMenuItem.setTitle("Score: " + score + "/" + totalNumOfQuestions);
	}

	protected void updateTimeLeft() {
		// Counts ticks instead of reading millisUntilFinished, so a countdown rebuilt after a
		// pause carries on from the number on screen.
		timeLeft--;
		timeLeftMenuItem.setTitle("Time Left: " + timeLeft);
		Log.d("PETER", "Time left is: " + timeLeft);
	}

	public void startQuestionTimer() {
		// A 30-second countdown with one-second ticks; each tick posts the display update to the
		// UI thread.
		answerCountDown = new CountDownTimer(30000, 1000) {

			public void onTick(long millisUntilFinished) {
				runOnUiThread(new Runnable() {
					public void run() {
						updateTimeLeft();
					}
				});
			}

			public void onFinish() {
				this.cancel();
				// Like a tap, a timeout answers the question, so no later tap scores it again.
				answerSelected = true;
				// The sentinel matches no button index, so the wrong-answer feedback colours and
				// wiggles nothing.
				currentPressedAnswerButton = NO_ANSWER_TIMED_OUT_BUTTON_VALUE;
				handleWrongAnswer();
			}
		}.start();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// answerCountDown is null until the first countdown starts; the catch covers a pause
		// before that.
		try {
			answerCountDown.cancel();
		}
		catch(Exception e) {
			Log.d("PETER", "Cancelling a timer that hasn't been initialized! " + e.getMessage());
		}
		
		// The pause screen opens only for an outside pause, not when the back dialog is finishing
		// the game, a pause is already open, or the exam is over.
		if ((pausePressed == false) & (backPressed == false) & (isGameOver == false))
			handlePauseClick();
		Log.d("PETER", "Entered onPause()----------------");
	}

	@Override
	protected void onResume() {
		super.onResume();
		pausePressed = false;
		Log.d("PETER", "Entered onResume()----------------");
		if (hasBeenStarted && (answerSelected == false)) {
			// Resumes with the remaining time, e.g. paused at 12 seconds gives a 12000 ms
			// countdown.
			answerCountDown = new CountDownTimer(timeLeft*1000, 1000) {

				public void onTick(long millisUntilFinished) {
					runOnUiThread(new Runnable() {
						public void run() {
							updateTimeLeft();
						}
					});
				}

				public void onFinish() {
					this.cancel();
					answerSelected = true;
					currentPressedAnswerButton = NO_ANSWER_TIMED_OUT_BUTTON_VALUE;
					handleWrongAnswer();
				}
			}.start();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		hasBeenStarted = true;
		// The score and time menu items exist only after this inflate, so the first question and
		// its timer start here rather than in onCreate.
		getSupportMenuInflater().inflate(R.menu.exam_screen_menu, menu);
		scoreMenuItem = menu.findItem(R.id.game_score2);
		timeLeftMenuItem = menu.findItem(R.id.time_left2);
		updateScore();
		try {
			currentQuestion = dbHelper.getNextQuestion(1, 1);
			setQuestionAnswerText(currentQuestion);
			resetTimer();
		} catch (Exception e) {
			Log.e("CRASHED", "getting question", e);
		}
		return true;
	}

	@Override
	protected void handleAnswerClick(int buttonNum) {
		// The question is answered already; taps count again once flipFinished shows the next one.
		if (answerSelected)
			return;
		setAnswerButtonsEnabled(false);
		answerSelected = true;
		currentPressedAnswerButton = buttonNum;
		// Stopping the countdown keeps a later onFinish from marking the already answered question
		// wrong.
		answerCountDown.cancel();
		if (buttonNum == currentCorrectAnswerButton) {
			handleRightAnswer(buttonNum);
		} else {
			handleWrongAnswer();
		}
	}

	@Override
	public void handleWrongAnswer() {
		// Both tasks run on buttonTimer's background thread, so the UI work is posted back.
		// Feedback comes after 200 ms, and the next question after 1500 ms.
		buttonTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						playSound(SettingsActivity.GameSound.ExamWrongHonk);
						vibrateFeedback(200);
						if (currentPressedAnswerButton != NO_ANSWER_TIMED_OUT_BUTTON_VALUE) {
							changeButtonBackgroundRed(currentPressedAnswerButton);
							startWiggleButtonAnimation(currentPressedAnswerButton);
						}
					}
				});
			}
		}, 200);

		buttonTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (currentPressedAnswerButton != NO_ANSWER_TIMED_OUT_BUTTON_VALUE)
							changeButtonBackgroundClear(currentPressedAnswerButton);
						setAnswerButtonsEnabled(true);
						handleNextQuestion();
					}
				});
			}
		}, 1500);
	}

	@Override
	public void handleRightAnswer(int answer) {
		// The score changes at once, but the menu shows it only in the 1500 ms task.
		score++;

		buttonTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						changeButtonBackgroundGreen(currentPressedAnswerButton);
					}
				});
			}
		}, 200);

		buttonTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						changeButtonBackgroundClear(currentPressedAnswerButton);
						setAnswerButtonsEnabled(true);
						updateScore();
						handleNextQuestion();
					}
				});
			}
		}, 1500);
	}

	protected void handleNextQuestion() {
		// With 3 questions in a level, answering question 3 moves to question 1 of the next level;
		// finishing the last level ends the exam instead of flipping.
		if (nextQuestionNum == numOfQuestionsInLevel) {
			if (levelOfNextQuestion == numOfLevels) {
				handleExamFinished();
			} else {
				levelOfNextQuestion++;
				nextQuestionNum = 1;
				numOfQuestionsInLevel = dbHelper.getNumOfQuestionsInLevel(levelOfNextQuestion);
				startFlipAnimation();
			}
		} else {
			nextQuestionNum++;
			startFlipAnimation();
		}
	}

	@Override
	protected void setQuestionAnswerText(TriviaQuestion quest) {
		super.setQuestionAnswerText(quest);
	}

	public void resetTimer() {
		timeLeft = 30;
		timeLeftMenuItem.setTitle("Time Left: " + timeLeft);
		// While the pause screen is open, no countdown starts; onResume builds it from the reset
		// 30 seconds.
		if (pausePressed == false) {
			startQuestionTimer();
		}
	}

	public void handleExamFinished() {
		isGameOver = true;
		// For example, 7 of 20 gives 35.0, formatted as "7/20 (35%)". A score of 2 of 3 gives
		// "66.67".
		double centVal = ((double) score / totalNumOfQuestions) * 100;
		DecimalFormat df = new DecimalFormat("#.##");
		Intent myIntent = new Intent(this, GameOverActivity.class);
		myIntent.putExtra("GameScore",
				Integer.toString(score) + "/" + Integer.toString(totalNumOfQuestions) + " (" + df.format(centVal) + "%)");
		myIntent.putExtra("EndingMessage", getResources().getString(R.string.exam_completed));
		startActivity(myIntent);
		// Finishing keeps the ended exam off the back stack behind the game-over screen.
		finish();
	}

	@Override
	public void handlePauseClick() {
		// Setting pausePressed stops resetTimer from starting a countdown until onResume clears
		// it.
		pausePressed = true;
		Intent myIntent = new Intent(this, com.soldalin.MaximaTrivia.PauseActivity.class);
		myIntent.putExtra("TimeLeft", timeLeft);
		myIntent.putExtra("GameScore", "Score: " + score + "/" + totalNumOfQuestions);
		startActivity(myIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void flipHalfWay() {
		setQuestionAnswerText(dbHelper.getNextQuestion(levelOfNextQuestion, nextQuestionNum));
	}

	@Override
	public void flipFinished() {
		resetTimer();
		// Taps are accepted again only after the new question and its timer are in place.
		answerSelected = false;
	}
}
