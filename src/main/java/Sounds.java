/**
 * Which sound the game asks of GameApp.sound: the music of each scene and the shop's open sound.
 */
public final class Sounds {
    /** The music of each scene, looping: the tutorial, the game, the lost game. */
    private static final int[] SCENE_MUSIC = { 2, 0, 3 };
    private static final int OPEN_SOUND = 16;
    /** Music asked for before audio was ready, or -1. */
    private static int waiting = -1;

    static final void playScene(int scene) {
        waiting = SCENE_MUSIC[scene];
        update();
    }

    static final void playOpenSound() {
        GameApp.sound.play(OPEN_SOUND, 1);
    }

    /**
     * Starts the music that was asked for once the canvas has marked audio ready.
     */
    static final void update() {
        if (waiting >= 0 && GameCanvas.audioReady) {
            GameApp.sound.play(waiting, -1);
            waiting = -1;
        }
    }
}
