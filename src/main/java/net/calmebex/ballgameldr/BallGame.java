package net.calmebex.ballgameldr;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

/**
 * The game: loads the stored settings and scores, shows LoadingScreen and hands the input to the
 * screen on show. Screen ids: 0 loading, 1 MenuScreen, 2 MainMenuScreen2, 4 LevelSelectScreen.
 */
public class BallGame extends Game {

	public static int currentScreenId = 0;
	public static int previousScreenId = 0;
	/** Set by the program that starts the game. */
	public static Platform platform = null;
	public static Launcher launcher = null;

	public AssetManager assets = null;
	// The screen left this frame; disposed once the frame has ended, as it may still draw.
	private Screen replaced = null;

	/**
	 * A press goes to onTouchDown, a drag to onTouchDragged and a release to onTouchUp; Escape
	 * stands in for BACK on the desktop.
	 */
	public final InputAdapter input = new InputAdapter() {
		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			return ((BaseScreen) screen).onTouchDown(x, y, pointer, button);
		}

		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			return ((BaseScreen) screen).onTouchDragged(x, y, pointer);
		}

		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			return ((BaseScreen) screen).onTouchUp(x, y, pointer, button);
		}

		@Override
		public boolean keyDown(int key) {
			return ((BaseScreen) screen).handleKey(key == Keys.ESCAPE ? Keys.BACK : key);
		}
	};

	@Override
	public void create() {
		// LevelSelectScreen reads GameStorage.highscores in its constructor.
		GameStorage.load();
		LoadingScreen loading = new LoadingScreen(this);
		Assets.loadLoadingArt(assets);
		switchScreen(loading, 0, 0);
		Gdx.input.setInputProcessor(input);
	}

	public void switchScreen(Screen screen, int id, int previousId) {
		currentScreenId = id;
		previousScreenId = previousId;
		replaced = getScreen();
		setScreen(screen);
	}

	@Override
	public void render() {
		super.render();
		if (replaced != null)
			replaced.dispose();
		replaced = null;
	}
}
