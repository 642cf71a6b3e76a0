/*
 * Abstract base for the quiz screens. It builds the question view and four answer buttons, opens
 * the database helper, and reads the level and question counts. It also gives answer feedback
 * through button colours, a wiggle, sounds and vibration. Subclasses supply answer, pause and flip
 * handling. startFlipAnimation shrinks the views; onAnimationEnd then calls flipHalfWay to swap
 * the text, expands the views, and calls flipFinished at the end. The back button asks before
 * finishing, and backPressed tells subclasses not to treat that exit as a pause.
 */
package com.soldalin.MaximaTrivia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Timer;

public abstract class MaximaTriviaActivity extends SherlockActivity implements Animation.AnimationListener {
	

	protected static final int WIGGLE_ANIMATION_REPEAT = 4;
	/**
	 * Lies outside the button indexes 0 to 3, so it marks a question that timed out without a tap.
	 */
	protected static final int NO_ANSWER_TIMED_OUT_BUTTON_VALUE = 5;
	protected Animation contractAnimation;
	protected Animation expandAnimation;
	protected Animation wiggleButton;
	protected TriviaDatabaseHelper dbHelper = null;
	protected CountDownTimer answerCountDown;
	/**
	 * True while the pause screen is open; onResume in a subclass clears it.
	 */
	protected boolean pausePressed = false;
	/**
	 * Blocks further taps once a question is answered, by a tap or a timeout.
	 */
	protected boolean answerSelected = false;
	protected int wiggleAnimationRepeatCount = 0;
	protected TextView txtView;
	protected Button[] buttons;
	protected View[] buttonSeparators;
	/**
	 * One shared Timer for delayed answer feedback. Its tasks run on a background thread until
	 * onDestroy cancels it.
	 */
	protected Timer buttonTimer;
	protected int totalNumOfQuestions;
	protected int numOfLevels;
	protected TriviaQuestion currentQuestion;
	protected ActionBar actionBar;

	/**
	 * Index into buttons, 0 to 3, set by setQuestionAnswerText for each question.
	 */
	protected int currentCorrectAnswerButton;
	protected int currentPressedAnswerButton;
	protected int tempCount = 1;
	protected int tempLevCount = 1;
	protected SharedPreferences settings;
	protected boolean isGameOver;
	/**
	 * Stays true from the back press until "No" is chosen, so onPause does not open the pause
	 * screen while "Yes" finishes the activity.
	 */
	protected boolean backPressed;

