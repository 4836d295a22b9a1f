/*
 * Checks SoundPlayer and Sounds on MicroEmulator's device, reading whether a player object sits on
 * channel 0 to tell what is playing. play reports true even when it starts nothing: before audio
 * is ready, at volume 0 or while disabled. The same id reuses its player and another id replaces
 * it. Sounds holds scene music until GameCanvas.audioReady is set and then starts it once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job 2: SoundPlayer on ALSA's null device, and the scene music that Sounds asks of it. */
public class SoundTest {
    /**
     * Four MIDI pieces for music, then two WAV effects; loaded() gives the first four type 0 and
     * the last two type 1.
     */
    private static final String[] FILES = { "/am-action.mid", "/am-boss.mid", "/am-calm1.mid",
            "/am-gameover1.mid", "/destroy1.wav", "/gun1.wav" };

    /** The player on SoundPlayer's one channel. */
    private static Object channel(SoundPlayer sound) throws Exception {
        // Read by reflection because the field is private; the tests take null at slot 0 as no
        // sound on the channel.
        Field players = SoundPlayer.class.getDeclaredField("players");
        players.setAccessible(true);
        return ((Object[]) players.get(sound))[0];
    }

    private static SoundPlayer loaded() {
        SoundPlayer sound = new SoundPlayer(FILES.length);
        sound.load(FILES, new byte[] { 0, 0, 0, 0, 1, 1 }, new byte[] { 1, 2, 3, 4, 5, 6 });
        return sound;
    }

    @Test
    public void playsReplaysAndStopsOneSoundAtATime() throws Exception {
        Emulator.device();
        // Set explicitly because audioReady is static and another test may have left it true.
        GameCanvas.audioReady = false;
        SoundPlayer sound = loaded();
        // before the canvas marks audio ready nothing plays
        assertTrue(sound.play(4, 1));
        // play still returns true but creates no player.
        assertNull(channel(sound));

        GameCanvas.audioReady = true;
        assertTrue(sound.play(4, 1));
        Object destroy = channel(sound);
        assertNotNull(destroy);
        // the same id replays on its player, another id gets a new one
        assertTrue(sound.play(4, 1));
        assertSame(destroy, channel(sound));
        // Id 0 loops with -1 and takes the channel from the WAV's player.
        assertTrue(sound.play(0, -1));
        assertNotSame(destroy, channel(sound));
        sound.play(5, 1);
        sound.stopAll();
        // stopAll leaves the channel empty.
        assertNull(channel(sound));
    }

    @Test
    public void volumeIsClampedAndZeroOrDisabledSilences() throws Exception {
        Emulator.device();
        GameCanvas.audioReady = true;
        SoundPlayer sound = loaded();
        // Volume is held to the range 0 to 100.
        sound.setVolume(150);
        assertEquals(100, sound.getVolume(0));
        sound.setVolume(-3);
        assertEquals(0, sound.getVolume(0));
        // At volume 0, play returns true and creates no player.
        assertTrue(sound.play(4, 1));
        assertNull(channel(sound));

        sound.setVolume(50);
        sound.play(4, 1);
        // Disabling drops the player that was sounding, and play while disabled again returns true
        // with none made.
        sound.setEnabled(false);
        assertNull(channel(sound));
        assertTrue(sound.play(4, 1));
        assertNull(channel(sound));
    }

    @Test
    public void sceneMusicWaitsForAudioAndTheShopOpenSoundPlays() throws Exception {
        Emulator.device();
        GameCanvas.audioReady = false;
        // Seventeen entries so that Sounds' open sound, id 16, exists; ids 0 to 3 are the music
        // files and the rest one WAV.
        String[] names = new String[17];
        byte[] types = new byte[17];
        for (int i = 0; i < names.length; i++) {
            names[i] = i < 4 ? FILES[i] : "/menu-change1.wav";
            types[i] = (byte) (i < 4 ? 0 : 1);
        }
        GameApp.sound = new SoundPlayer(1);
        GameApp.sound.load(names, types, types);
        // Scene 0 asks for music id 2 while audio is not ready, so Sounds only stores the request.
        Sounds.playScene(0);
        assertNull(channel(GameApp.sound));
        GameCanvas.audioReady = true;
        // Now that audio is ready, update starts the stored music and clears the request, so the
        // second update changes nothing.
        Sounds.update();
        Object calm = channel(GameApp.sound);
        assertNotNull(calm);
        // asked once, started once
        Sounds.update();
        assertSame(calm, channel(GameApp.sound));
        // With audio ready, playScene starts scene 2's music, id 3, at once on a new player.
        Sounds.playScene(2);
        Object over = channel(GameApp.sound);
        assertNotSame(calm, over);
        // On this one-channel player the open sound takes the channel from the music.
        Sounds.playOpenSound();
        assertNotSame(over, channel(GameApp.sound));
        assertNotNull(channel(GameApp.sound));
    }
}
