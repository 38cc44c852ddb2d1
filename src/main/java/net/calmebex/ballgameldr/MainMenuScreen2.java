/*
 * Runs one playable level and the menus laid over it, switching on gameState.state for both input
 * in update and drawing in draw. render either plays a short fade, driven by the static fadeTimer,
 * or calls update and then draw each frame. Each menu's update method records the pressed button's
 * code in selectedButton on touchState 1 and acts on touchState 3, and the matching draw method
 * shrinks that button to 0.96 of its size. hide, pause and the end of the fade save through
 * saveAndPause, while show and resume reload through resetState. bannerShown keeps banner show and
 * hide calls from repeating.
 */
package net.calmebex.ballgameldr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

/**
 * The level being played and its menus. Input and drawing both switch on gameState.state (0 to
 * 4). selectedButton holds the code of the button currently pressed so the draw methods can
 * shrink it; 0 means none.
 */
public class MainMenuScreen2 extends BaseScreen {
	// --- State ---
	private static float fadeTimer = -10.0f;
	/**
	 * Records whether showBanner was the last of the two banner methods to run, so each forwards
	 * to the launcher only when the flag changes.
	 */
	private boolean bannerShown = false;
	private int selectedButton = 0;

	// --- Core references ---
	private StateHandler listener;
	public GameState gameState;
	private GameRenderer renderer;

	// --- Touch targets ---
	private Rectangle pauseButtonBounds;
	private Rectangle continueButtonBounds;
	private Rectangle newGameButtonBounds;
	private Rectangle levelsButtonBounds;
	private Rectangle helpButtonBounds;
	private Rectangle rateButtonBounds;
	private Rectangle nextLevelButtonBounds;
	private Rectangle replayButtonBounds;
	private Rectangle wonLevelsButtonBounds;
	private Rectangle playButtonBounds;
	private Rectangle quitButtonBounds;

	/**
	 * Only game is assigned here; batch and camera are used in this class but never assigned, so
	 * they come from BaseScreen, and the renderer gets the same batch that draw begins and ends.
	 */
	public MainMenuScreen2(BallGame game) {
		this.game = game;

		listener = new MenuSoundListener(this);
		gameState = new GameState(listener);
		renderer = new GameRenderer(batch);

		// Every rect is in the 720-wide layout and centred where its button is drawn. Pause: 72.72
		// + 97.92 / 2 = 121.68 and 1042.88 + 48.96 = 1091.84, the centre used by drawPauseButton.
		pauseButtonBounds = new Rectangle(72.72f, 1042.88f, 97.920006f, 97.920006f);
		// Menu strips are 720 by 192 with y = centre - 96. For continue that is 921.6 - 96 =
		// 825.6, so it covers 825.6 to 1017.6 around the frame drawn at 921.6 in drawLevelMenu.
		continueButtonBounds = new Rectangle(0.0f, 921.60004f - 192.0f / 2.0f, 720.0f, 192.0f);
		newGameButtonBounds = new Rectangle(0.0f, 729.6f - 192.0f / 2.0f, 720.0f, 192.0f);
		levelsButtonBounds = new Rectangle(0.0f, 537.6f - 192.0f / 2.0f, 720.0f, 192.0f);
		helpButtonBounds = new Rectangle(0.0f, 345.6f - 192.0f / 2.0f, 720.0f, 192.0f);
		// Centre y is 1182.0161 + 48.96 = 1230.9761, where drawRateButton places the rate icon. It
		// is only tested while gameState.paused.
		rateButtonBounds = new Rectangle(0.0f, 1182.0161f, 720.0f, 97.920006f);
		// Win-menu strips. The last-level menu reuses replay and wonLevels, which it draws at the
		// same centres, 550.4 and 384.0.
		nextLevelButtonBounds = new Rectangle(0.0f, 716.8f - 192.0f / 2.0f, 720.0f, 192.0f);
		replayButtonBounds = new Rectangle(0.0f, 550.4f - 192.0f / 2.0f, 720.0f, 192.0f);
		wonLevelsButtonBounds = new Rectangle(0.0f, 384.0f - 192.0f / 2.0f, 720.0f, 192.0f);
		// Lose-menu strips, centred at 691.2 and 524.8 as in drawLoseMenu. Strips from different
		// menus overlap in y, but each update method tests only its own.
		playButtonBounds = new Rectangle(0.0f, 691.2f - 192.0f / 2.0f, 720.0f, 192.0f);
		quitButtonBounds = new Rectangle(0.0f, 524.8f - 192.0f / 2.0f, 720.0f, 192.0f);

		selectedButton = 0;
	}

