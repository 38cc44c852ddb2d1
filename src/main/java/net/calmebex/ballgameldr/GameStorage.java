/*
 * Keeps settings, best scores, screen ids and per-level ball state in static fields and persists
 * them in the libGDX Preferences store "BestGame2". load reads settings, scores and screen ids,
 * and save writes them back and flushes. Scores go either through the platform's score sync, as
 * 200 ints with two slots per level, or as one "highscores" key per level. loadLevelState and
 * saveLevelState handle the resumable level under keys ending in the level number, and
 * loadLevelState also accepts an older key layout. load must run before submitScore, because
 * highscores stays null until then.
 */
package net.calmebex.ballgameldr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameStorage {
    public static boolean soundEnabled = true;
    public static int ballShowValue = 50;
    public static boolean useLevelParams = true;

    /**
     * Created lazily by whichever method runs first; each method opens the same "BestGame2" store.
     */
    private static Preferences preferences = null;

    public static int[] highscores = null;

    public static int currentScreenId = 0;

    /**
     * Stored under "cpfu" and read back as -1 when never saved.
     */
    public static int levelSelectPage = -1;

    public static int previousScreenId = 0;

    public static boolean loaded = true;

    public static void load() {
        // Any failure is swallowed, leaving the fields as far as they had been assigned.
        try {
            // A fresh array on every call, so unsaved in-memory scores are discarded.
            highscores = new int[100];

            if (preferences == null)
                preferences = Gdx.app.getPreferences("BestGame2");
            soundEnabled = preferences.getBoolean("soundEnabled", true);
            ballShowValue = preferences.getInteger("ballShowValueX", 50);

            loadHighscores();

            currentScreenId = preferences.getInteger("currentScreenID", 0);
            previousScreenId = preferences.getInteger("previousScreenID", 0);

            levelSelectPage = preferences.getInteger("cpfu", -1);
        } catch (Throwable t) {
        }
    }

    /**
     * Keeps the maximum per level; the index comes from LevelSession.currentLevel and must lie
     * within 0..99.
     */
    public static void submitScore(int score) {
        if (score > highscores[LevelSession.currentLevel])
            highscores[LevelSession.currentLevel] = score;
    }

    public static void save() {
        try {
            if (preferences == null)
                preferences = Gdx.app.getPreferences("BestGame2");
            preferences.putBoolean("soundEnabled", soundEnabled);
            preferences.putInteger("ballShowValueX", ballShowValue);

            saveHighscores();

            // Screen ids are copied from BallGame at save time, so the stored values follow the
            // live game, not what load read.
            currentScreenId = BallGame.currentScreenId;
            previousScreenId = BallGame.previousScreenId;
            preferences.putInteger("currentScreenID", currentScreenId);
            preferences.putInteger("previousScreenID", previousScreenId);

            preferences.putInteger("cpfu", levelSelectPage);

            // The puts above reach storage only with this flush.
            preferences.flush();
        } catch (Throwable t) {
        }
    }

    public static void clearAll() {
        try {
            if (preferences == null)
                preferences = Gdx.app.getPreferences("BestGame2");
            // Synced scores are cleared as well, so a later load cannot bring them back.
            if (BallGame.platform.isScoreSyncEnabled())
                BallGame.platform.clearScores();
            // Removes every key, including settings and all per-level state, not only scores.
            preferences.clear();
            preferences.flush();
            // Zeroing the array stops a later save from rewriting the old scores.
            for (int i = 0; i < highscores.length; i++)
                highscores[i] = 0;
        } catch (Throwable t) {
        }
    }

    /**
     * Returns true on every path; unlike load it has no catch, so failures reach the caller.
     */
    public static boolean loadLevelState() {
        if (preferences == null)
            preferences = Gdx.app.getPreferences("BestGame2");

        boolean loadedBallPosition = false;
        // With useLevelParams false, the level already in LevelSession is kept.
        if (useLevelParams)
            LevelSession.currentLevel = preferences.getInteger("LevelParams.level", 0);
        GameState.state = preferences.getInteger("world.state" + LevelSession.currentLevel, 0);
        // A level never saved resumes with 5 tries.
        GameState.remainedTriesCount = preferences.getInteger("world.remainedTriesCount" + LevelSession.currentLevel, 5);
        if (GameState.ball != null) {

            if (preferences.contains("bpx" + LevelSession.currentLevel)) {
                GameState.ball.x = preferences.getFloat("bpx" + LevelSession.currentLevel, ((int) (1280f * LevelSession.levelBounds[LevelSession.currentLevel][0] / Assets.worldScale)));
                // Only a stored compact x skips the older key format below.
                loadedBallPosition = true;
            }
            if (preferences.contains("bpy" + LevelSession.currentLevel))
                GameState.ball.y = preferences.getFloat("bpy" + LevelSession.currentLevel, ((int) (1280f * (LevelSession.levelBounds[LevelSession.currentLevel][1] + 0.0037f))));

            if (preferences.contains("bsx" + LevelSession.currentLevel))
                GameState.ball.velocity.x = preferences.getFloat("bsx" + LevelSession.currentLevel, 0f);
            if (preferences.contains("bsy" + LevelSession.currentLevel))
                GameState.ball.velocity.y = preferences.getFloat("bsy" + LevelSession.currentLevel, 0f);
        }
        {
            // Fall back to the older key format when the compact keys are absent
            if (!loadedBallPosition) {
                if (GameState.ball != null) {
                    String key = "MyWorld.ballBody.position.x" + LevelSession.currentLevel;
                    if (preferences.contains(key)) {
                        float x = preferences.getFloat(key, GameState.toScreenX(1280f * LevelSession.levelBounds[LevelSession.currentLevel][0] / Assets.worldScale));
                        String key2 = "MyWorld.ballBody.position.y" + LevelSession.currentLevel;
                        if (preferences.contains(key2)) {
                            float y = preferences.getFloat(key2, GameState.toScreenY(1280f * (LevelSession.levelBounds[LevelSession.currentLevel][1] + 0.0037f)));
                            GameState.ball.x = GameState.toWorldX(x);
                            // The older format kept screen coordinates with y pointing the other
                            // way, so y is mirrored against 1280: a converted 300 becomes 980.
                            GameState.ball.y = 1280f - GameState.toWorldY(y);
                        }
                    }
                    key = "MyWorld.ballBody.velocity.x" + LevelSession.currentLevel;
                    // Both components of a pair must be present; a lone x or y is ignored.
                    if (preferences.contains(key)) {
                        float velocityX = preferences.getFloat(key, 0f);
                        String key2 = "MyWorld.ballBody.velocity.y" + LevelSession.currentLevel;
                        if (preferences.contains(key2)) {
                            float velocityY = preferences.getFloat(key2, 0f);
                            GameState.ball.velocity.x = velocityX;
                            // The velocity's y sign is flipped for the same reason as the
                            // position.
                            GameState.ball.velocity.y = -velocityY;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Writes only the compact keys, so loadLevelState always takes the compact path for a level
     * saved here.
     */
    public static void saveLevelState() {
        if (preferences == null)
            preferences = Gdx.app.getPreferences("BestGame2");
        saveHighscores();
        {

            // Stored without a level suffix, so loadLevelState can find which level to resume.
            preferences.putInteger("LevelParams.level", LevelSession.currentLevel);
            preferences.putInteger("world.state" + LevelSession.currentLevel, GameState.state);
            preferences.putInteger("world.remainedTriesCount" + LevelSession.currentLevel, GameState.remainedTriesCount);
            if (GameState.ball != null) {
                preferences.putFloat("bpx" + LevelSession.currentLevel, GameState.ball.x);
                preferences.putFloat("bpy" + LevelSession.currentLevel, GameState.ball.y);
                preferences.putFloat("bsx" + LevelSession.currentLevel, GameState.ball.velocity.x);
                preferences.putFloat("bsy" + LevelSession.currentLevel, GameState.ball.velocity.y);
            }
        }
        preferences.flush();
    }

    /**
     * In the synced layout, level i owns slots 2i and 2i+1, and the larger wins; scores[6]=120 and
     * scores[7]=150 give highscores[3]=150.
     */
    private static void loadHighscores() {
        if (BallGame.platform.isScoreSyncEnabled()) {
            int[] scores = new int[200];
            BallGame.platform.loadScores(scores, 200);
            for (int i = 0; i < highscores.length; i++) {
                highscores[i] = scores[2 * i];
                if (scores[2 * i + 1] > highscores[i])
                    highscores[i] = scores[2 * i + 1];
            }
            // The return skips the per-key preference values while sync is on.
            return;
        }

        for (int i = 0; i < highscores.length; i++)
            highscores[i] = preferences.getInteger("highscores" + i, 0);
    }

    /**
     * Does not flush; save and saveLevelState flush after calling it, and any failure here is
     * swallowed.
     */
    private static void saveHighscores() {
        try {
            if (BallGame.platform.isScoreSyncEnabled()) {
                int[] scores = new int[200];
                for (int i = 0; i < highscores.length; i++) {
                    scores[2 * i] = highscores[i];
                    // The same value goes into both slots, so loadHighscores reads it back
                    // unchanged.
                    scores[2 * i + 1] = highscores[i];
                }
                BallGame.platform.saveScores(scores, 200);
                return;
            }

            for (int i = 0; i < highscores.length; i++)
                preferences.putInteger("highscores" + i, highscores[i]);
        } catch (Throwable t) {
        }
    }
}
