/*
 * Drives the start, the title menu, the level select and the keys through BallGame's input
 * processor. After each step it checks the shown screen, the screen ids, GameStorage and the
 * shared preferences. Each test fills the preferences with the scores, page or settings it needs
 * before its first tap.
 */
package net.calmebex.ballgameldr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

/** Start, menu, level select and the keys. */
public class NavigationTest extends GameHarness {

	@Test
	public void startDrawsTheLoadingArtThenOpensTheMenu() {
		assertTrue(game.getScreen() instanceof LoadingScreen);
		// The loading art uses the manager's own textures, not copies.
		assertSame(game.assets.get("image/bg1.jpg", Texture.class), Assets.backgroundImage.getTexture());
		assertSame(game.assets.get("image/atlas.png", Texture.class), Assets.progressBar.getTexture());

		renderUntil(MenuScreen.class);
		assertTrue(game.assets.isFinished());
		assertEquals(1, BallGame.currentScreenId);
		assertEquals(0, BallGame.previousScreenId);
		assertSame(game.assets.get("sound/udar_wall.mp3", Sound.class), Assets.clickSound);
	}

	@Test
	public void playOpensTheLevelSelectOnTheStoredPage() {
		// A stored page of 3 opens the grid there, and leaving keeps it.
		preferences.putInteger("cpfu", 3);
		preferences.flush();
		openLevelSelect();
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		assertEquals(4, BallGame.currentScreenId);

		back();
		assertEquals(3, GameStorage.levelSelectPage);
	}

	@Test
	public void withNoStoredPageTheGridOpensOnTheFurthestUnlockedLevelAndASlotOpensIt() {
		// With a score on index 44 and no stored page, the grid opens on the page of index 45, the
		// furthest unlocked. At 20 slots a page, slot 5 is 2 × 20 + 5 = 45, tapped at (286, 691).
		preferences.putInteger("highscores44", 2);
		preferences.flush();
		openLevel(5);
		assertTrue(game.getScreen() instanceof MainMenuScreen2);
		assertEquals(2, BallGame.currentScreenId);
		assertEquals(45, LevelSession.currentLevel);
	}

	@Test
	public void arrowsSwipesAndBackTurnThePages() {
		openLevelSelect();
		// next stops at page 4, where a left swipe does nothing either
		for (int i = 0; i < 5; i++)
			tap(598.32f, 1040.64f);
		// On page 4 the left swipe changes nothing and the right swipe goes back to page 3. Three
		// previous taps then reach page 0, and the fourth leaves for the menu.
		press(500, 600);
		release(300, 600);
		press(300, 600);
		release(500, 600);
		for (int i = 0; i < 3; i++)
			tap(121.68f, 1040.64f);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		tap(121.68f, 1040.64f);
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertEquals(0, GameStorage.levelSelectPage);

		tap(360, 640);
		// On page 0 a right swipe leaves for the menu as well.
		press(300, 600);
		release(500, 600);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void aLockedLevelShowsAPopupThatAnyTouchCloses() {
		openLevel(1);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		// Index 1 is locked with no scores, so the first tap here only closes its popup and the
		// second opens index 0.
		tap(140, 870);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		tap(140, 870);
		assertTrue(game.getScreen() instanceof MainMenuScreen2);
	}

	@Test
	public void clearDataEmptiesScoresLevelStatesAndSettings() {
		preferences.putInteger("highscores0", 4);
		preferences.putFloat("bpx0", 100);
		preferences.putBoolean("soundEnabled", false);
		preferences.flush();
		openLevelSelect();
		// These two taps clear the data. Afterwards slot 1 is locked again, so its tap keeps the
		// level select.
		tap(360, 1040.64f);
		tap(360, 435.2f);
		assertEquals(0, GameStorage.highscores[0]);
		assertTrue(preferences.get().isEmpty());

		tap(286, 870);
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
	}

	@Test
	public void backLeavesTheGameForTheLevelSelectAndTheLevelSelectForTheMenu() {
		openLevel(0);
		back();
		assertTrue(game.getScreen() instanceof LevelSelectScreen);
		// previousScreenId records the screen left: 2 for the game, then 4 for the level select.
		assertEquals(2, BallGame.previousScreenId);
		back();
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertEquals(4, BallGame.previousScreenId);
		// each screen left has released its batches: two for loading, one for each of the others
		verify(Gdx.gl, times(6)).glDeleteProgram(anyInt());
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() {
		openLevelSelect();
		Sound click = mock(Sound.class);
		Assets.clickSound = click;
		GameStorage.soundEnabled = false;
		// The next arrow clicks only once sound is on again.
		tap(598.32f, 1040.64f);
		verify(click, never()).play();
		GameStorage.soundEnabled = true;
		tap(598.32f, 1040.64f);
		verify(click).play();
	}

	@Test
	public void theViewFillsTheWindowAndUiScaleFollowsTheAspect() {
		renderUntil(MenuScreen.class);
		when(Gdx.graphics.getWidth()).thenReturn(360);
		when(Gdx.graphics.getHeight()).thenReturn(640);
		game.resize(360, 640);
		// 360x640 has the view's aspect, so uiScale is 0.5625 × 1280/720 = 1. The window centre
		// (180, 320) maps to the play button at view (360, 640).
		assertEquals(1f, Assets.uiScale, 1e-6f);
		game.render();
		game.input.touchDown(180, 320, 0, 0);
		game.input.touchUp(180, 320, 0, 0);
		game.render();
		assertTrue(game.getScreen() instanceof LevelSelectScreen);

		game.resize(1280, 720);
		// At 1280x720, uiScale is (1280/720)², about 3.16.
		assertEquals(1280f / 720f * 1280f / 720f, Assets.uiScale, 1e-4f);
		assertFalse(Assets.uiScale == 1f);
	}
}
