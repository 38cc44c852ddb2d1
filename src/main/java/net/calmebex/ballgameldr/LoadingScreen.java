/*
 * Queues the game's textures, font, text bundle and sounds on a new AssetManager stored in
 * game.assets. Each frame it advances loading by one step and draws a background with a progress
 * bar. When the manager reports that everything is loaded, update switches to a MenuScreen. It
 * draws with its own camera and batch over the same 720 by 1280 view as BaseScreen, and it
 * disposes both batches.
 */
package net.calmebex.ballgameldr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.I18NBundle;

public class LoadingScreen extends BaseScreen {

	private OrthographicCamera camera2;
	private DigitSpriteBatch batch2;
	private float progress = 0;

	public LoadingScreen(BallGame game) {
		this.game = game;

		game.assets = new AssetManager();
		loadAssets();

		camera2 = new OrthographicCamera(720f, 1280f);
		camera2.position.set(720f / 2f, 1280f / 2f, 0);

		batch2 = new DigitSpriteBatch();
	}

	private void loadAssets() {
		// Textures and the font pages use linear filtering and generate mipmaps.
		TextureParameter textureParam = new TextureParameter();
		textureParam.minFilter = TextureFilter.Linear;
		textureParam.magFilter = TextureFilter.Linear;
		textureParam.genMipMaps = true;

		BitmapFontParameter fontParam = new BitmapFontParameter();
		fontParam.minFilter = TextureFilter.Linear;
		fontParam.magFilter = TextureFilter.Linear;
		fontParam.genMipMaps = true;

		game.assets.load("image/bg1.jpg", Texture.class, textureParam);

		game.assets.load("image/atlas.png", Texture.class, textureParam);

		game.assets.load("fonts/font.fnt", BitmapFont.class, fontParam);

		game.assets.load("bundle/MyBundle", I18NBundle.class);

		game.assets.load("sound/win.mp3", Sound.class);
		game.assets.load("sound/lose.mp3", Sound.class);

		game.assets.load("sound/udar_wall.mp3", Sound.class);
		game.assets.load("sound/udar_glass.mp3", Sound.class);
		game.assets.load("sound/udar_down.mp3", Sound.class);
	}

	private void drawBackground() {
		batch2.drawRotatedAspect(Assets.backgroundImage, 360, 640);
	}

	public void draw() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera2.update();
		batch2.setProjectionMatrix(camera2.combined);
		batch2.begin();
		batch2.enableBlending();

		drawBackground();

		// The bar spans the full 720 width when progress reaches 1; it sits at y 1024 and is 6.4
		// units tall.
		batch2.draw(Assets.progressBar, 0, 1024, 720 * progress, 6.3999996f);

		batch2.end();
	}

	public void update(float dt) {
		// AssetManager.update loads part of the queue and returns true only once all of it is
		// done; progress, between 0 and 1, is read afterwards for draw.
		if (game.assets.update())
			game.switchScreen(new MenuScreen(game), 1, 0);

		progress = game.assets.getProgress();
	}

	@Override
	public void render(float dt) {
		this.update(dt);
		this.draw();
	}

	@Override
	public void show() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		// Disposes the batch created by BaseScreen as well as this screen's own.
		super.dispose();
		batch2.dispose();
	}
}
