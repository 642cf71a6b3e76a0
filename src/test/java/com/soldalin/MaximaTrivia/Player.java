package com.soldalin.MaximaTrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test helper: plays the app from its launcher as a person would. The games' answer feedback runs
 * on java.util.Timer, in real time; countdowns and animations run on the fake clock.
 */
final class Player {
	private static final List<ShadowMediaPlayer> players = new ArrayList<>();

	static <T extends Activity> ActivityController<T> launch(int launcherButton) {
		players.clear();
		for (int honk : new int[] { R.raw.longhonk, R.raw.shorthonk })
			ShadowMediaPlayer.addMediaInfo(honk(honk), new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		launcher.findViewById(launcherButton).performClick();
		return next(launcher);
	}

	/** The honks played since the last launch, as their raw resource ids. */
	static List<Integer> honks() {
		List<Integer> honks = new ArrayList<>();
		for (ShadowMediaPlayer player : players)
			honks.add(player.getDataSource().equals(honk(R.raw.longhonk)) ? R.raw.longhonk : R.raw.shorthonk);
		return honks;
	}

	private static DataSource honk(int rawId) {
		return DataSource.toDataSource("android.resource://com.soldalin.MaximaTrivia/" + rawId);
	}

	/** Sets up the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A wrong button that is shown, for multiple-choice and True/False questions alike. */
	static void answerWrong(MaximaTriviaActivity game) {
		game.buttons[game.currentCorrectAnswerButton == 3 ? 2 : 3].performClick();
	}

	static void answerRight(MaximaTriviaActivity game) {
		game.buttons[game.currentCorrectAnswerButton].performClick();
	}

	/** Lets the timer tasks due by then run, and the main looper run what they posted. */
	static void waitMillis(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String textOf(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
