package net.calmebex.ballgameldr;

import com.badlogic.gdx.math.Rectangle;

/**
 * Draws the level under the menus: background, walls and floor, the glass, the aim while dragging
 * and the ball.
 */
public class GameRenderer {

	private final DigitSpriteBatch batch;

	public GameRenderer(DigitSpriteBatch batch) {
		this.batch = batch;
	}

	public void draw() {
		batch.drawRotatedAspect(Assets.backgroundImage, 360, 640);
		batch.drawCenteredSized(Assets.progressBar, 4, 640, 8, 1280);
		batch.drawCenteredSized(Assets.progressBar, 716, 640, 8, 1280);
		batch.drawCenteredSized(Assets.progressBar, 360, 4, 720, 8);

		Rectangle glass = GameState.glass();
		batch.draw(Assets.glass, glass.x, glass.y, glass.width, glass.height);

		GameState.Ball ball = GameState.ball;
		// The aim points the way the ball will fly: against the drag.
		if (GameState.aiming)
			batch.drawSegment(6, ball.x, ball.y, ball.x + GameState.aimStart.x - GameState.aimEnd.x,
					ball.y + GameState.aimStart.y - GameState.aimEnd.y, Assets.progressBar);
		batch.drawRotatedAspect(Assets.ballIcon, ball.x, ball.y);
	}
}
