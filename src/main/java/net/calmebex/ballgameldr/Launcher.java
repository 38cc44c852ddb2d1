package net.calmebex.ballgameldr;

/**
 * The ad service of the program that starts the game: a banner during play and interstitials
 * between levels.
 */
public interface Launcher {

	void showBanner();

	void hideBanner();

	void showInterstitial();
}
