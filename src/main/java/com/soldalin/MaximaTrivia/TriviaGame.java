/*
 * Runs a timed trivia game in which each question gets a 30-second countdown, and a wrong answer
 * or a timeout ends the game. A right answer adds the level's points plus a time bonus and moves
 * to the next level; passing the last level wins the game. onCreateOptionsMenu shows the first
 * question and starts the timer. handleAnswerClick stops the countdown and schedules feedback,
 * then either advanceToNextLevel, which flips to the next question and restarts the timer in
 * flipFinished, or invokeGameOver. onPause cancels the countdown and opens the pause screen, and
 * onResume rebuilds the countdown from the seconds still left.
 */
package com.soldalin.MaximaTrivia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Random;
import java.util.TimerTask;

public class TriviaGame extends MaximaTriviaActivity {
	
	// Constants for gaining bonuses
	public static final int TOP_BONUS_TIMELEFT 		= 28;
	/**
	 * Tiers are checked from top to bottom in updateScore, and each threshold counts as reached
	 * when timeLeft equals it, so only the highest tier reached applies. Below 20 seconds no bonus
	 * is given.
	 */
	public static final float TOP_BONUS_PERCENTAGE 	= 10;
	public static final int MID_BONUS_TIMELEFT 		= 25;
	public static final float MID_BONUS_PERCENTAGE 	= 5;
	public static final int LOW_BONUS_TIMELEFT 		= 20;
	public static final float LOW_BONUS_PERCENTAGE 	= 2;

	
	private Random rand;
	/**
	 * Counts down by one on each timer tick and is shown in the menu. It is passed to the pause
	 * screen and used to size the countdown rebuilt in onResume.
	 */
	private int timeLeft = 30;
	protected float score;
	public boolean hasBeenStarted = false;
	
