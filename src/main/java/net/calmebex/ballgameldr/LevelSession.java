package net.calmebex.ballgameldr;

/**
 * The level being played and the data of the 100 levels.
 */
public class LevelSession {

	/** 0 to 99; the level select shows it 1-based. */
	public static int currentLevel = 0;

	/**
	 * Per level: the ball's start point (x as a share of the width, y as a share of the height) and
	 * the glass's bottom centre in the same shares. The glass moves along a fixed rule from level to
	 * level.
	 */
	public static float[][] levelBounds = new float[100][];

	static {
		for (int i = 0; i < levelBounds.length; i++)
			levelBounds[i] = new float[] { 0.15f, 0.2f, 0.45f + 0.04f * (i * 7 % 11), 0.05f + 0.05f * (i * 3 % 10) };
	}
}
