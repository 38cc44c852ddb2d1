package net.calmebex.ballgameldr;

/**
 * The platform's score sync. GameStorage hands it 200 slots, two per level, while it is enabled.
 */
public interface Platform {

	boolean isScoreSyncEnabled();

	void loadScores(int[] scores, int count);

	void saveScores(int[] scores, int count);

	void clearScores();
}