	private MenuItem timeLeftMenuItem;
	private MenuItem scoreMenuItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rand 			= new Random();
		score 			= 0;
	}
	
	public void startQuestionTimer(){
		// A full 30 seconds with one-second ticks. Ticks are posted to the UI thread because
		// updateTimeLeft changes a menu title, and finishing the countdown ends the game.
		answerCountDown = new CountDownTimer(30000, 1000){
			public void onFinish() {
				cancel();
				invokeGameOver();
			}

			public void onTick(long millisUntilFinished) {
				runOnUiThread(new Runnable(){
					public void run(){
						updateTimeLeft();
					}
				});
			}
		};
		answerCountDown.start();
	}
	
	/**
	 * Needs timeLeftMenuItem, which is only assigned in onCreateOptionsMenu; the timer is first
	 * started from there.
	 */
	protected void updateTimeLeft(){
		timeLeft--;
		timeLeftMenuItem.setTitle("Time Left: " + timeLeft);
		Log.d("PETER", "Time left is: " + timeLeft);						
	}
	
	protected void updateScore(){
		// Runs before advanceToNextLevel increments tempLevCount, so the points come from the
		// level just answered. For example, with 50 points and 26 seconds left, only the mid tier
		// applies: the bonus is 2.5 and the score rises by 52.5.
		float lastLevelPoints = dbHelper.getPointsPerLevel(tempLevCount);
		
		float bonusPoints = 0f;
		score += lastLevelPoints;
		
		// Check for bonus points
		if(timeLeft >= TOP_BONUS_TIMELEFT){
			bonusPoints = lastLevelPoints * (TOP_BONUS_PERCENTAGE / 100f);
			Log.d("PETER", "Top level bonus applied. time left: " + timeLeft);
		}else if(timeLeft >= MID_BONUS_TIMELEFT){
			bonusPoints = lastLevelPoints * (MID_BONUS_PERCENTAGE / 100f);
			Log.d("PETER", "Mid class bonus applied.  time left: " + timeLeft);
		}else if(timeLeft >= LOW_BONUS_TIMELEFT){
			bonusPoints = lastLevelPoints * (LOW_BONUS_PERCENTAGE / 100f);
			Log.d("PETER", "Low class bonus applied.  time left: " + timeLeft);
		}
		score += bonusPoints;
		if(bonusPoints > 0){
			Toast toastBonus = Toast.makeText(getApplicationContext(), "+" + bonusPoints + " Time Bonus!", Toast.LENGTH_SHORT);
			toastBonus.show();
		}
		// Formatting where there is no decimal places to show
		String showScore = String.valueOf(score).replaceAll("\\.0*$", "");
		scoreMenuItem.setTitle("Score: " + showScore);
	}
	
	
	@Override
	protected void setQuestionAnswerText(TriviaQuestion quest){
		super.setQuestionAnswerText(quest);
	}
		
	private void resetTimer(){
		timeLeft = 30;
		timeLeftMenuItem.setTitle("Time Left: " + timeLeft);
		
		// While the pause screen is up the countdown is not started here; onResume starts it later
		// from the value of timeLeft.
		if(!pausePressed)
			startQuestionTimer();
	}

	
	@Override
	public void handlePauseClick(){
		// Set before launching the pause screen, so the onPause that this launch causes does not
		// open a second one.
		pausePressed = true;
		
		Intent pauseActivityIntent = new Intent(this, PauseActivity.class);
		
		pauseActivityIntent.putExtra("TimeLeft", timeLeft);
		String showScore = "Score: " + String.valueOf(score).replaceAll("\\.0*$", "");
		pauseActivityIntent.putExtra("GameScore", showScore);
		
		startActivity(pauseActivityIntent);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("PETER", "Entered onPause()----------------");
		
		// Want to pause, not cancelled permanantly until clock is finished
		// creating a new timer
		try{
			// No countdown exists until the first question has been shown, so this cancel can
			// fail; the catch keeps onPause going.
			answerCountDown.cancel();
			Log.d("PETER", "cancelled timer");
		}catch(Exception e){
			Log.d("PETER", "Cancelling a timer that hasn't been initialized! " + e.getMessage());
		}
		
		// Preventing the pause being invoked when user hits back or pause buttons
		// which would flood the stack with PauseActivity's
		if(!pausePressed && !backPressed && !isGameOver)
			handlePauseClick();
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("PETER", "Entered onStop()----------------");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("PETER", "Entered onDestroy()----------------");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("PETER", "Entered onSaveInstanceState()----------------");
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("PETER", "Entered onRestoreInstanceState()----------------");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("PETER", "Entered onRestart()----------------");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared so that a later pause, such as leaving the app, opens the pause screen again.
		pausePressed = false;
		Log.d("PETER", "Entered onResume()----------------");
		
		/*
		 * Only create a new timer if the player was at the game and paused,
		 * continuing from the time that was left
		 */
		
		if(hasBeenStarted && !answerSelected){
			answerCountDown = new CountDownTimer((timeLeft * 1000), 1000){
				public void onFinish() {
					cancel();
					invokeGameOver();
				}
	
				public void onTick(long millisUntilFinished) {
					runOnUiThread(new Runnable(){
						public void run(){
							updateTimeLeft();
						}
					});
				}
			};
			answerCountDown.start();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("PETER", "Entered onStart()----------------");
	}
	
	@Override
	protected void handleAnswerClick(int buttonNum){
		// Buttons disabled and countdown cancelled first, so neither a second tap nor a timeout
		// acts while feedback plays. Taps during the flip that follows are ignored.
		if(answerSelected)
			return;
		setAnswerButtonsEnabled(false);
		answerSelected = true;
		currentPressedAnswerButton = buttonNum;
		// Stopped at once so a timeout cannot call invokeGameOver while the answer feedback is
		// still playing.
		answerCountDown.cancel();
		
		if(buttonNum == currentCorrectAnswerButton)
			handleRightAnswer(buttonNum);
		else
			handleWrongAnswer();			
	}
	
	@Override
	public void handleWrongAnswer(){
		isGameOver = true;
		
		// At 200 ms the pressed button turns red, with sound, vibration and a wiggle; at 2000 ms
		// it is cleared and the game ends. The work is wrapped in runOnUiThread because it touches
		// views.
		buttonTimer.schedule(new TimerTask(){
			public void run(){
				runOnUiThread(new Runnable(){
					public void run(){
						changeButtonBackgroundRed(currentPressedAnswerButton);
						playSound(SettingsActivity.GameSound.GameWrongHonk);
						vibrateFeedback(300);
						
						startWiggleButtonAnimation(currentPressedAnswerButton);
					}
				});
			}
		}, 200);
		
		buttonTimer.schedule(new TimerTask(){
			public void run(){
				runOnUiThread(new Runnable(){
					public void run(){
						changeButtonBackgroundClear(currentPressedAnswerButton);
						setAnswerButtonsEnabled(true);						
						invokeGameOver();
					}
				});
			}
		}, 2000);
	}
	
	public void invokeGameOver(){
		isGameOver = true;
		Intent gameOverIntent = new Intent(this, GameOverActivity.class);
		String showScore = String.valueOf(score).replaceAll("\\.0*$", "");
		gameOverIntent.putExtra("GameScore", showScore);
		gameOverIntent.putExtra("EndingMessage", getResources().getString(R.string.game_over_string));
		startActivity(gameOverIntent);
		finish();
	}
	
	public void invokeGameWon(){
		isGameOver = true;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Mew modes enabled if first time completing the trivia game
		if(!sharedPrefs.getBoolean("RandomModeEnabled", false)){
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean("RandomModeEnabled", true);
			editor.putBoolean("ExamModeEnabled", true);
			editor.commit();
			
			Toast modesEnabled = Toast.makeText(getApplicationContext(), "Random Questions and Take Exam modes enabled!", Toast.LENGTH_LONG);
			modesEnabled.show();
		}
		
		Intent gameIsWonIntent = new Intent(this, GameOverActivity.class);
		String showScore = String.valueOf(score).replaceAll("\\.0*$", "");
		gameIsWonIntent.putExtra("GameScore", showScore);
		gameIsWonIntent.putExtra("EndingMessage", getResources().getString(R.string.game_won_string));
		startActivity(gameIsWonIntent);
		finish();
	}
	
	@Override
	public void handleRightAnswer(int answerNum) {
		// Green feedback and scoring at 200 ms, then at 2500 ms the button is cleared and the game
		// moves on.
		buttonTimer.schedule(new TimerTask(){
			public void run(){
				runOnUiThread(new Runnable(){
					public void run(){
						changeButtonBackgroundGreen(currentPressedAnswerButton);
						updateScore();
					}
				});
			}
		}, 200);
		buttonTimer.schedule(new TimerTask(){
			public void run(){
				runOnUiThread(new Runnable(){
					public void run(){
						changeButtonBackgroundClear(currentPressedAnswerButton);
						setAnswerButtonsEnabled(true);	
						advanceToNextLevel();
					}
				});
			}
		}, 2500);
	}
	
	protected TriviaQuestion getNextQuestion(){
		TriviaQuestion tempQuestion = null;
		
		try{
			int numOfLevelQuestions = dbHelper.getNumOfQuestionsInLevel(tempLevCount);
			// Gives a question number from 1 to the level's count. If the level has no questions,
			// nextInt throws; the exception is logged and null is returned.
			int levelQuestion = rand.nextInt(numOfLevelQuestions) + 1;
			Log.d("PETER", "In level: " + tempLevCount + ". Total questions in level: " + numOfLevelQuestions + ". Chosen question: " + levelQuestion);
			
			tempQuestion = dbHelper.getNextQuestion(tempLevCount, levelQuestion);
			
		}catch(Exception e){
			Log.d("PETER", "Failed getting next question: " + e.getMessage());
		}
		
		return tempQuestion;
	}
	
	protected void advanceToNextLevel(){
		tempLevCount++;
		
		// End of game sequence, GAME WON
		if(tempLevCount > numOfLevels){
			invokeGameWon();
		}else{
			currentQuestion = getNextQuestion();
			startFlipAnimation();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("PETER", "Inflating the menu.");		
		// Marks the game as started so onResume may rebuild a countdown.
		hasBeenStarted = true;
		
		getSupportMenuInflater().inflate(R.menu.game_screen_menu, menu);
		
		// Time Left ActionView
		timeLeftMenuItem = menu.findItem(R.id.time_left);
		
		// Score ActionView
		scoreMenuItem = menu.findItem(R.id.game_score);

		
		// Show the first question and start the timer
		try{
			// Both menu items are assigned above, before resetTimer writes to the time-left title.
			setQuestionAnswerText(getNextQuestion());
			resetTimer();
		}catch(Exception e){
			Log.e("CRASHED","getting question",e);
		}
				
		return true;
	}
	
	// set the text after halway through the animation
	@Override
	public void flipHalfWay(){
		setQuestionAnswerText(currentQuestion);
	}
	
	// set the stuff to reset once the animation is finished
	@Override
	public void flipFinished(){
		// The timer restarts before answerSelected is cleared, so answers are accepted again only
		// once a fresh 30-second countdown is running.
		resetTimer();
		answerSelected = false;
	}	
}
