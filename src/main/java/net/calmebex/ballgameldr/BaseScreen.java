package net.calmebex.ballgameldr;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * Shared screen base: a 720x1280 camera with the origin bottom-left, touch points in world units,
 * and one batch per screen.
 */
public class BaseScreen implements Screen {

	public BallGame game = null;
	public Camera camera = null;
	public DigitSpriteBatch batch = null;

	public Vector3 touchDown = null;
	public Vector3 touchUp = null;
	public Vector3 touchDrag = null;
	// 0 none, 1 touch down, 2 dragged, 3 released
	public int touchState = 0;

	public BaseScreen() {
		camera = new OrthographicCamera(720f, 1280f);
		camera.position.set(720f / 2f, 1280f / 2f, 0);

		// -1 marks "no position"; positions inside the view are never negative after unproject.
		touchDown = new Vector3(-1, -1, 0);
		touchUp = new Vector3(-1, -1, 0);
		touchDrag = new Vector3(-1, -1, 0);

		batch = new DigitSpriteBatch();

		touchState = 0;
	}

	// INPUT //
	public boolean isTapped(Rectangle rect) {
		// A tap needs both the press point and the release point inside the rectangle.
		return (rect.contains(touchDown.x, touchDown.y)) && (rect.contains(touchUp.x, touchUp.y));
	}

	public boolean isTouchedIn(Rectangle rect) {
		return (rect.contains(touchDown.x, touchDown.y));
	}

	public boolean isDraggedIn(Rectangle rect) {
		return (rect.contains(touchDrag.x, touchDrag.y));
	}

	public boolean isReleasedIn(Rectangle rect) {
		return (rect.contains(touchUp.x, touchUp.y));
	}

	/**
	 * Clears only the press point. touchUp keeps its last value until the next touch down.
	 */
	public void resetTouch() {
		touchDown.x = -1;
		touchDown.y = -1;

		touchState = 0;
	}

	public boolean onTouchDown(int x, int y, int pointer, int button) {
		// A new press drops the old release point, so isTapped fails until the next release.
		touchUp.x = -1;
		touchUp.y = -1;

		touchDown.x = x;
		touchDown.y = y;
		// Converts screen pixels (y down) to world units (y up).
		camera.unproject(touchDown);

		touchState = 1;
		// false leaves the event unconsumed.
		return false;
	}

	public boolean onTouchUp(int x, int y, int pointer, int button) {
		touchUp.x = x;
		touchUp.y = y;
		camera.unproject(touchUp);

		touchState = 3;
		return false;
	}

	public boolean onTouchDragged(int x, int y, int pointer) {
		touchDrag.x = x;
		touchDrag.y = y;
		camera.unproject(touchDrag);

		touchState = 2;
		return false;
	}

	// KEY //

	public boolean handleKey(int key) {
		return false;
	}

	// PUBLIC //

	@Override
	public void render(float arg0) {
	}

	@Override
	public void resize(int width, int height) {
		Assets.resize(width, height);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
	}
}
