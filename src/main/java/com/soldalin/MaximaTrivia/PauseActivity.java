package com.soldalin.MaximaTrivia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shows the time left and the score of the paused game. Resume or back closes it, and the game's
 * onResume starts its countdown again from the time that was left.
 */
public class PauseActivity extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pause_layout);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.pauseTimeLeftText)).setText("Time Left: " + extras.getInt("TimeLeft"));
		((TextView) findViewById(R.id.pauseScoreText)).setText(extras.getString("GameScore"));
	}

	public void handleResumeClick(View v) {
		finish();
	}
}
