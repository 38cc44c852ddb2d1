package net.calmebex.ballgameldr;

/**
 * Stand-in for the ad service, which is not rebuilt here: prints what it would show.
 */
public class ConsoleAds implements Launcher {

	@Override
	public void showBanner() {
		System.out.println("ads: banner shown");
	}

	@Override
	public void hideBanner() {
		System.out.println("ads: banner hidden");
	}

	@Override
	public void showInterstitial() {
		System.out.println("ads: interstitial shown");
	}
}
