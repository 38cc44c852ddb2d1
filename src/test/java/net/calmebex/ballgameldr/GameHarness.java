package net.calmebex.ballgameldr;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import org.junit.Before;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Runs BallGame without a window: the real files and assets, preferences under target/, a GL20
 * that draws nothing, a 720x1280 screen (a pixel is a view unit) at 60 frames a second. Touches and
 * keys go through the input processor BallGame installs.
 */
public abstract class GameHarness {

	static Preferences preferences;

	BallGame game;
	Launcher launcher;

	@Before
	public void startGame() {
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		Gdx.input = new MockInput();
		Gdx.net = mock(Net.class);
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(720);
		when(Gdx.graphics.getHeight()).thenReturn(1280);
		when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(Gdx.graphics.supportsExtension(anyString())).thenReturn(true);
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		Answer<Void> succeeded = call -> {
			call.<IntBuffer>getArgument(2).put(0, 1);
			return null;
		};
		doAnswer(succeeded).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(succeeded).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;

		// GameStorage keeps the first Preferences it is given, so every test shares one, emptied.
		if (preferences == null)
			preferences = new HeadlessPreferences(Gdx.files.local("target/test-prefs/BestGame2"));
		preferences.clear();
		preferences.flush();
		Gdx.app = mock(Application.class);
		when(Gdx.app.getPreferences(anyString())).thenReturn(preferences);

		launcher = mock(Launcher.class);
		BallGame.launcher = launcher;
		BallGame.platform = new MemoryScoreSync();
		GameStorage.useLevelParams = true;
		start();
	}

	/** Starts the program as its desktop start does. */
	void start() {
		game = new BallGame();
		game.create();
	}

	void renderUntil(Class<?> screen) {
		for (int frame = 0; frame < 10000 && !screen.isInstance(game.getScreen()); frame++)
			game.render();
		assertTrue(screen.isInstance(game.getScreen()));
	}

	// A frame passes before each touch, as it does between a user's touches, so the screen shown
	// last has set up its camera.
	void press(float x, float y) {
		game.render();
		game.input.touchDown((int) x, (int) (1280 - y), 0, 0);
		game.render();
	}

	void drag(float x, float y) {
		game.render();
		game.input.touchDragged((int) x, (int) (1280 - y), 0);
		game.render();
	}

	void release(float x, float y) {
		game.render();
		game.input.touchUp((int) x, (int) (1280 - y), 0, 0);
		game.render();
	}

	void tap(float x, float y) {
		press(x, y);
		release(x, y);
	}

	void back() {
		game.input.keyDown(com.badlogic.gdx.Input.Keys.ESCAPE);
		game.render();
	}

	/** Loads, plays, and opens the level select. */
	void openLevelSelect() {
		renderUntil(MenuScreen.class);
		tap(360, 640);
	}

	void openLevel(int slot) {
		openLevelSelect();
		tap(140 + 146 * (slot % 4), 870 - 179 * (slot / 4));
	}

	/** Pulls back from a point and lets go, so the ball flies off with the given velocity. */
	void throwBall(float vx, float vy) {
		press(400, 700);
		drag(400 - vx / GameState.THROW / 2, 700 - vy / GameState.THROW / 2);
		release(400 - vx / GameState.THROW, 700 - vy / GameState.THROW);
		untilLanded();
	}

	/** Plays until the ball rests again or the level is over. */
	void untilLanded() {
		for (int frame = 0; frame < 600 && GameState.state == 0 && GameState.ball.velocity.len2() > 0; frame++)
			game.render();
	}
}
