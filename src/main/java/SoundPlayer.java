/*
 * Plays game sounds through the Mobile Media API using a single Player slot, so starting a sound
 * stops the one before it. load stores parallel arrays of resource names and mime type indexes.
 * play builds and realizes a Player for a new id, or rewinds the current one for the same id, then
 * starts it at the stored volume. play, stopAll and stopChannel do nothing while
 * GameCanvas.audioReady is false.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private boolean enabled=true;
    private boolean loaded=false;// true once the sound lists have been set
    /**
     * Each array has one entry, so index 0 is the only channel.
     */
    private int[]volumes=new int[1];
    private Player[]players=new Player[1];
    private String[] fileNames;
    private byte[] mimeIndexes;
        
    private byte[] priorities;
    /**
     * Id of the sound loaded in players[0], or -1 when none is loaded.
     */
    private int[]playingIds=new int[1];
    
    // supported sound file mime types
    private static final String[] mimeTypes={
        "audio/midi",
        "audio/x-wav"};
        
        public SoundPlayer(int maxSounds)
        {
            // Starts each slot at full volume with nothing playing.
            int i=volumes.length;
            while (i--!= 0)
            {
                volumes[i] = 100;
                playingIds[i] = -1;
            }
        }
        
        /**
         * Creates and realizes a player for a sound resource
         * @param player existing player or null
         * @param soundResourceName name of sound resource
         *    must include leading '/'
         * @param mimeIndex index of mime type, must be valid
         * @return new player, or null on failure
         */
        private Player createPlayer(Player player,String soundResourceName,int mimeIndex)
        {
            // Any Throwable, such as a missing resource or an unsupported format, closes the
            // player variable if it is set and returns null.
            try 
            {
                player=Manager.createPlayer(
                getClass().getResourceAsStream(soundResourceName),
                mimeTypes[mimeIndex]);
                player.realize();
            } catch (Throwable t) 
            {
                if (player!=null)
                    player.close();
                player=null;
            }
            return player;
        }
        
        /**
         * Sets the sound resource names, mime type indexes and priorities,
         * stopping the current sound if sounds were set before.
         * @return always true
         */
        public final boolean load(String[] names, byte[] types, byte[] priorities)
        {
            // On reload, stops the channel when the current id indexes the old list, so no player
            // outlives its name table.
            if (loaded) {
                for (int i=0; i< this.priorities.length; i++) {
                    if(playingIds[0]== i) {
                        playingIds[0]= -1;
                        stopChannel(0);
                    }
                }
                this.priorities=null;
                loaded=false;
            }
            this.priorities=priorities;
            this.fileNames=names;
            this.mimeIndexes=types;
            loaded=true;

            return true;
        }
        
        public final boolean play(int id,int loopCount)
        {
            // Returns true without playing when audio is not ready, disabled, not loaded or muted.
            // It returns false only when a player cannot be created or started.
            if (!GameCanvas.audioReady)
            {
                return true;
            }
            else
            {
                if ((! this.enabled) || (! this.loaded)) {
                    return true;
                }
                if (this.volumes[0]== 0) {
                    return true;
                }
                // A new id closes the old player and builds one from fileNames[id]. The same id
                // keeps its player, which is stopped and rewound with a negative media time that
                // MMAPI treats as zero; errors there are ignored.
                if(playingIds[0]!= id)
                {
                    stopChannel(0);
                    players[0] = createPlayer(players[0], this.fileNames[id],mimeIndexes[id]);
                } else
                {
                    try {
                        players[0].stop();
                        players[0].setMediaTime(-1L);
                    } catch (Throwable e) {
                    }
                }
                if (players[0] == null)
                    return false;


                // MMAPI loop count: -1 repeats forever and 1 plays once, while 0 throws
                // IllegalArgumentException.
                players[0].setLoopCount(loopCount);

                try
                {
                    players[0].prefetch();
                    // Volume is set after prefetch and before start, so the sound begins at the
                    // stored level when the device offers a VolumeControl.
                    VolumeControl vc=(VolumeControl)players[0].getControl("VolumeControl");
                    if (vc!= null) {
                        vc.setLevel(this.volumes[0]);
                    }
                    players[0].start();
                } catch (Throwable t)
                {
                    // Marking no sound as playing makes the next play of this id build a fresh
                    // player instead of rewinding.
                    playingIds[0]= -1;
                    return false;
                }
                playingIds[0]= id;
                return true;
            }
        }
        
        
        public final void stopAll()
        {
            if (! GameCanvas.audioReady)
                return;
             else
            {
                // Loops until i reaches 1, so only slot 0 is stopped.
                int i=0;
                do
                {
                    stopChannel(i++);
                }
                while (i<1);
            }
        }
        
        /**
         * Acts on slot 0 whatever channel is passed. It stops a started or prefetched player,
         * ignoring errors, then closes it and clears the slot and id, so the next play creates a
         * new player.
         */
        public final void stopChannel(int channel)
        {
            if (!GameCanvas.audioReady)
            {
                return;
            }
            else 
            {
                if (players[0] == null) {
                    return;
                }
                try {
                    int playerState;
                    if (((playerState=players[0].getState()) == Player.STARTED)
                    || (playerState == Player.PREFETCHED)) {
                        players[0].stop();
                    }
                } catch (Throwable t) {
                }
                players[0].close();
                players[0] = null;
                playingIds[0]= -1;
            }
        }
        
        /**
         * If set to false then sounds will not play
         * @param enable if false disables sounds from playing
         */
        public final void setEnabled(boolean enable)
        {
            this.enabled= enable;
            if (!enable)
                stopAll();
        }
        
        /**
         * Get current enabled state.
         * @return true if enabled.
         */
        public final boolean isEnabled()
        {
            return this.enabled;
        }
        public final void setVolume(int level)
        {
            // Clamps to 0 to 100, so 150 becomes 100.
            if (level< 0)
                level= 0;
            else
                if (level> 100)
                    level= 100;
            int i=volumes.length;

            do
            {
                --i;
                volumes[i]= level;
                Player player;
                // Applies the level only to a started player: level 0 stops and closes it, and any
                // other level goes to its VolumeControl. The stored level is used by later play
                // calls, which skip playing at 0.
                if(((player= players[i])!= null) && (player.getState()== Player.STARTED))
                    {
                if (level== 0){
                    stopChannel(i);
                }else {
                    VolumeControl vc;
                    if ((vc=(VolumeControl)player.getControl("VolumeControl")) != null) {
                        vc.setLevel(volumes[i]);
                    }
                }
            }
            }
            while (i!= 0);
        }
        
        /**
         * Returns the slot 0 volume for any channel.
         */
        public final int getVolume(int channel)
        {
            return this.volumes[0];
        }
        
        
}
