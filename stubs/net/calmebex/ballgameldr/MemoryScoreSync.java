package net.calmebex.ballgameldr;

import java.util.Arrays;

/**
 * Stand-in for the platform's score sync, which is not rebuilt here: keeps the slots it is handed
 * in memory for this run. Off unless the program runs with -DscoreSync=true.
 */
public class MemoryScoreSync implements Platform {

	private final int[] slots = new int[200];

	@Override
	public boolean isScoreSyncEnabled() {
		return Boolean.getBoolean("scoreSync");
	}

	@Override
	public void loadScores(int[] scores, int count) {
		System.arraycopy(slots, 0, scores, 0, count);
	}

	@Override
	public void saveScores(int[] scores, int count) {
		System.arraycopy(scores, 0, slots, 0, count);
	}

	@Override
	public void clearScores() {
		Arrays.fill(slots, 0);
	}
}
