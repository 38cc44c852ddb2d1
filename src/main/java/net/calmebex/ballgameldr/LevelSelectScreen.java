/*
 * Shows one page of twenty level slots, with their star ratings and numbers, and turns touches
 * into page changes, level starts and a menu that can clear saved data. A page holds levels
 * page*20 to page*20+19, and the page index runs from 0 to 4. Each frame render runs updateInput,
 * which reads the touch points and touchState kept by BaseScreen, and then draw; the selected
 * field links the two by marking the pressed control so draw can shrink it. Unlock and star data
 * come from GameStorage.highscores. The page is written to GameStorage on hide and pause and read
 * back on show and resume.
 */
package net.calmebex.ballgameldr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class LevelSelectScreen extends BaseScreen {

	/**
	 * Static, so it is shared by all instances; updateSlotCount sets it, and the input and draw
	 * loops cover only this many slots.
	 */
	private static int slotCount = 20;

	private int page = 0;
	private boolean showingPopup;
	private boolean showingMenu;
	/**
	 * Pressed-item code used for the 96% shrink highlight: 0 none, 1 prev, 2 next, 3 menu, 4 menu
	 * open but touch outside its button, 5 clear data button, 10 + n slot n.
	 */
	private int selected = 0;

	private Rectangle[] slotBounds;
	private float[] slotX;
	private float[] slotY;
	private Rectangle prevButton;
	private Rectangle nextButton;
	private Rectangle menuButton;
	private Rectangle clearDataButton;

	public LevelSelectScreen(BallGame game, int page) {
		this.game = game;

		slotBounds = new Rectangle[20];
		slotX = new float[20];
		slotY = new float[20];

		// Column centres sit 140 in from each edge of the 720-wide view, with two more 146 further
		// in: 140, 286, 434 and 580.
		int[] columns = new int[] { 140, 140 + 146, 720 - 140 - 146, 720 - 140 };

		// Slot r*4+c sits in column c and row r, with rows running down from y 870 in steps of
		// 179: 870, 691, 512, 333 and 154.
		for (int r = 0; r < 5; r++)
			for (int c = 0; c < 4; c++) {
				slotX[(r * 4) + c] = columns[c];
				slotY[(r * 4) + c] = 870 - (179 * r);
			}

		// Each hit box is the size of the slot image, centred on the slot position.
		for (int n = 0; n < 20; n++)
			slotBounds[n] = new Rectangle(slotX[n] - Assets.levelSlot.getRegionWidth() / 2, slotY[n] - Assets.levelSlot.getRegionHeight()
					/ 2, Assets.levelSlot.getRegionWidth(), Assets.levelSlot.getRegionHeight());

		prevButton = new Rectangle(72.72f, 991.68f, 97.920006f, 97.920006f);
		nextButton = new Rectangle(549.36f, 991.68f, 97.920006f, 97.920006f);
		menuButton = new Rectangle(360 - Assets.buttonRegion.getRegionWidth() / 2, 1040.64f - Assets.buttonRegion.getRegionHeight()
				/ 2, Assets.buttonRegion.getRegionWidth(), Assets.buttonRegion.getRegionHeight());
		clearDataButton = new Rectangle(360 - Assets.buttonRegion.getRegionWidth() / 2, 544 * 0.8f - Assets.buttonRegion.getRegionHeight() / 2,
				Assets.buttonRegion.getRegionWidth(), Assets.buttonRegion.getRegionHeight());

		// A negative page means open at the page that holds the furthest unlocked level.
		if (page < 0)
			this.scrollToProgress();
		else
			this.page = page;

		updateSlotCount();

		showingPopup = false;
		showingMenu = false;
		selected = 0;
	}

	/**
	 * Level 0 is always open; any other level opens once the level before it has a score above
	 * zero. Example: slot 3 on page 1 is level 23 and is open when highscores[22] > 0.
	 */
	private boolean isUnlocked(int index) {
		return ((page * 20) + index == 0) || (GameStorage.highscores[((page * 20) + index) - 1] > 0);
	}

	private boolean hasStars(int index) {
		return GameStorage.highscores[(page * 20) + index] > 0;
	}

	private void updateSlotCount() {
		if (isCompact())
			slotCount = 10;
		else
			slotCount = 20;
	}

	/**
	 * Lays the stars out in one row below the slot centre, spaced 1.1 scaled star widths apart; a
	 * pressed slot shrinks both the size and the spacing by 0.96. Scores 1 to 5 draw that many
	 * stars, and any other score draws none.
	 */
	private void drawStars(int slotInd) {
		int score = GameStorage.highscores[(page * 20) + slotInd];
		float s = 0.45f;
		float deltaX = Assets.star.getRegionWidth() * 0.45f * 1.1f;
		if (selected == slotInd + 10) {
			deltaX *= 0.96f;
			s *= 0.96f;
		}
		if (score == 1)
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f, slotY[slotInd] - 19.199999f, s);
		if (score == 1)
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f, slotY[slotInd] - 19.199999f, s);

		// Even counts sit at half-step offsets: for a star 100 wide deltaX is 49.5, so two stars
		// go 24.75 left and right of the centre.
		if (score == 2) {
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f - deltaX * 0.5f, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f + deltaX * 0.5f, slotY[slotInd] - 19.199999f, s);
		}

		if (score == 3) {
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f - deltaX, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f + deltaX, slotY[slotInd] - 19.199999f, s);
		}

		if (score == 4) {
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f - deltaX * 1.5f, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f - deltaX * 0.5f, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f + deltaX * 0.5f, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f + deltaX * 1.5f, slotY[slotInd] - 19.199999f, s);
		}

		if (score == 5) {
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f - deltaX * 2f, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f - deltaX, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f + deltaX, slotY[slotInd] - 19.199999f, s);
			batch.drawCenteredScaled(Assets.star, slotX[slotInd] + 0f + deltaX * 2f, slotY[slotInd] - 19.199999f, s);
		}
	}

	private boolean isCompact() {
		return false;
	}

	/**
	 * Walks down from 99 to the highest index whose previous level has a score, which is the last
	 * unlocked level, and opens its page. Example: if only levels 0 to 24 have scores, the walk
	 * stops at 25, so page is 25/20 = 1.
	 */
	private void scrollToProgress() {
		int lastIndex;
		for (lastIndex = 99; lastIndex >= 0; lastIndex--) {
			if (lastIndex == 0)
				break;
			if (GameStorage.highscores[lastIndex - 1] > 0)
				break;
		}

		page = lastIndex / 20;
	}

	private void saveProgress() {
		// Only the page is stored; loadProgress restores it from levelSelectPage.
		GameStorage.levelSelectPage = page;
		GameStorage.save();
	}

	/**
	 * The stored page wins when it is non-negative; otherwise the page follows progress as in
	 * scrollToProgress. Because show calls this, the page passed to the constructor is replaced as
	 * soon as the screen is shown.
	 */
	private void loadProgress() {
		selected = 0;
		GameStorage.load();
		this.scrollToProgress();
		showingPopup = false;

		if (GameStorage.levelSelectPage < 0)
			this.scrollToProgress();
		else
			page = GameStorage.levelSelectPage;

		updateSlotCount();
	}

	/**
	 * Runs every frame. On touchState 1 it records in selected which control is under the press.
	 * On touchState 3 it acts on a tap whose press and release fall in the same control. Unless
	 * the menu is open, it then checks for a swipe.
	 */
	public void updateInput() {
		// touch down
		if (touchState == 1) {
			// While the locked-level popup is up, any press only closes it and clears the touch.
			if (showingPopup) {
				showingPopup = false;
				this.resetTouch();
				return;
			}

			// With the menu open only the clear-data button has a hit box; any other press is
			// marked 4, which draws the close button pressed.
			if (showingMenu) {
				if (this.isTouchedIn(clearDataButton))
					selected = 5;
				else
					selected = 4;
			} else {
				// These early returns keep the swipe check below from running on this frame.
				if (this.isTouchedIn(prevButton)) {
					selected = 1;
					return;
				}
				if (this.isTouchedIn(nextButton)) {
					selected = 2;
					return;
				}
				if (this.isTouchedIn(menuButton)) {
					selected = 3;
					return;
				}

				int slotInd = 0;
				// The loop has no early exit, so if slots overlapped, the last one under the press
				// would win.
				for (; slotInd < slotCount; slotInd++)
					if (this.isTouchedIn(slotBounds[slotInd]))
						selected = slotInd + 10;
			}
		}

		// touch released
		if (touchState == 3) {
			selected = 0;

			// With the menu open any release closes it, but data is cleared only when both the
			// press and the release were on the clear-data button.
			if (showingMenu) {
				Assets.playSound(Assets.clickSound);

				if (this.isTapped(clearDataButton)) {
					GameStorage.clearAll();
				}

				showingMenu = false;
				this.resetTouch();
				return;
			}

			if (this.isTapped(prevButton)) {
				Assets.playSound(Assets.clickSound);
				this.resetTouch();

				// Going back from the first page switches to a new MenuScreen instead.
				if (page > 0) {
					page--;
					updateSlotCount();
				} else {
					game.switchScreen(new MenuScreen(game), 1, 4);
				}

				return;
			}

			if (this.isTapped(nextButton)) {
				// Page 4 is the last one (levels 80 to 99), so tapping next there does nothing.
				if (page < 4) {
					Assets.playSound(Assets.clickSound);
					page++;
					this.resetTouch();

					updateSlotCount();
				}
				return;
			}

			if (this.isTapped(menuButton)) {
				Assets.playSound(Assets.clickSound);
				this.resetTouch();
				showingMenu = true;
				return;
			}

			int slotInd = 0;
			for (; slotInd < slotCount; slotInd++)
				if (this.isTapped(slotBounds[slotInd])) {
					Assets.playSound(Assets.clickSound);
					this.resetTouch();
					// An unlocked slot stores its absolute level index and opens the next screen;
					// a locked one shows the popup instead.
					if (this.isUnlocked(slotInd)) {
						LevelSession.currentLevel = slotInd + (page * 20);
						GameStorage.useLevelParams = false;
						game.switchScreen(new MainMenuScreen2(game), 2, 4);
					} else
						showingPopup = true;
					return;
				}
		}

		// A swipe needs a press point not yet cleared by resetTouch and a release point. A drag of
		// more than 15% of the 720-wide view, 108 units, to the left moves forward a page; the
		// same to the right moves back, or leaves at page 0. Calling resetTouch after each page
		// change stops the same swipe from firing again on the next frame.
		if (!showingMenu)
			if ((touchDown.x >= 0) && (touchDown.y >= 0) && (touchUp.x >= 0)) {
				// horizontal swipe changes the page
				if (touchDown.x - touchUp.x > 720f * 0.15f) {
					if (page < 4) {
						Assets.playSound(Assets.clickSound);
						page++;
						this.resetTouch();
						updateSlotCount();
					}
				} else if (touchUp.x - touchDown.x > 720f * 0.15f) {
					Assets.playSound(Assets.clickSound);
					this.resetTouch();

					if (page > 0) {
						page--;
						updateSlotCount();
					} else
						game.switchScreen(new MenuScreen(game), 1, 4);
				}
			}
	}

	// PUBLIC //

	@Override
	public boolean handleKey(int key) {
		boolean result = true;

		// Back switches to a new MenuScreen and reports the key as handled; every other key
		// returns false.
		if (key == Keys.BACK)
			game.switchScreen(new MenuScreen(game), 1, 4);
		else
			result = false;

		return result;
	}

	@Override
	public void render(float time) {
		this.updateInput();
		this.draw();
	}

	public void draw() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// Slots are drawn at 94% when Assets.uiScale exceeds 1.3.
		float s = 1f;
		if (Assets.uiScale > 1.3f)
			s = 0.94f;

		int n = 0; // unlocked level slots and their stars
		for (; n < slotCount; n++) {
			if (this.isUnlocked(n)) {
				if (selected == n + 10)
					batch.drawCenteredScaled(Assets.levelSlot, this.slotX[n], this.slotY[n], 0.96f * s);
				else
					batch.drawCenteredScaled(Assets.levelSlot, this.slotX[n], this.slotY[n], s);
			}

			if (this.hasStars(n))
				this.drawStars(n);
		}

		// locked levels, faded
		batch.setColor(1, 1, 1, 0.70f);
		// Locked slots are drawn with the 70% alpha set just above, and the colour is set back to
		// opaque before the controls.
		for (n = 0; n < slotCount; n++)
			if (!this.isUnlocked(n)) {
				if (selected == n + 10)
					batch.drawCenteredScaled(Assets.levelSlot, this.slotX[n], this.slotY[n], 0.96f * s);
				else
					batch.drawCenteredScaled(Assets.levelSlot, this.slotX[n], this.slotY[n], s);
			}

		batch.setColor(1, 1, 1, 1);

		// previous navigation
		if (selected == 1)
			batch.drawCenteredScaled(Assets.arrow, 121.68f, 1040.64f, 0.96f);
		else
			batch.drawRotatedAspect(Assets.arrow, 121.68f, 1040.64f);

		// next navigation
		if (page < 4)
			if (selected == 2)
				batch.drawRotatedAspectScaled(Assets.arrow, 598.32f, 1040.64f, 180, 0.96f);
			else
				batch.drawRotatedAspect(Assets.arrow, 598.32f, 1040.64f, 180);

		// menu navigation
		if (selected == 3) {
			batch.drawCenteredScaled(Assets.menuIcon, 360, 1040.64f, 0.96f);
			Assets.menuText.draw(batch, 0.96f, 360, 1040.64f, true);
		} else {
			batch.drawRotatedAspect(Assets.menuIcon, 360, 1040.64f);
			Assets.menuText.draw(batch, 1.0f, 360, 1040.64f, true);
		}

		// Level numbers are 1-based, page*20+n+1, and sit 19.2 above the slot centre, while stars
		// sit the same distance below it.
		for (n = 0; n < slotCount; n++)
			if (this.hasStars(n)) {
				if (selected == n + 10)
					batch.drawScoreDigits(slotX[n] + 0f, slotY[n] + 19.199999f, 0.96f, (page * 20) + (n + 1));
				else
					batch.drawScoreDigits(slotX[n] + 0f, slotY[n] + 19.199999f, 1.0f, (page * 20) + (n + 1));
			} else {
				if (selected == n + 10) {
					batch.drawScoreDigits(slotX[n] + 0f, slotY[n] + 19.199999f, 0.96f, (page * 20) + (n + 1));
				} else
					batch.drawScoreDigits(slotX[n] + 0f, slotY[n] + 19.199999f, 1.0f, (page * 20) + (n + 1));
			}

		if (showingPopup) {
			Assets.panel.draw(batch, 90, 430, 540, 420);
			Assets.popupTitle.draw(batch, 1.0f, 360, 652.8f, false);
		}

		if (showingMenu) {
			Assets.panel.draw(batch, 90, 83.400024f, 540, 934);
			if (selected == 5) {
				batch.drawCenteredSized(Assets.buttonRegion, 360, 544 * 0.8f, Assets.buttonRegion.getRegionWidth() * 0.96f,
						Assets.buttonRegion.getRegionHeight() * 0.96f);
				Assets.clearDataLabel.draw(batch, 0.96f, 360, 544 * 0.8f, true);
			} else {
				batch.drawCentered(Assets.buttonRegion, 360, 544 * 0.8f);
				Assets.clearDataLabel.draw(batch, 1.0f, 360, 544 * 0.8f, true);
			}

			// The close button has no hit box: it shows as pressed whenever a press with the menu
			// open missed clear-data, since any release then closes the menu.
			if (selected == 4) {
				batch.drawCenteredSized(Assets.buttonRegion, 360, 268.8f, Assets.buttonRegion.getRegionWidth() * 0.96f,
						Assets.buttonRegion.getRegionHeight() * 0.96f);
				Assets.closeLabel.draw(batch, 0.96f, 360, 268.8f, true);
			} else {
				batch.drawCentered(Assets.buttonRegion, 360, 268.8f);
				Assets.closeLabel.draw(batch, 1.0f, 360, 268.8f, true);
			}

			Assets.titleLabel.draw(batch, 1.0f, 360, 755.19995f, false);
		}

		batch.end();
	}

	// life management

	@Override
	public void show() {
		// Restores the stored page each time the screen is shown; hide and pause store it back.
		this.loadProgress();
	}

	@Override
	public void resume() {
		this.loadProgress();
		selected = 0;
	}

	@Override
	public void hide() {
		this.saveProgress();
	}

	@Override
	public void pause() {
		this.saveProgress();
	}
}
