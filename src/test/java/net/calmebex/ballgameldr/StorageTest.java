/*
 * Drives the game through harness taps and throws to check what outlasts leaving a level: a won
 * level's best score after a restart, and a half-played level's ball and tries after going back
 * and after pause and resume. It also checks values stored under the older key names, and scores
 * that go through the platform sync when the scoreSync property is on. Results are read from
 * static fields of GameStorage, GameState and LevelSession.
 */
package net.calmebex.ballgameldr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Best scores and level states that last. */
public class StorageTest extends GameHarness {

	@Test
	public void aWinSurvivesLeavingTheLevelAndARestartAndUnlocksTheNext() {
		openLevel(0);
		tap(360, 921.6f);
		throwBall(GameplayTest.INTO_THE_GLASS, 0);
		tap(360, 384);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		tap(286, 870);
		assertTrue(game.getScreen() instanceof MainMenuScreen2);
		assertEquals(1, LevelSession.currentLevel);

		// The score of 5 is checked only after start() and rendering to the menu, so it must come
		// back from storage.
		start();
		renderUntil(MenuScreen.class);
		assertEquals(5, GameStorage.highscores[0]);
	}

	@Test
	public void aHalfPlayedLevelComesBackAsItWasLeft() {
		openLevel(0);
		tap(360, 921.6f);
		throwBall(GameplayTest.TO_THE_LEFT_WALL, 0);
		press(400, 700);
		release(300, 500);
		for (int i = 0; i < 5; i++)
			game.render();
		// Position and velocity are captured after five frames of flight and later compared with
		// zero tolerance.
		float x = GameState.ball.x, y = GameState.ball.y, vx = GameState.ball.velocity.x, vy = GameState.ball.velocity.y;
		back();

		tap(140, 870);
		assertEquals(2, GameState.state);
		assertEquals(4, GameState.remainedTriesCount);
		assertEquals(x, GameState.ball.x, 0);
		assertEquals(y, GameState.ball.y, 0);
		assertEquals(vx, GameState.ball.velocity.x, 0);
		assertEquals(vy, GameState.ball.velocity.y, 0);

		// the app paused and resumed in the level keeps it too
		game.pause();
		game.resume();
		assertEquals(4, GameState.remainedTriesCount);
		assertEquals(x, GameState.ball.x, 0);
	}

	@Test
	public void theOlderKeyFormatIsRead() {
		// Older keys end in the level index, 0 here; y comes back as 1280 minus its world value
		// and vy negated.
		preferences.putInteger("world.remainedTriesCount0", 3);
		preferences.putFloat("MyWorld.ballBody.position.x0", 2f);
		preferences.putFloat("MyWorld.ballBody.position.y0", 9f);
		preferences.putFloat("MyWorld.ballBody.velocity.x0", 1.5f);
		preferences.putFloat("MyWorld.ballBody.velocity.y0", 2.5f);
		preferences.flush();
		openLevel(0);
		assertEquals(3, GameState.remainedTriesCount);
		assertEquals(GameState.toWorldX(2f), GameState.ball.x, 1e-3f);
		assertEquals(1280f - GameState.toWorldY(9f), GameState.ball.y, 1e-3f);
		assertEquals(1.5f, GameState.ball.velocity.x, 0);
		assertEquals(-2.5f, GameState.ball.velocity.y, 0);
		// toScreenY inverts toWorldY, so 9 round-trips.
		assertEquals(9f, GameState.toScreenY(GameState.toWorldY(9f)), 1e-6f);
	}

	@Test
	public void withScoreSyncOnScoresGoThroughThePlatformAndClearDataEmptiesThem() {
		System.setProperty("scoreSync", "true");
		try {
			openLevel(0);
			tap(360, 921.6f);
			throwBall(GameplayTest.INTO_THE_GLASS, 0);
			tap(360, 384);
			// With sync on, no highscores0 preference is written, yet load() still returns 5.
			assertFalse(preferences.contains("highscores0"));
			GameStorage.load();
			assertEquals(5, GameStorage.highscores[0]);

			tap(360, 1040.64f);
			tap(360, 435.2f);
			GameStorage.load();
			assertEquals(0, GameStorage.highscores[0]);
		} finally {
			// Clearing the property in finally keeps sync off for later tests even when an
			// assertion fails.
			System.clearProperty("scoreSync");
		}
	}
}
