package net.calmebex.ballgameldr;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * The level being played, in the 720x1280 view (y up): a ball thrown from the level's start point,
 * side walls, a floor and a glass to throw it into. The ball and the counters are static so that
 * GameStorage can save and restore them.
 */
public class GameState {

	public static class Ball {
		public float x;
		public float y;
		public final Vector2 velocity = new Vector2();
	}

	private static final float GRAVITY = 1500f;
	/** A throw's velocity per unit of drag, pulled back from the press point. */
	public static final float THROW = 5f;
	private static final float MAX_SPEED = 1800f;
	private static final float RADIUS = 24f;
	private static final float BOUNCE = 0.8f;
	/** View units per unit of the older saved keys ("MyWorld.ballBody.*"). */
	private static final float UNIT = 100f;

	/** 0 play, 1 won (next, replay, levels), 2 level menu, 3 last level won, 4 lost. */
	public static int state = 0;
	/** Balls left, 5 to 0; a win records it as the level's score. */
	public static int remainedTriesCount = 5;
	public static Ball ball = null;

	/** The aim while dragging: from the press point to the finger. */
	public static boolean aiming = false;
	public static final Vector2 aimStart = new Vector2();
	public static final Vector2 aimEnd = new Vector2();

	private static final Rectangle glass = new Rectangle();

	/** Set while a finished level's menu is up. */
	public boolean paused = false;
	public boolean tutorialSeen = false;
	public boolean showTutorial = false;

	private final StateHandler listener;

	public GameState(StateHandler listener) {
		this.listener = listener;
		ball = new Ball();
		placeBall();
	}

	private static float startX() {
		return 1280f * LevelSession.levelBounds[LevelSession.currentLevel][0] / Assets.worldScale;
	}

	private static float startY() {
		return 1280f * (LevelSession.levelBounds[LevelSession.currentLevel][1] + 0.0037f);
	}

	/** The current level's glass: 120 wide, 150 high, standing on its bottom centre. */
	public static Rectangle glass() {
		float[] level = LevelSession.levelBounds[LevelSession.currentLevel];
		return glass.set(720f * level[2] - 60f, 1280f * level[3], 120f, 150f);
	}

	private static void placeBall() {
		ball.x = startX();
		ball.y = startY();
		ball.velocity.setZero();
		aiming = false;
	}

	/** A ball resting at its start point waits for a throw. */
	private boolean isResting() {
		return ball.x == startX() && ball.y == startY() && ball.velocity.isZero();
	}

	public void pressAt(float x, float y) {
		if (!isResting())
			return;
		aiming = true;
		aimStart.set(x, y);
		aimEnd.set(x, y);
	}

	public void dragAt(float x, float y) {
		if (aiming)
			aimEnd.set(x, y);
	}

	/**
	 * Ends the aim; with throwBall the ball flies off against the drag, else the aim is dropped.
	 */
	public void releaseAt(float x, float y, boolean throwBall) {
		if (!aiming)
			return;
		aiming = false;
		if (throwBall)
			ball.velocity.set(aimStart.x - x, aimStart.y - y).scl(THROW).limit(MAX_SPEED);
	}

	public void update(float delta) {
		if (aiming || isResting())
			return;
		ball.velocity.y -= GRAVITY * delta;
		ball.x += ball.velocity.x * delta;
		ball.y += ball.velocity.y * delta;

		if (ball.x < RADIUS || ball.x > 720f - RADIUS) {
			ball.x = ball.x < RADIUS ? RADIUS : 720f - RADIUS;
			ball.velocity.x = -ball.velocity.x * BOUNCE;
			listener.onWallHit();
		}

		if (glass().contains(ball.x, ball.y)) {
			listener.onGlassHit();
			listener.onWin();
			GameStorage.submitScore(remainedTriesCount);
			state = LevelSession.currentLevel == LevelSession.levelBounds.length - 1 ? 3 : 1;
			paused = true;
		} else if (ball.y < RADIUS) {
			listener.onFloorHit();
			remainedTriesCount--;
			placeBall();
			if (remainedTriesCount <= 0) {
				listener.onLose();
				state = 4;
				paused = true;
			}
		}
	}

	/**
	 * Starts the current level again (ball at the start, 5 balls, play) and steps it by delta.
	 */
	public void restart(float delta) {
		placeBall();
		remainedTriesCount = 5;
		paused = false;
		update(delta);
	}

	/** Moves on to the next level and starts it. */
	public void advance(float delta) {
		LevelSession.currentLevel++;
		restart(delta);
	}

	// Conversions between view units and the older saved keys; each is the other's inverse.

	public static float toScreenX(float x) {
		return x / UNIT;
	}

	public static float toScreenY(float y) {
		return y / UNIT;
	}

	public static float toWorldX(float x) {
		return x * UNIT;
	}

	public static float toWorldY(float y) {
		return y * UNIT;
	}
}
