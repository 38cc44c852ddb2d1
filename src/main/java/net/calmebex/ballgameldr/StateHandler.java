package net.calmebex.ballgameldr;

/**
 * Hooks for loading, saving, resetting, updating and disposing some state.
 */
public interface StateHandler {

	void onLoad();

	void onSave();

	void onReset();

	void onUpdate();
	void onDispose();
}