	/**
	 * State 4 input. The codes 7 and 6 must match the ones drawLoseMenu tests.
	 */
	private void updateLoseMenu() {
		// Only the first strip that matches is marked, and the return skips the release branch for
		// that frame.
		if (touchState == 1) {
			if (isTouchedIn(playButtonBounds)) { selectedButton = 7; return; }
			else if (isTouchedIn(quitButtonBounds)) { selectedButton = 6; return; }
		}
		// The highlight is cleared first. At most one action then runs, checked in the order rate
		// (only while paused), play, quit.
		if (touchState == 3) {
			selectedButton = 0;
			if (gameState.paused && isTapped(rateButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
			} else if (isTapped(playButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				// Play restarts the level and goes back to state 0 before the interstitial is
				// requested.
				restartLevel(0.0f);
				gameState.state = 0;
				onEnter();
				BallGame.launcher.showInterstitial();
			} else if (isTapped(quitButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				// Unlike the win and last-level menus, quitting from here requests no
				// interstitial.
				game.switchScreen(new LevelSelectScreen(game, GameStorage.levelSelectPage), 4, 2);
			}
		}
	}

	/**
	 * State 1 input, paired with drawWinMenu (codes 8, 7, 6).
	 */
	private void updateWinMenu(float delta) {
		if (touchState == 1) {
			if (isTouchedIn(nextLevelButtonBounds)) { selectedButton = 8; return; }
			else if (isTouchedIn(replayButtonBounds)) { selectedButton = 7; return; }
			else if (isTouchedIn(wonLevelsButtonBounds)) { selectedButton = 6; return; }
		}
		if (touchState == 3) {
			selectedButton = 0;
			if (gameState.paused && isTapped(rateButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
			} else if (isTapped(nextLevelButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				// Next level does not advance here. A fadeTimer of -1 makes render run its fade on
				// the following frames, and then call gameState.advance and go back to state 0.
				fadeTimer = -1.0f;
				BallGame.launcher.showInterstitial();
			} else if (isTapped(replayButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				restartLevel(0.0f);
				gameState.state = 0;
				onEnter();
				BallGame.launcher.showInterstitial();
			} else if (isTapped(wonLevelsButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				game.switchScreen(new LevelSelectScreen(game, GameStorage.levelSelectPage), 4, 2);
				BallGame.launcher.showInterstitial();
			}
		}
	}

	/**
	 * State 3 input, paired with drawLastLevelMenu (codes 7, 6).
	 */
	private void updateLastLevelMenu(float delta) {
		// Works like updateWinMenu without next level, using the same strips and codes for replay
		// and levels.
		if (touchState == 1) {
			if (isTouchedIn(replayButtonBounds)) { selectedButton = 7; return; }
			else if (isTouchedIn(wonLevelsButtonBounds)) { selectedButton = 6; return; }
		}
		if (touchState == 3) {
			selectedButton = 0;
			if (gameState.paused && isTapped(rateButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
			} else if (isTapped(replayButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				restartLevel(0.0f);
				gameState.state = 0;
				onEnter();
				BallGame.launcher.showInterstitial();
			} else if (isTapped(wonLevelsButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				game.switchScreen(new LevelSelectScreen(game, GameStorage.levelSelectPage), 4, 2);
				BallGame.launcher.showInterstitial();
			}
		}
	}

	/**
	 * State 2 input, paired with drawLevelMenu (codes 3 to 6). Code 6 means help here and levels
	 * in the other menus, and each draw method reads it only for its own state.
	 */
	private void updateLevelMenu() {
		if (touchState == 1) {
			if (isTouchedIn(continueButtonBounds)) { selectedButton = 3; return; }
			else if (isTouchedIn(newGameButtonBounds)) { selectedButton = 4; return; }
			else if (isTouchedIn(levelsButtonBounds)) { selectedButton = 5; return; }
			else if (isTouchedIn(helpButtonBounds)) { selectedButton = 6; return; }
		}
		if (touchState == 3) {
			selectedButton = 0;
			// Continue resumes the level without restarting it. Only when tutorialSeen is still
			// false does it also set showTutorial, and because tutorialSeen is then set, later
			// continues skip the tutorial.
			if (isTapped(continueButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				gameState.state = 0;
				if (!gameState.tutorialSeen) gameState.showTutorial = true;
				gameState.tutorialSeen = true;
				onEnter();
			} else if (isTapped(newGameButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				// Unlike continue, new game restarts the level before play resumes.
				restartLevel(0.0f);
				gameState.state = 0;
				onEnter();
			} else if (isTapped(levelsButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				game.switchScreen(new LevelSelectScreen(game, GameStorage.levelSelectPage), 4, 2);
			} else if (isTapped(helpButtonBounds)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				game.switchScreen(new MenuScreen(game), 1, 2);
			}
		}
	}

	/**
	 * State 0. Touches outside the pause button go to gameState as press, drag and release.
	 * gameState.update runs only on frames that don't return early.
	 */
	private void updatePlay(float delta) {
		if (touchState == 1) {
			// A press on the pause button opens the level menu (state 2) and returns, so gameState
			// never sees the press and is not updated that frame.
			if (isTouchedIn(pauseButtonBounds)) {
				selectedButton = 1;
				Assets.playSound(Assets.clickSound);
				resetTouch();
				gameState.state = 2;
				onSceneReady();
				return;
			} else {
				// A press anywhere else is forwarded with the press position, and this frame still
				// reaches gameState.update.
				gameState.pressAt(touchDown.x, touchDown.y);
			}
		}
		if (touchState == 2) {
			// Drags over the pause button are not passed on.
			if (isDraggedIn(pauseButtonBounds)) return;
			gameState.dragAt(touchDrag.x, touchDrag.y);
		}
		if (touchState == 3) {
			selectedButton = 0;
			// A release over the pause button passes false; a release anywhere else passes true.
			if (isReleasedIn(pauseButtonBounds)) {
				gameState.releaseAt(touchUp.x, touchUp.y, false);
				resetTouch();
				// The early return skips gameState.update for this frame.
				return;
			} else {
				gameState.releaseAt(touchUp.x, touchUp.y, true);
				resetTouch();
			}
		}
		// Reached on frames with no touch event, on drags off the pause button, and after presses
		// or releases off it.
		gameState.update(delta);
	}

	/**
	 * Draws only while not paused. The level shows as currentLevel + 1, so index 0 reads 1, and
	 * negative remaining tries clamp to 0, so -1 draws 0.
	 */
	private void drawScoreText() {
		int ballDisplay = 0;
		if (!gameState.paused) {
			Assets.levelLabel.drawAt(batch, 0.52f, 511.19998f, 998.39996f, false);
			Assets.ballLabel.drawAt(batch, 0.52f, 511.19998f, 960.0f, false);
			ballDisplay = gameState.remainedTriesCount < 0 ? 0 : gameState.remainedTriesCount;
			if (Assets.adsEnabled) {
				batch.drawSmallDigits(640.8f, 998.39996f, 0.52f, LevelSession.currentLevel + 1);
				batch.drawSmallDigits(640.8f, 960.0f, 0.52f, ballDisplay);
			} else {
				batch.drawSmallDigits(640.8f, 998.39996f, 0.52f, LevelSession.currentLevel + 1);
				batch.drawSmallDigits(640.8f, 960.0f, 0.52f, ballDisplay);
			}
		}
	}

	private void restartLevel(float delta) {
		gameState.restart(delta);
	}

	/**
	 * A pressed button is drawn at 0.96 of the frame size, and its label at 0.72 × 0.96 = 0.6912.
	 */
	private void drawLoseMenu() {
		Assets.panel.draw(batch, 90.0f, 440.0f, 540.0f, 400.0f);
		Assets.lostTitle.draw(batch, 0.72f, 360.0f, 806.4f, false);
		if (selectedButton != 7) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 691.2f);
			Assets.playLabel.draw(batch, 0.72f, 360.0f, 691.2f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 691.2f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.playLabel.draw(batch, 0.6912f, 360.0f, 691.2f, true);
		}
		if (selectedButton != 6) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 524.8f);
			Assets.levelsLabel.draw(batch, 0.72f, 360.0f, 524.8f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 524.8f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.levelsLabel.draw(batch, 0.6912f, 360.0f, 524.8f, true);
		}
		drawRateButton();
	}

	/**
	 * Both branches draw at 121.68, 1091.84. The pressed one scales the icon by 0.96.
	 */
	private void drawPauseButton() {
		if (selectedButton != 1) {
			batch.drawRotatedAspect(Assets.pauseIcon, 121.68f, 1091.84f);
		} else {
			batch.drawCenteredScaled(Assets.pauseIcon, 121.68f, 1091.84f, 0.96f);
		}
	}

	/**
	 * The panel spans x 90 to 630 and y 240 to 1040, enclosing four buttons centred from 921.6
	 * down to 345.6 in steps of 192.
	 */
	private void drawLevelMenu() {
		Assets.panel.draw(batch, 90.0f, 240.0f, 540.0f, 800.0f);
		if (selectedButton != 3) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 921.60004f);
			Assets.continueLabel.draw(batch, 0.72f, 360.0f, 921.60004f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 921.60004f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.continueLabel.draw(batch, 0.6912f, 360.0f, 921.60004f, true);
		}
		if (selectedButton != 4) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 729.6f);
			Assets.newGameLabel.draw(batch, 0.72f, 360.0f, 729.6f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 729.6f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.newGameLabel.draw(batch, 0.6912f, 360.0f, 729.6f, true);
		}
		if (selectedButton != 5) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 537.6f);
			Assets.levelsLabel.draw(batch, 0.72f, 360.0f, 537.6f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 537.6f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.levelsLabel.draw(batch, 0.6912f, 360.0f, 537.6f, true);
		}
		if (selectedButton != 6) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 345.6f);
			Assets.helpLabel.draw(batch, 0.72f, 360.0f, 345.6f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 345.6f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.helpLabel.draw(batch, 0.6912f, 360.0f, 345.6f, true);
		}
	}

	/**
	 * Centres the icons on x = 360, spaced 1.1 icon widths apart. Odd counts put one icon on the
	 * centre, and even counts sit half a spacing either side of it. An icon 40 wide gives a
	 * spacing of 44, so a count of 2 draws at 338 and 382. Counts above 5 still draw five icons,
	 * and 0 or a negative count draws none.
	 */
	private void drawBallCounter() {
		int count = gameState.remainedTriesCount;
		float ballSpacing = Assets.ballIcon.getRegionWidth() * 1.1f;
		if (count == 1) batch.drawRotatedAspect(Assets.ballIcon, 360.0f, 844.80005f);
		if (count == 2) {
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f - ballSpacing * 0.5f, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f + ballSpacing * 0.5f, 844.80005f);
		}
		if (count == 3) {
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f - ballSpacing, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f + ballSpacing, 844.80005f);
		}
		if (count == 4) {
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f - ballSpacing * 1.5f, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f - ballSpacing * 0.5f, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f + ballSpacing * 0.5f, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f + ballSpacing * 1.5f, 844.80005f);
		}
		if (count >= 5) {
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f - ballSpacing * 2.0f, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f - ballSpacing, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f + ballSpacing, 844.80005f);
			batch.drawRotatedAspect(Assets.ballIcon, 360.0f + ballSpacing * 2.0f, 844.80005f);
		}
	}

	/**
	 * The button centres must stay equal to those of the rects that updateWinMenu tests, or the
	 * shrink and the tap land on different strips.
	 */
	private void drawWinMenu() {
		Assets.panel.draw(batch, 90.0f, 240.0f, 540.0f, 800.0f);
		Assets.titleBanner.draw(batch, 0.72f, 360.0f, 985.6f, false);
		Assets.subtitle.draw(batch, 0.72f, 360.0f, 934.4f, false);
		drawBallCounter();
		if (selectedButton != 8) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 716.8f);
			Assets.nextLevelLabel.draw(batch, 0.72f, 360.0f, 716.8f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 716.8f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.nextLevelLabel.draw(batch, 0.6912f, 360.0f, 716.8f, true);
		}
		if (selectedButton != 7) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 550.4f);
			Assets.playLabel.draw(batch, 0.72f, 360.0f, 550.4f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 550.4f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.playLabel.draw(batch, 0.6912f, 360.0f, 550.4f, true);
		}
		if (selectedButton != 6) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 384.0f);
			Assets.levelsLabel.draw(batch, 0.72f, 360.0f, 384.0f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 384.0f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.levelsLabel.draw(batch, 0.6912f, 360.0f, 384.0f, true);
		}
		drawRateButton();
	}

