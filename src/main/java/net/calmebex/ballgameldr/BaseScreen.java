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
	public Vector3 touchDrag = null;
	public Vector3 touchMove = null;
	// 0 none, 1 touch down, 2 moved, 3 dragged or released
	public int touchState = 0;

	public BaseScreen() {
		camera = new OrthographicCamera(720f, 1280f);
		camera.position.set(720f / 2f, 1280f / 2f, 0);

		// -1 marks "no position"; positions inside the view are never negative after unproject.
		touchDown = new Vector3(-1, -1, 0);
		touchDrag = new Vector3(-1, -1, 0);
		touchMove = new Vector3(-1, -1, 0);

		batch = new DigitSpriteBatch();

		touchState = 0;
	}

	// INPUT //
	public boolean isTapped(Rectangle rect) {
		// A tap needs both the press point and the latest drag point inside the rectangle.
		return (rect.contains(touchDown.x, touchDown.y)) && (rect.contains(touchDrag.x, touchDrag.y));
	}

	public boolean isTouchedIn(Rectangle rect) {
		return (rect.contains(touchDown.x, touchDown.y));
	}

	public boolean isHoveredIn(Rectangle rect) {
		return (rect.contains(touchMove.x, touchMove.y));
	}

	public boolean isDraggedIn(Rectangle rect) {
		return (rect.contains(touchDrag.x, touchDrag.y));
	}

	/**
	 * Clears only the press point. touchDrag keeps its last value until the next touch down.
	 */
	public void resetTouch() {
		touchDown.x = -1;
		touchDown.y = -1;

		touchState = 0;
	}

	public boolean onTouchDown(int x, int y, int pointer, int button) {
		// A new press drops the old drag point, so isTapped fails until a new drag position
		// arrives.
		touchDrag.x = -1;
		touchDrag.y = -1;

		touchDown.x = x;
		touchDown.y = y;
		// Converts screen pixels (y down) to world units (y up).
		camera.unproject(touchDown);

		touchState = 1;
		// false leaves the event unconsumed.
		return false;
	}

	public boolean onTouchDragged(int x, int y, int pointer, int button) {
		touchDrag.x = x;
		touchDrag.y = y;
		camera.unproject(touchDrag);

		touchState = 3;
		return false;
	}

	public boolean onMouseMoved(int x, int y, int pointer) {
		touchMove.x = x;
		touchMove.y = y;
		camera.unproject(touchMove);

		touchState = 2;
		return false;
	}

	// KEY //

	public boolean handleKey(int key) {
		boolean result = false;
		return result;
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
