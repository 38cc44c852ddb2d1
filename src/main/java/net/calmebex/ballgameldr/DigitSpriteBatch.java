/*
 * Extends SpriteBatch with helpers that place a region by its centre instead of its lower-left
 * corner, optionally rotated or scaled, and that draw integers as rows of digit images centred on
 * a point. The centred helpers all end in drawCenteredSized or drawRotatedSized, which subtract
 * half the size from the given point before calling SpriteBatch.draw. In the aspect and scaled
 * variants the height is multiplied by Assets.uiScale but the width is not. The three digit
 * methods share one static buffer and must run between begin and end like any batch draw.
 */
package net.calmebex.ballgameldr;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class DigitSpriteBatch extends SpriteBatch {

	/**
	 * Holds the digits of the number being drawn, least significant first; it is static, so every
	 * batch and every digit method reuses the same ten slots.
	 */
	private static int[] digitBuffer = new int[10];
	private static float[] floatBuffer = new float[20];

	/**
	 * Stretches region along the segment from (x2,y2) to (x1,y1): the segment length becomes the
	 * drawn width, the given width becomes the drawn height, and the region is centred on the
	 * midpoint. For x1,y1 = 10,0 and x2,y2 = 0,0 the vector is (10,0), giving angle 0 degrees,
	 * length 10 and centre (5,0).
	 */
	public void drawSegment(float width, float x1, float y1, float x2, float y2, TextureRegion region) {
		Vector2 tmp = new Vector2(x1, y1).sub(new Vector2(x2, y2));
		this.drawRotatedSized(region, (x1 + x2) * 0.5f, (y1 + y2) * 0.5f, tmp.angle(), tmp.len(), width);
	}

	public void drawDigits(float x, float y, float angle, float scale, int number) {
		int index = 0;
		int size = 0;
		int num = number;
		// Splits number into ten base-10 digits; size counts only the passes where num was still
		// positive, so it ends as the count of significant digits. Example: 305 fills the buffer
		// with 5,0,3,0,... and gives size 3.
		for (index = 0; index < 10; index++) {
			if (num > 0)
				size++;
			digitBuffer[index] = num % 10;
			num /= 10;
		}

		// Zero leaves size at 0, so it is raised to 1 to draw a single 0 glyph.
		if (size == 0)
			size = 1;
		float startX = x;
		// Every digit advances by the scaled width of the ones glyph, and the row starts half its
		// span left of x so it is centred: with 3 digits and an advance of 20 the glyphs go at
		// x-20, x and x+20.
		float advanceX = scale * Assets.smallDigits[digitBuffer[0]].getWidth();
		startX -= (size - 1) * advanceX / 2f;
		for (index = 0; index < size; index++) {
			// Reads the buffer from index size-1 down to 0, so the most significant digit is drawn
			// first and leftmost.
			Assets.smallDigits[digitBuffer[size - index - 1]].draw(this, angle, scale, startX, y);
			startX += advanceX;
		}
	}

	public void drawDigits(float x, float y, float scale, int number) {
		this.drawDigits(x, y, 1.0f, scale, number);
	}

	public void drawCentered(TextureRegion region, float x, float y) {
		draw(region, x - region.getRegionWidth() * 0.5f, y - region.getRegionHeight() * 0.5f);
	}

	public void drawCenteredScaled(TextureRegion region, float x, float y, float scale) {
		// Only the height carries Assets.uiScale; the width is just the region width times scale.
		drawCenteredSized(region, x, y, region.getRegionWidth() * scale, region.getRegionHeight() * Assets.uiScale * scale);
	}

	public void drawCenteredSized(TextureRegion region, float x, float y, float width, float height) {
		draw(region, x - width * 0.5f, y - height * 0.5f, width, height);
	}

	public void drawRotatedAspect(TextureRegion region, float x, float y) {
		drawCenteredSized(region, x, y, region.getRegionWidth(), region.getRegionHeight() * Assets.uiScale);
	}

	public void drawRotatedAspect(TextureRegion region, float x, float y, float angle) {
		drawRotatedSized(region, x, y, angle, region.getRegionWidth(), region.getRegionHeight() * Assets.uiScale);
	}

	public void drawRotatedAspectScaled(TextureRegion region, float x, float y, float angle, float scale) {
		drawRotatedSized(region, x, y, angle, region.getRegionWidth() * scale, region.getRegionHeight() * Assets.uiScale * scale);
	}

	public void drawRotatedSized(TextureRegion region, float x, float y, float rot, float width, float height) {
		// The origin is half the size, so the rotation, in degrees, turns the region about the
		// point x,y it is centred on.
		draw(region, x - 0.5f * width, y - 0.5f * height, width * 0.5f, height * 0.5f, width, height, 1, 1, rot);
	}

	public void drawSmallDigits(float x, float y, float angle, float scale, int number) {
		int index = 0;
		int size = 0;
		int num = number;
		for (index = 0; index < 10; index++) {
			if (num > 0)
				size++;
			digitBuffer[index] = num % 10;
			num /= 10;
		}

		if (size == 0)
			size = 1;
		float x1 = x;
		// Same layout as drawDigits, but with the Assets.bigDigits glyphs.
		float advanceX = scale * Assets.bigDigits[digitBuffer[0]].getWidth();
		x1 -= (size - 1) * advanceX / 2f;
		for (index = 0; index < size; index++) {
			Assets.bigDigits[digitBuffer[size - index - 1]].draw(this, angle, scale, x1, y);
			x1 += advanceX;
		}
	}

	public void drawSmallDigits(float x, float y, float scale, int number) {
		this.drawSmallDigits(x, y, 1.0f, scale, number);
	}

	public void drawScoreDigits(float x, float y, float angle, float scale, int number) {
		int index = 0;
		int size = 0;
		int num = number;
		for (index = 0; index < 10; index++) {
			if (num > 0)
				size++;
			digitBuffer[index] = num % 10;
			num /= 10;
		}

		if (size == 0)
			size = 1;
		float pos = x;
		// Here the advance is the scaled width of the 0 region, and each digit is drawn as a
		// centred region at its own scaled size.
		float advance = scale * Assets.scoreDigits[0].getRegionWidth();
		pos -= (size - 1) * advance / 2f;
		for (index = 0; index < size; index++) {
			this.drawCenteredSized(Assets.scoreDigits[digitBuffer[size - index - 1]], pos, y,
					Assets.scoreDigits[digitBuffer[size - index - 1]].getRegionWidth() * scale,
					Assets.scoreDigits[digitBuffer[size - index - 1]].getRegionHeight() * scale);
			pos += advance;
		}
	}

	public void drawScoreDigits(float x, float y, float scale, int number) {
		this.drawScoreDigits(x, y, 1.0f, scale, number);
	}

}
