package net.calmebex.ballgameldr;

/**
 * The ball's events in the level: a win, a loss and its hits on a wall, the glass and the floor.
 */
public interface StateHandler {

	void onWin();

	void onLose();

	void onWallHit();

	void onGlassHit();
	void onFloorHit();
}