	/**
	 * Uses the same layout as drawWinMenu without the next-level button, so nothing is drawn at
	 * 716.8.
	 */
	private void drawLastLevelMenu() {
		Assets.panel.draw(batch, 90.0f, 240.0f, 540.0f, 800.0f);
		Assets.titleBanner.draw(batch, 0.72f, 360.0f, 985.6f, false);
		Assets.subtitle.draw(batch, 0.72f, 360.0f, 934.4f, false);
		drawBallCounter();
		if (selectedButton != 7) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 550.4f);
			Assets.playLabel.draw(batch, 0.72f, 360.0f, 550.4f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 550.4f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.playLabel.draw(batch, 0.6912f, 360.0f, 550.4f, true);
		}
		if (selectedButton != 6) {
			batch.drawCentered(Assets.buttonFrame, 360.0f, 384.0f);
			Assets.levelsLabel.draw(batch, 0.72f, 360.0f, 384.0f, true);
		} else {
			batch.drawCenteredSized(Assets.buttonFrame, 360.0f, 384.0f, Assets.buttonFrame.getRegionWidth() * 0.96f, Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.levelsLabel.draw(batch, 0.6912f, 360.0f, 384.0f, true);
		}
		drawRateButton();
	}

	/**
	 * The flag is cleared even when launcher is null, so a later showBanner still runs its body.
	 */
	private void hideBanner() {
		if (bannerShown) {
			if (BallGame.launcher != null) BallGame.launcher.hideBanner();
			bannerShown = false;
		}
	}