	@Override
	public void onBackPressed() {
		backPressed = true;
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					finish();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					backPressed = false;
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getResources().getString(R.string.dialog_end_game)).setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backPressed = false;
		isGameOver = false;
		// Created before any answer can schedule feedback on it; onDestroy cancels it.
		buttonTimer = new Timer();
		actionBar = getSupportActionBar();
		initializeUI();
		dbHelper = new TriviaDatabaseHelper(this);
		// Read once per screen; subclasses use these counts for the score total and to find the
		// last level.
		numOfLevels = dbHelper.getNumOfLevels();
		totalNumOfQuestions = dbHelper.getTotalNumOfQuestions();
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		setupAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer's thread and drops feedback still pending for this screen.
		buttonTimer.cancel();
	}

	private void setupAnimation() {
		contractAnimation = AnimationUtils.loadAnimation(this, R.anim.contract_view);
		// All three animations report to this activity, and onAnimationEnd tells them apart by
		// identity.
		contractAnimation.setAnimationListener(this);
		expandAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_view);
		expandAnimation.setAnimationListener(this);
		wiggleButton = AnimationUtils.loadAnimation(this, R.anim.wiggle_button);
		wiggleButton.setAnimationListener(this);

	}

	private void initializeUI() {
		setContentView(R.layout.main);

		getViewIDs();
		txtView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
		buttons[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleAnswerClick(0);
			}
		});
		buttons[1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleAnswerClick(1);
			}
		});
		buttons[2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleAnswerClick(2);
			}
		});
		buttons[3].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleAnswerClick(3);
			}
		});
	}

	private void getViewIDs() {
		txtView = (TextView) findViewById(R.id.questionview);
		buttons = new Button[4];
		buttons[0] = (Button) findViewById(R.id.button1);
		buttons[1] = (Button) findViewById(R.id.button2);
		buttons[2] = (Button) findViewById(R.id.button3);
		buttons[3] = (Button) findViewById(R.id.button4);
		buttonSeparators = new View[2];
		buttonSeparators[0] = findViewById(R.id.sepline1);
		buttonSeparators[1] = findViewById(R.id.sepline2);

	}

	protected void setQuestionAnswerText(TriviaQuestion quest) {
		txtView.setText(quest.getQuestion());
		if (!quest.isTrueOrFalse()) {
			// A true/false question may have hidden the top row, so a multiple-choice question
			// shows it again.
			if (buttons[0].getVisibility() == View.INVISIBLE)
				setTopAnswerButtonVisibility(View.VISIBLE);
			ArrayList<String> answers = quest.getAnswers();
			for (int i = 0; i < 4; i++) {
				// The answer list must hold at least four entries, one per button.
				buttons[i].setText(answers.get(i));
			}
			currentCorrectAnswerButton = quest.getCorrectAnswerPosition();
		} else {
			// True/false questions only use the two bottom buttons
			setTopAnswerButtonVisibility(View.INVISIBLE);
			buttons[2].setText("True");
			buttons[3].setText("False");
			// A correct answer number of 0 means False, on button 3; any other value means True,
			// on button 2.
			if (quest.getCorrectAnswerNum() == 0) {
				currentCorrectAnswerButton = 3;
			} else {
				currentCorrectAnswerButton = 2;
			}
		}
	}

	public void setTopAnswerButtonVisibility(int visibility) {
		buttons[0].setVisibility(visibility);
		buttons[1].setVisibility(visibility);
		buttonSeparators[0].setVisibility(visibility);
		buttonSeparators[1].setVisibility(visibility);
	}

	protected abstract void handleAnswerClick(int buttonNum);

	protected void setAnswerButtonsEnabled(boolean enabled) {
		buttons[0].setEnabled(enabled);
		buttons[1].setEnabled(enabled);
		buttons[2].setEnabled(enabled);
		buttons[3].setEnabled(enabled);
	}

	protected void changeButtonBackgroundRed(int buttonNum) {
		buttons[buttonNum].setBackgroundDrawable(getResources().getDrawable(R.drawable.button_wrong));
	}

	protected void changeButtonBackgroundGreen(int buttonNum) {
		buttons[buttonNum].setBackgroundDrawable(getResources().getDrawable(R.drawable.button_right));
	}

	protected void changeButtonBackgroundClear(int buttonNum) {
		buttons[buttonNum].setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
	}

	private class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
		public void onCompletion(MediaPlayer mp) {
			// Each sound uses a new MediaPlayer, which is released here when it finishes playing.
			if (mp != null) {
				mp.release();
			}
		}
	}

	public void playSound(SettingsActivity.GameSound soundID) {
		// Sound is on unless the player turned it off; vibration below is off unless turned on.
		boolean soundOn = settings.getBoolean("pref_sound", true);
		if (!soundOn)
			return;

		switch (soundID) {
		case GameWrongHonk:
			MediaPlayer m1 = MediaPlayer.create(this, R.raw.longhonk);
			m1.setOnCompletionListener(new SoundCompletionListener());
			m1.start();
			break;
		case ExamWrongHonk:
			MediaPlayer m2 = MediaPlayer.create(this, R.raw.shorthonk);
			m2.setOnCompletionListener(new SoundCompletionListener());
			m2.start();
			break;
		}
	}

	public void vibrateFeedback(int duration) {
		boolean vibOn = settings.getBoolean("pref_vib", false);
		if (vibOn) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(duration);
		}

	}

	public abstract void handleWrongAnswer();

	public abstract void handleRightAnswer(int answer);

	public abstract void handlePauseClick();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.pause_butt:
			handlePauseClick();
			break;
		}
		// The superclass still gets every item, including the pause item after it is handled.
		return super.onOptionsItemSelected(item);
	}

	public void startFlipAnimation() {
		// Clearing first lets a new flip replace any animation still on the view.
		txtView.clearAnimation();
		txtView.setAnimation(contractAnimation);
		txtView.startAnimation(contractAnimation);

		for (int i = 0; i < buttons.length; i++) {
			buttons[i].clearAnimation();
			buttons[i].setAnimation(contractAnimation);
			buttons[i].startAnimation(contractAnimation);
		}

	}

	protected void startWiggleButtonAnimation(int buttonNum) {
		buttons[buttonNum].clearAnimation();
		buttons[buttonNum].setAnimation(wiggleButton);
		buttons[buttonNum].startAnimation(wiggleButton);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == contractAnimation) {
			// The text swap happens while the views are fully contracted, and then the same views
			// expand.
			flipHalfWay();
			txtView.clearAnimation();
			txtView.setAnimation(expandAnimation);
			txtView.startAnimation(expandAnimation);

			for (int i = 0; i < buttons.length; i++) {
				buttons[i].clearAnimation();
				buttons[i].setAnimation(expandAnimation);
				buttons[i].startAnimation(expandAnimation);
			}
		} else if (animation == expandAnimation) {
			flipFinished();
		} else if (animation == wiggleButton) {
			// The counter goes from 0 to 4 over four restarts, so the wiggle plays five times, and
			// the counter is then reset for the next wrong answer.
			if (wiggleAnimationRepeatCount < WIGGLE_ANIMATION_REPEAT) {
				wiggleAnimationRepeatCount++;
				// The restart uses the last pressed button, which is the one
				// startWiggleButtonAnimation was called with.
				buttons[currentPressedAnswerButton].startAnimation(wiggleButton);
			} else {
				wiggleAnimationRepeatCount = 0;
			}

		}
	}

	public abstract void flipFinished();

	public abstract void flipHalfWay();

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
