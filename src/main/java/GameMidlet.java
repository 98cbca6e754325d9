/*
 * MIDlet entry point: the constructor stores the instance in app and loads the sound list into a
 * single SoundPlayer. startApp creates the GameCanvas on the first start and calls showNotify on
 * later resumes, and pauseApp forwards to hideNotify.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	
    static GameMidlet app;
    static GameCanvas canvas = null;
    public static SoundPlayer sound = null;
    private static final String [] soundFiles = new String [] {
        "/m.mid",
    	"/w.mid",
        "/d.wav",
    };

    /**
     * Each value indexes SoundPlayer's MIME list, where 0 is MIDI and 1 is WAV, matching the file
     * extensions.
     */
    private static final byte [] soundTypes = new byte [] {
        0, 
        0,
        1,
    };

    private static final byte [] soundGroups = new byte [] {
        0,
        1,
        2
    };
    
    
    /** Creates a new instance of the MIDlet */
    public GameMidlet() {
        app = this;
        sound = new SoundPlayer(1);
        sound.load(soundFiles, soundTypes, soundGroups);
    }
    
    static void quit ()
    {
        app.destroyApp(true);
        app.notifyDestroyed(); 
    }
    
    public void destroyApp(boolean param) {
    }

    public void pauseApp() {
        canvas.hideNotify();
    }
    
    public void startApp() {
        if (canvas == null)
        {
            canvas = new GameCanvas();
        }
        else
        {
            canvas.showNotify();
        }
        
        Display.getDisplay(app).setCurrent(canvas);
    }
}