	private void showBanner() {
		if (!bannerShown) {
			if (BallGame.launcher != null) BallGame.launcher.showBanner();
			bannerShown = true;
		}
	}

	private void drawRateButton() {
		// While paused, this runs every frame; the bannerShown guard keeps it to one hideBanner
		// call.
		if (gameState.paused) {
			hideBanner();
			// This centre matches rateButtonBounds, which the update methods also test only while
			// paused.
			batch.drawCentered(Assets.rateIcon, 360.0f, 1230.9761f);
		}
	}

	private boolean canAddBall() {
		// && binds tighter than ||. The result is true when a ball exists off the origin (0,0), or
		// when remainedTriesCount is under 5.
		return gameState.ball != null && (gameState.ball.x != 0.0f || gameState.ball.y != 0.0f)
			|| gameState.remainedTriesCount < 5;
	}

	private void saveAndPause() {
		// Shared by hide(), pause() and the end of the fade in render(). Keeps the scores and this
		// level's state for resetState to load.
		GameStorage.save();
		GameStorage.saveLevelState();
		GameStorage.useLevelParams = true;
		showBanner();
	}

	private void onSceneReady() {}

	private void onEnter() {}

	/**
	 * Clears any highlight, then reloads the scores and level state that saveAndPause stored.
	 */
	private void resetState() {
		selectedButton = 0;
		GameStorage.load();
		GameStorage.loadLevelState();
		// States 1, 3 and 4 restart the level and fall back to 0. State 0 moves to 2 only if
		// canAddBall.
		if (gameState.state == 3 || gameState.state == 1 || gameState.state == 4) {
			restartLevel(0.0f);
			gameState.state = 0;
		} else if (gameState.state == 0 && canAddBall()) {
			gameState.state = 2;
		}
		// Runs on every show and resume. Later, drawRateButton may hide the banner again while
		// paused.
		showBanner();
	}

