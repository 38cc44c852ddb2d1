package net.calmebex.ballgameldr;

/**
 * Each callback plays one sound; a wall hit reuses the button click sound. These methods don't
 * read the screen reference.
 */
class MenuSoundListener implements StateHandler {
	final MainMenuScreen2 screen;

	MenuSoundListener(MainMenuScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public void onWin() {
		Assets.playSound(Assets.winSound);
	}

	@Override
	public void onLose() {
		Assets.playSound(Assets.loseSound);
	}

	@Override
	public void onWallHit() {
		Assets.playSound(Assets.clickSound);
	}

	@Override
	public void onGlassHit() {
		Assets.playSound(Assets.glassSound);
	}

	@Override
	public void onFloorHit() {
		Assets.playSound(Assets.floorSound);
	}
}
