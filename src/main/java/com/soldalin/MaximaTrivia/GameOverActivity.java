/*
 * Shows the final score and ending message passed in by the game screen, and lets the player share
 * the score or play again. The ending message decides the mode. A trivia game ending also compares
 * the score with the saved high score and updates it, while any other message is treated as an
 * exam. "Play again" then opens the matching game screen and closes this one.
 */
package com.soldalin.MaximaTrivia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class GameOverActivity extends SherlockActivity {
	protected ImageButton shareButton;
	/**
	 * Set in updateContent from the ending message; handleTryAgainClick uses it to pick the game
	 * to restart.
	 */
	boolean triviaGameMode;
	private String score = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over_layout);
		updateContent();
		initializeShareButton();
	}

	private void initializeShareButton() {
		shareButton = (ImageButton) findViewById(R.id.share_button_id);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleShareClick();
			}
		});

	}

	private void handleShareClick() {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Marks the chooser's activity for clearing when the task is reset, so it does not stay in
		// this app's task.
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		final String shareSubject = this.getResources().getString(R.string.share_subject);
		final String shareAppURL = this.getResources().getString(R.string.app_playstore_url);
		// The share text template takes the score string and the store address as its two
		// arguments.
		final String shareText = String.format(this.getResources().getString(R.string.share_text), score, shareAppURL);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(shareIntent, "What app do you want to use to share your score?"));

	}

	private void updateContent() {
		// Both extras are required; the game screens always put GameScore and EndingMessage before
		// starting this activity.
		score = getIntent().getExtras().getString("GameScore");
		String endingMessage = getIntent().getExtras().getString("EndingMessage");
		final String overString = this.getResources().getString(R.string.game_over_string);
		final String wonString = this.getResources().getString(R.string.game_won_string);

		TextView scoreTxtView = (TextView) findViewById(R.id.gameOverScoreText);
		scoreTxtView.setText(this.getResources().getString(R.string.score) + " " + score);

		TextView resultTxtView = (TextView) findViewById(R.id.gameOverResultMessage);
		resultTxtView.setText(endingMessage);

		// Only trivia games end with these messages; they keep a numeric high score
		if (endingMessage.equals(overString) || endingMessage.equals(wonString)) {
			triviaGameMode = true;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// The high score is stored as a string and compared as floats. For example, a stored
			// "12" and a new "15" save "15". With no stored value, the default "0" means any
			// positive score is saved.
			String highestScore = preferences.getString("HighestScore", "0");
			if (Float.parseFloat(highestScore) < Float.parseFloat(score)) {
				highestScore = score;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("HighestScore", highestScore);
				// commit writes synchronously, so the new high score is saved before the screen is
				// shown.
				editor.commit();
			}
			TextView highestScoreTxtView = (TextView) findViewById(R.id.gameOverHighScoreText);
			highestScoreTxtView.setText(this.getResources().getString(R.string.highest_score) + " " + highestScore);
		} else {
			triviaGameMode = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.gameover_screen_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch (item.getItemId()) {
		case R.id.playagain_butt:
			handleTryAgainClick();
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}

	public void handleTryAgainClick() {
		Intent myIntent;
		// Any ending message other than the two trivia ones, such as the exam's, restarts the
		// exam.
		if (triviaGameMode) {
			myIntent = new Intent(this, com.soldalin.MaximaTrivia.TriviaGame.class);
		} else {
			myIntent = new Intent(this, com.soldalin.MaximaTrivia.ExamMode.class);
		}
		startActivity(myIntent);
		finish();
	}

}