	/**
	 * Clears to opaque black, then draws the level, the score text and the current state's overlay
	 * inside one begin and end pair. A state outside 0 to 4 draws only the level and the text.
	 */
	public void draw() {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		renderer.draw();
		drawScoreText();

		// States 0 and 2 show the banner. The others can hide it through drawRateButton while
		// paused.
		switch (gameState.state) {
		case 0:
			showBanner();
			drawPauseButton();
			break;
		case 1:
			drawWinMenu();
			break;
		case 2:
			showBanner();
			drawLevelMenu();
			break;
		case 3:
			drawLastLevelMenu();
			break;
		case 4:
			drawLoseMenu();
			break;
		}

		batch.end();
	}

	public void update(float delta) {
		// Caps a long frame at one step of 0.1 before it reaches any update method, so a delta of
		// 0.5 is passed on as 0.1.
		if (delta > 0.1f) delta = 0.1f;
		switch (gameState.state) {
		case 0: updatePlay(delta); break;
		case 1: updateWinMenu(delta); break;
		case 2: updateLevelMenu(); break;
		case 3: updateLastLevelMenu(delta); break;
		case 4: updateLoseMenu(); break;
		}
	}

	@Override
	public boolean handleKey(int key) {
		// Back goes to level select from any state and returns true. Every other key returns
		// false.
		if (key == Keys.BACK) {
			game.switchScreen(new LevelSelectScreen(game, GameStorage.levelSelectPage), 4, 2);
			return true;
		}
		return false;
	}

