package net.calmebex.ballgameldr;

/**
 * Each callback plays one sound, and onReset reuses the button click sound. These methods don't
 * read the screen reference.
 */
class MenuSoundListener implements StateHandler {
	final MainMenuScreen2 screen;

	MenuSoundListener(MainMenuScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public void onLoad() {
		Assets.playSound(Assets.soundLoad);
	}

	@Override
	public void onSave() {
		Assets.playSound(Assets.soundSave);
	}

	@Override
	public void onReset() {
		Assets.playSound(Assets.clickSound);
	}

	@Override
	public void onUpdate() {
		Assets.playSound(Assets.soundUpdate);
	}

	@Override
	public void onDispose() {
		Assets.playSound(Assets.soundDispose);
	}
}
