import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start class the phone calls. It makes the one GameCanvas and shows it; the canvas ends the
 * MIDlet itself through destroyApp and notifyDestroyed, and opens its home link through
 * platformRequest on app.
 */
public class GameMidlet extends MIDlet {

    public static GameMidlet app;

    private GameCanvas canvas;

    public GameMidlet() {
        app = this;
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
