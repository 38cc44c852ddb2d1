/*
 * Shows the title menu and leaves it for the level select. Each render first reads BaseScreen's
 * touch state and then draws. While a touch lies on the play button, the button is lit. A tap in
 * the button plays the click and switches to a LevelSelectScreen on GameStorage's stored page,
 * recorded as screen 4 reached from screen 1.
 */
package net.calmebex.ballgameldr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

/**
 * Title menu (screen id 1): the background and a play button that opens the level select.
 */
public class MenuScreen extends BaseScreen {

	private Rectangle playButton;
	private boolean selected = false;

	public MenuScreen(BallGame game) {
		this.game = game;
		// A MenuScreen is first made once LoadingScreen's queue is done.
		Assets.load(game.assets);
		// Needs Assets.load above it, which sets buttonFrame. At 480x140 the button spans x 120 to
		// 600 and y 570 to 710, centred on the view.
		playButton = new Rectangle(360 - Assets.buttonFrame.getRegionWidth() / 2, 640 - Assets.buttonFrame.getRegionHeight() / 2,
				Assets.buttonFrame.getRegionWidth(), Assets.buttonFrame.getRegionHeight());
	}

	public void updateInput() {
		if (touchState == 1)
			selected = isTouchedIn(playButton);
		if (touchState == 3) {
			selected = false;
			if (isTapped(playButton)) {
				Assets.playSound(Assets.clickSound);
				resetTouch();
				game.switchScreen(new LevelSelectScreen(game, GameStorage.levelSelectPage), 4, 1);
			}
		}
	}

	public void draw() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.drawRotatedAspect(Assets.backgroundImage, 360, 640);
		if (selected) {
			// A lit button and its label shrink to 96%, so the frame is drawn at 460.8 by 134.4.
			batch.drawCenteredSized(Assets.buttonFrame, 360, 640, Assets.buttonFrame.getRegionWidth() * 0.96f,
					Assets.buttonFrame.getRegionHeight() * 0.96f);
			Assets.playLabel.draw(batch, 0.96f, 360, 640, true);
		} else {
			batch.drawCentered(Assets.buttonFrame, 360, 640);
			Assets.playLabel.draw(batch, 1.0f, 360, 640, true);
		}
		batch.end();
	}

	@Override
	public void render(float delta) {
		updateInput();
		draw();
	}
}
