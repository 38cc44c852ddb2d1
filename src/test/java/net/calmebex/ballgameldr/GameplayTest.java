/*
 * Plays levels through taps at view coordinates and checks GameState, GameStorage, the sounds and
 * the ad calls after each step. Every test opens a level through the level select, and a tap 921.6
 * high in the level menu starts play. throwBall turns a wanted velocity into a pull back. Mock
 * Sounds are put into Assets after loading, so their plays can be counted.
 */
package net.calmebex.ballgameldr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/** The level being played. On level 1 the glass stands right of the start. */
public class GameplayTest extends GameHarness {

	/**
	 * Horizontal throws on level 1. From the start (108, 260.7), a throw of 400 reaches x 264
	 * about 0.39 s later near y 147, inside the glass at x 264 to 384, y 64 to 214. A throw of
	 * -400 hits the left wall after 0.21 s, bounces and falls to the floor.
	 */
	static final float INTO_THE_GLASS = 400;
	static final float TO_THE_LEFT_WALL = -400;

	MainMenuScreen2 screen() {
		return (MainMenuScreen2) game.getScreen();
	}

	void playLevel(int slot) {
		openLevel(slot);
		tap(360, 921.6f);
	}

	@Test
	public void theLevelMenuContinuesRestartsAndLeaves() {
		openLevel(0);
		assertEquals(2, GameState.state);
		tap(360, 921.6f);
		assertEquals(0, GameState.state);
		assertTrue(screen().gameState.showTutorial);

		throwBall(TO_THE_LEFT_WALL, 0);
		assertEquals(4, GameState.remainedTriesCount);
		tap(121.68f, 1091.84f);
		assertEquals(2, GameState.state);
		tap(360, 729.6f);
		assertEquals(0, GameState.state);
		assertEquals(5, GameState.remainedTriesCount);

		tap(121.68f, 1091.84f);
		tap(360, 537.6f);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		tap(140, 870);
		tap(360, 345.6f);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void aThrownBallFliesBouncesOffAWallAndCostsABallOnTheFloor() {
		playLevel(0);
		Sound wall = mock(Sound.class), floor = mock(Sound.class);
		Assets.clickSound = wall;
		Assets.floorSound = floor;
		float startX = GameState.ball.x, startY = GameState.ball.y;
		press(400, 700);
		drag(440, 700);
		assertTrue(GameState.aiming);
		// The pull from 400 to 480 gives velocity (-400, 0), and one frame later gravity has made
		// the y speed -25.
		release(480, 700);
		game.render();
		assertTrue(GameState.ball.x < startX);
		assertTrue(GameState.ball.velocity.y < 0);

		untilLanded();
		verify(wall).play();
		verify(floor).play();
		assertEquals(4, GameState.remainedTriesCount);
		// A lost ball goes back to exactly its start point, hence no tolerance.
		assertEquals(startX, GameState.ball.x, 0);
		assertEquals(startY, GameState.ball.y, 0);
	}

	@Test
	public void aReleaseOverThePauseButtonDropsTheAim() {
		playLevel(0);
		press(400, 700);
		release(121.68f, 1091.84f);
		for (int i = 0; i < 60; i++)
			game.render();
		assertFalse(GameState.aiming);
		assertTrue(GameState.ball.velocity.isZero());
		assertEquals(0, GameState.state);
		assertEquals(5, GameState.remainedTriesCount);
	}

	@Test
	public void aThrowIntoTheGlassWinsWithTheBallsLeftAndNextLevelFollowsTheFade() {
		playLevel(0);
		Sound win = mock(Sound.class);
		Assets.winSound = win;
		throwBall(TO_THE_LEFT_WALL, 0);
		throwBall(INTO_THE_GLASS, 0);
		verify(win).play();
		assertEquals(1, GameState.state);
		assertTrue(screen().gameState.paused);
		assertEquals(4, GameStorage.highscores[0]);

		// The next level starts only after a fade of a few frames, so the level is still 0 right
		// after the tap.
		tap(360, 716.8f);
		assertEquals(0, LevelSession.currentLevel);
		for (int i = 0; i < 8; i++)
			game.render();
		assertEquals(1, LevelSession.currentLevel);
		assertEquals(0, GameState.state);
		assertEquals(5, GameState.remainedTriesCount);
		assertFalse(screen().gameState.paused);
	}

	@Test
	public void winningTheLastLevelOffersReplayAndLevels() {
		// A score on index 98 unlocks index 99, which is slot 19 of the last page since 99 = 4 ×
		// 20 + 19.
		preferences.putInteger("highscores98", 1);
		preferences.flush();
		playLevel(19);
		assertEquals(99, LevelSession.currentLevel);
		// up to the glass standing at x 324, y 512 to 662
		throwBall(324, 1000);
		assertEquals(3, GameState.state);

		tap(360, 550.4f);
		assertEquals(0, GameState.state);
		assertFalse(screen().gameState.paused);
		assertEquals(99, LevelSession.currentLevel);
	}

	@Test
	public void losingEveryBallShowsTheLoseMenuAndPlayAgainRestarts() {
		playLevel(0);
		Sound lose = mock(Sound.class);
		Assets.loseSound = lose;
		for (int i = 0; i < 5; i++)
			throwBall(TO_THE_LEFT_WALL, 0);
		verify(lose).play();
		assertEquals(4, GameState.state);
		assertTrue(screen().gameState.paused);
		// Losing records nothing, so the score stays 0.
		assertEquals(0, GameStorage.highscores[0]);

		tap(360, 691.2f);
		assertEquals(0, GameState.state);
		assertEquals(5, GameState.remainedTriesCount);
		assertFalse(screen().gameState.paused);
	}

	@Test
	public void theIconAtTheTopOpensTheStorePageOnlyWhileAFinishedLevelsMenuIsUp() {
		playLevel(0);
		tap(360, 1230);
		verify(Gdx.net, never()).openURI(anyString());
		throwBall(INTO_THE_GLASS, 0);
		tap(360, 1230);
		verify(Gdx.net).openURI(anyString());
	}

	@Test
	public void theBannerShowsDuringPlayAndHidesWhilePausedInterstitialsFollowMenuChoices() {
		playLevel(0);
		verify(launcher).showBanner();
		verify(launcher, never()).hideBanner();
		throwBall(INTO_THE_GLASS, 0);
		// The banner is checked one frame after the winning frame.
		game.render();
		verify(launcher).hideBanner();

		tap(360, 550.4f);
		verify(launcher).showInterstitial();
		tap(121.68f, 1091.84f);
		tap(360, 729.6f);
		// Restarting from the pause menu adds no further interstitial.
		verify(launcher, times(1)).showInterstitial();
	}
}
