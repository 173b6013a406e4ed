/*
 * Builds the canvas and game once, loads resources, shows the canvas, then runs a thread that
 * calls Display.frame about every 60 ms until Display.running turns false. Pausing forwards to
 * GameScreen.pauseGame.
 */
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game, loads its resources, shows the canvas and runs the frame loop
 * until Display.running turns false.
 */
public class CMidlet extends MIDlet implements Runnable {
    public static CMidlet instance;

    private Display canvas;
    private GameScreen game;

    public CMidlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp can run again after a pause, so this check keeps a second canvas, game and
        // thread from being made.
        if (canvas == null) {
            canvas = new Display();
            game = new GameScreen();
            game.loadResources();
            javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
            new Thread(this).start();
        }
    }

    protected void pauseApp() {
        GameScreen.pauseGame();
    }

    protected void destroyApp(boolean unconditional) {
        Display.running = false;
        GameMain.stopSound();
    }

    public void run() {
        while (Display.running) {
            long start = System.currentTimeMillis();
            try {
                canvas.frame(game);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A 20 ms frame sleeps 40 ms; one taking 58 ms or more still sleeps 5.
            long rest = 60 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
            }
        }
        // Reached once the loop ends on its own, so the MIDlet shuts itself down.
        destroyApp(true);
        notifyDestroyed();
    }
}
