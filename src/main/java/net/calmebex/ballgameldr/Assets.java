package net.calmebex.ballgameldr;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The game's art, texts and sounds, taken from the AssetManager that LoadingScreen fills. Every
 * region lies in image/atlas.png; the texts come from bundle/MyBundle, drawn with fonts/font.fnt.
 */
public class Assets {

	/** Heights are multiplied by uiScale so art keeps its shape when the 720x1280 view is stretched. */
	public static float uiScale = 1f;
	public static float worldScale = 1280f / 720f;
	public static boolean adsEnabled = true;

	public static TextureRegion backgroundImage;
	public static TextureRegion progressBar;
	public static TextureRegion buttonFrame;
	public static TextureRegion buttonRegion;
	public static TextureRegion levelSlot;
	public static TextureRegion star;
	public static TextureRegion arrow;
	public static TextureRegion menuIcon;
	public static TextureRegion pauseIcon;
	public static TextureRegion rateIcon;
	public static TextureRegion ballIcon;
	public static TextureRegion glass;
	public static TextureRegion[] scoreDigits = new TextureRegion[10];
	public static NinePatch panel;

	public static Digit[] smallDigits = new Digit[10];
	public static Digit[] bigDigits = smallDigits;

	public static Label playLabel;
	public static Label levelsLabel;
	public static Label continueLabel;
	public static Label newGameLabel;
	public static Label helpLabel;
	public static Label nextLevelLabel;
	public static Label titleBanner;
	public static Label subtitle;
	public static Label lostTitle;
	public static Label levelLabel;
	public static Label ballLabel;
	public static Label menuText;
	public static Label popupTitle;
	public static Label clearDataLabel;
	public static Label closeLabel;
	public static Label titleLabel;

	public static Sound clickSound;
	public static Sound winSound;
	public static Sound loseSound;
	public static Sound glassSound;
	public static Sound floorSound;

	private static BitmapFont font;
	private static I18NBundle bundle;
	private static final GlyphLayout layout = new GlyphLayout();

	/**
	 * The two pieces LoadingScreen draws while the rest of its queue loads.
	 */
	public static void loadLoadingArt(AssetManager assets) {
		backgroundImage = new TextureRegion(assets.<Texture>finishLoadingAsset("image/bg1.jpg"));
		progressBar = new TextureRegion(assets.<Texture>finishLoadingAsset("image/atlas.png"), 0, 500, 16, 8);
	}

	/**
	 * Takes the rest once LoadingScreen's queue is done.
	 */
	public static void load(AssetManager assets) {
		Texture atlas = assets.get("image/atlas.png", Texture.class);
		buttonFrame = new TextureRegion(atlas, 0, 0, 480, 140);
		buttonRegion = new TextureRegion(atlas, 480, 0, 300, 110);
		menuIcon = new TextureRegion(atlas, 480, 110, 300, 110);
		levelSlot = new TextureRegion(atlas, 0, 140, 130, 150);
		glass = new TextureRegion(atlas, 130, 140, 120, 150);
		arrow = new TextureRegion(atlas, 250, 140, 98, 98);
		pauseIcon = new TextureRegion(atlas, 348, 140, 98, 98);
		rateIcon = new TextureRegion(atlas, 780, 0, 98, 98);
		star = new TextureRegion(atlas, 878, 0, 40, 40);
		ballIcon = new TextureRegion(atlas, 918, 0, 48, 48);
		panel = new NinePatch(new TextureRegion(atlas, 780, 98, 64, 64), 16, 16, 16, 16);
		for (int i = 0; i < 10; i++)
			scoreDigits[i] = new TextureRegion(atlas, 24 * i, 300, 24, 36);

		for (int i = 0; i < 10; i++)
			smallDigits[i] = new Digit(scoreDigits[i]);

		font = assets.get("fonts/font.fnt", BitmapFont.class);

		bundle = assets.get("bundle/MyBundle", I18NBundle.class);
		playLabel = new Label("playLabel");
		levelsLabel = new Label("levelsLabel");
		continueLabel = new Label("continueLabel");
		newGameLabel = new Label("newGameLabel");
		helpLabel = new Label("helpLabel");
		nextLevelLabel = new Label("nextLevelLabel");
		titleBanner = new Label("titleBanner");
		subtitle = new Label("subtitle");
		lostTitle = new Label("lostTitle");
		levelLabel = new Label("levelLabel");
		ballLabel = new Label("ballLabel");
		menuText = new Label("menuText");
		popupTitle = new Label("popupTitle");
		clearDataLabel = new Label("clearDataLabel");
		closeLabel = new Label("closeLabel");
		titleLabel = new Label("titleLabel");

		// clickSound serves every button and the ball's wall hits.
		winSound = assets.get("sound/win.mp3", Sound.class);
		loseSound = assets.get("sound/lose.mp3", Sound.class);
		clickSound = assets.get("sound/udar_wall.mp3", Sound.class);
		glassSound = assets.get("sound/udar_glass.mp3", Sound.class);
		floorSound = assets.get("sound/udar_down.mp3", Sound.class);
	}

	public static void playSound(Sound sound) {
		if (GameStorage.soundEnabled)
			sound.play();
	}

	/**
	 * uiScale is 1 at the 720x1280 aspect and grows as the window gets wider.
	 */
	public static void resize(int width, int height) {
		uiScale = (width / (float) height) * worldScale;
	}

	/**
	 * A digit image that keeps its shape when drawn turned and scaled.
	 */
	public static class Digit {
		private final TextureRegion region;

		Digit(TextureRegion region) {
			this.region = region;
		}

		public int getWidth() {
			return region.getRegionWidth();
		}

		public void draw(DigitSpriteBatch batch, float angle, float scale, float x, float y) {
			batch.drawRotatedAspectScaled(region, x, y, angle, scale);
		}
	}

	/**
	 * A text of the bundle. draw centres it on x, drawAt starts it at x; with middle its middle sits
	 * on y, else its top.
	 */
	public static class Label {
		private final String text;

		Label(String key) {
			text = bundle.get(key);
		}

		public void draw(SpriteBatch batch, float scale, float x, float y, boolean middle) {
			drawAligned(batch, scale, x, y, middle, Align.center);
		}

		public void drawAt(SpriteBatch batch, float scale, float x, float y, boolean middle) {
			drawAligned(batch, scale, x, y, middle, Align.left);
		}

		private void drawAligned(SpriteBatch batch, float scale, float x, float y, boolean middle, int align) {
			font.getData().setScale(scale, scale * uiScale);
			layout.setText(font, text, font.getColor(), 0, align, false);
			font.draw(batch, layout, x, middle ? y + layout.height / 2 : y);
		}
	}
}
