/*
 * Shows the title, progress, arcade counters and sound state as four markup lines on a black
 * background, with particles drawn over them. The constructor builds the bitmap font and the exit
 * command. On the first show, showNotify loads store "B"; each show with no running thread starts
 * music and an update thread that calls ParticleSystem.updateAll and repaints every 50 ms until
 * hideNotify clears thread. keyPressed changes progress, a counter or the sound setting, and
 * writes store "B" after the first two.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's one screen. It draws four lines of markup text and the particles, takes the keys, and
 * runs the update thread while it is shown. Sound, saves and text reach it through
 * GameMidlet.canvas, which is set only after the constructor, so they start in showNotify.
 */
public class GameCanvas extends Canvas implements CommandListener, Runnable {

    /** Saved in store "B": progress, then arcadeCount ints of arcadeData. */
    int progress;
    int arcadeCount = 3;
    /**
     * Sized once from arcadeCount when the object is built, and keys 1 up to arcadeCount index it,
     * so both must change together.
     */
    int[] arcadeData = new int[arcadeCount];

    boolean soundEnabled = true;
    BitmapFont font;

    private StringTable strings = new StringTable();
    private TextRenderer text = new TextRenderer();
    private GameSaveStore saves = new GameSaveStore();
    private Random random = new Random();
    /** The update thread runs while it is the one held here; null stops it. */
    volatile Thread thread;
    /**
     * Makes the saved game load only on the first showNotify, so a resume keeps the values already
     * in memory.
     */
    private boolean started;

    public GameCanvas() {
        // /f.png holds one 5 pixel cell per printable ASCII character, from ' ' to '~'.
        short[] chars = new short[95];
        short[] xOffsets = new short[95];
        byte[] widths = new byte[95];
        // Counts i from 94 down to 0, so chars covers codes 32 to 126 and cell i starts at x = 5 *
        // i, e.g. 'A' (i 33) at x 165.
        for (int i = 95; i-- > 0;) {
            chars[i] = (short) (' ' + i);
            xOffsets[i] = (short) (i * 5);
            widths[i] = 5;
        }
        try {
            font = new BitmapFont(Image.createImage("/f.png"), chars, xOffsets, widths, 1, false);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        text.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        addCommand(new Command(strings.getString("exit"), Command.EXIT, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        GameMidlet.quit();
    }

    protected void showNotify() {
        if (!started) {
            started = true;
            if (GameSaveStore.canLoadGame("B")) {
                saves.loadGame("B");
            }
        }
        // A second showNotify while the thread runs starts nothing; after hideNotify it starts a
        // fresh thread and the music again.
        if (thread == null) {
            GameMidlet.sound.play(0, -1);
            thread = new Thread(this);
            thread.start();
        }
    }

    protected void hideNotify() {
        // The loop in run sees this within one 50 ms sleep and ends.
        thread = null;
        GameMidlet.sound.releaseAll();
    }

    public void run() {
        // Compares with the field rather than a flag, so an old thread also stops once a newer one
        // has replaced it.
        while (thread == Thread.currentThread()) {
            ParticleSystem.updateAll();
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        // Line pitch is the font height plus 2; with a 7 pixel font the rows start at y 4, 13, 22
        // and 31.
        int h = font.getHeight() + 2;
        g.setColor(0x000000);
        g.fillRect(0, 0, w, getHeight());
        g.setColor(0xFFFFFF);
        String arcade = strings.getString("arcade");
        for (int i = 0; i < arcadeCount; i++) {
            arcade += " " + arcadeData[i];
        }
        text.drawMarkup(strings.getString("title"), 4, 4, w, 0, h, g);
        text.drawMarkup(strings.getString("progress") + " " + progress, 4, 4 + h, w, 1, h, g);
        text.drawMarkup(arcade, 4, 4 + 2 * h, w, 2, h, g);
        text.drawMarkup(strings.getString("sound") + " " + strings.getString(soundEnabled ? "on" : "off"), 4, 4 + 3 * h, w, 3, h, g);
        ParticleSystem.drawAll(g);
    }

    protected void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == FIRE) {
            progress++;
            // Thirty particles burst from the centre with x and y values from -4 to 4; each colour
            // keeps red at 0xFF and blue at 0 while green drops from 0xCC by up to 0x7F, and the
            // last value is 10 to 19.
            for (int i = 30; i-- > 0;) {
                ParticleSystem.spawn(getWidth() / 2, getHeight() / 2, 0, random.nextInt(9) - 4,
                        random.nextInt(9) - 4, 3, 0xFFCC00 - random.nextInt(0x80) * 0x100, 10 + random.nextInt(10));
            }
            GameMidlet.sound.play(2, 1);
            saves.saveGame("B");
        } else if (keyCode >= KEY_NUM1 && keyCode < KEY_NUM1 + arcadeCount) {
            arcadeData[keyCode - KEY_NUM1]++;
            GameMidlet.sound.play(1, 1);
            saves.saveGame("B");
        } else if (keyCode == KEY_STAR) {
            soundEnabled = !soundEnabled;
            if (soundEnabled) {
                GameMidlet.sound.play(0, -1);
            } else {
                GameMidlet.sound.releaseAll();
            }
        }
    }
}