	@Override
	public void dispose() { super.dispose(); }

	@Override
	public void hide() {
		saveAndPause();
		onSceneReady();
	}

	@Override
	public void pause() {
		saveAndPause();
	}

	@Override
	public void render(float delta) {
		// fadeTimer is static, so its value is shared by every instance of this screen. -10 means
		// idle, and -1, set by next level, starts the fade.
		if (fadeTimer > -9.0f) {
			// On the first fade frame the timer jumps to 0.01, and the frame only draws, without
			// update.
			if (fadeTimer < 0.0f) {
				fadeTimer = 0.01f;
				draw();
				return;
			} else {
				// Later frames add delta and only draw until 0.1 s is reached. At 60 fps, 0.01
				// plus steps of about 0.0167 reaches 0.11 on the sixth such frame.
				fadeTimer += delta;
				if (fadeTimer < 0.1f) {
					draw();
					return;
				}
				// The fade ends by saving, advancing the level, returning to state 0 and going
				// idle. The same frame then runs update and draw.
				saveAndPause();
				gameState.advance(delta);
				gameState.state = 0;
				fadeTimer = -10.0f;
			}
		}
		update(delta);
		draw();
	}

	@Override
	public void resume() {
		resetState();
		selectedButton = 0;
	}

	@Override
	public void show() {
		resetState();
		// onEnter is skipped when resetState leaves the level menu (state 2) showing.
		if (gameState.state != 2) onEnter();
	}
}
