import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays at most one sound at a time. Every array has one slot and only index 0 is used, so
 * starting a different sound releases the previous one.
 */
public final class SoundPlayer {



    /**
     * Mime / Multimedia player MIME types.
     */
    private static final String [] mimeTypes = new String [] {
        "audio/midi", "audio/x-wav"
    };

    /**
     * Array of indexes into mimeTypes, one per sound
     */
    private byte [] types;
    /**
     * Array with the group id of each sound
     */
    private byte [] groups;
    /**
     * Array holding the resource path of each sound file
     */
    private String [] names;
    /**
     * Enables the player. When false, play requests are ignored
     */
    private boolean enabled = true;
    /**
     * Array with player volume level
     */
    private int [ ] volume = new int[1];
    /**
     * Array holding all the players
     */
    private Player [ ] players = new Player[1];
    /**
     * Array holding the index of the sound the player currently holds
     */
    private int [ ] playingIndex = new int [1];
    /**
     * Flag telling if instance is loaded or not
     */
    private boolean loaded;

    /**
     * Creates a new instance of the sound player
     * @param numPlayers ignored; a single player is always used
     */
    public SoundPlayer (int numPlayers)
    {

        // Counts down from 1, so the body runs once, for slot 0. A playingIndex of -1 means no
        // sound is held.
        for (int i = 1; i --> 0 ;)
        {
            volume[i] = 100;
            playingIndex[i] = -1;
        }
    }


    /**
     * Create the player.
     * @param p player closed if creating the new one fails
     * @param lpPath resource path of the sound
     * @param type index into mimeTypes
     * @return the realized player, or null on failure
     */
    private Player createPlayer (Player p, String lpPath,  int type)
    {
        try
        {
            // The player is realized here so play only has to prefetch and start. On any failure
            // null is returned.
            p = Manager.createPlayer (this.getClass().getResourceAsStream(lpPath),
                                      mimeTypes [type]);
            p.realize ();
        }
        catch (Throwable t)
        {
            // If Manager.createPlayer itself throws, p is still the player passed in, so that one
            // is closed.
            if (p != null)
            {
                p.close();
            }

            p = null;
        }
        return p;
    }


    private void releasePlayer (int i)
    {
        // only the single player at index 0 is managed
        if (players[0] != null)
        {
            // try to stop player
            try
            {
                int state = players[0].getState ();
                // Stop failures are swallowed so the player is always closed and its slot cleared.
                if (state == Player.STARTED || state == Player.PREFETCHED)
                {
                    players[0].stop ();
                }
            }
            catch (Throwable t) {}
            // close player
            players [0].close ();
            // release handle
            players [0] = null;
            // set not playing
            playingIndex [0] = -1;
        }
    }


    /**
     * Closes / releases all players
     */
    public final void releaseAll ()
    {
        for (int i = players.length; i --> 0   ; )
        {
            releasePlayer (i);
        }
    }


    /**
     * Sets the volume to the maximum level and applies it to the current player if it is playing
     * @param volumeIndex ignored
     */
    public final void applyVolume (int volumeIndex)
    {
        // update player volume array
        volume[0] = 100;
        // only a started player gets the new volume
        if (players [0] != null && players [0].getState () == Player.STARTED)
        {
            // apply the volume
            VolumeControl vc = (VolumeControl) players [0].getControl ("VolumeControl");
            if (vc != null)
            {
                vc.setLevel (volume[0]);
            }
        }
    }

    /**
     * Plays a sound
     * @param index index of the sound
     * @param nrLoops loop count of the player
     * @return true if operation succeeded or was ignored, else false
     *
     */
    public final boolean play (int index, int nrLoops)
    {

        if(!GameMidlet.canvas.soundEnabled)
        	return true;
    	
        // if the player is disabled
        if (!enabled || !loaded)
        {
            return true;
        }
        // if the player is muted
        if (volume[0] == 0)
        {
            return true;
        }

        // if the player to be played is different than the current one
        if (playingIndex[0] != index)
        {
            // deallocate the old player playing
            releasePlayer(0);
            // allocate the new player with the new  sound
            players [0] = createPlayer (players [0], names [index], types[index]);
        }
        else
        {
            try
            {
                // stop the player
                players [0].stop ();
                // rewind it
                players [0].setMediaTime (-1);
            }
            catch (Throwable  t) {  }
        }
        // operation failed, we have no player
        if (players [0] == null)
        {
            // False comes only from a missing player or a failed start. The disabled, unloaded and
            // muted cases return true.
            return false;
        }
        players [0].setLoopCount (nrLoops);
        // start the player
        try
        {
            players [0].prefetch ();
            // Volume is set before start so the sound does not begin at another level.
            VolumeControl vc = (VolumeControl) players [0].getControl ("VolumeControl");
            if (vc != null)
            {
                vc.setLevel (volume[0]);
            }

            players [0].start ();
        }
        catch (Throwable t)
        {
            // Clearing the index makes the next play of this sound build a fresh player instead of
            // reusing this one.
            playingIndex [0] = -1;
            return false;
        }
        // sound started
        playingIndex [0] = index;
        return true;
    }


    /**
     * Prepares the player for playing a series of sounds,
     * releasing the player if it holds a sound of the old set.
     *
     * @param srcData array of resource paths
     * @param types type of each file
     * @param group group of each file
     * @return true
     */
    public final boolean load (String []srcData, byte [] types, byte [] group)
    {

    	// Reloading drops the player if it holds an index from the old set, because the same index
    	// would name a different file in the new set.
    	if(loaded)
    	{
            for (int i = groups.length; i --> 0;)
            {
                if (playingIndex[0] == i)
                {
                    playingIndex[0] = -1;
                    releasePlayer (i);
                }
            }
    		groups = null; 
    		loaded = false;
    	} 
    	
        // The arrays are kept by reference; names, types and groups must have the same length.
        this.groups = group;
        this.names = srcData;
        this.types = types;
        loaded = true;
        return true;
    }
}
