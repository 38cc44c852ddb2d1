package net.calmebex.ballgameldr;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a portrait window, with the stand-ins of stubs/ for the ad service and the
 * score sync.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		BallGame.launcher = new ConsoleAds();
		BallGame.platform = new MemoryScoreSync();

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ball Game");
		config.setWindowedMode(450, 800);
		new Lwjgl3Application(new BallGame(), config);
	}
}
