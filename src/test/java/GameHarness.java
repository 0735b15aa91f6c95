import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Starts GameMidlet once per test JVM in MicroEmulator's Headless host (records kept in memory)
 * and drives the canvas that the MIDlet made current: keys in, then what it shows or holds.
 */
public class GameHarness {

    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Thread host = new Thread(new Runnable() {
                public void run() {
                    org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "--rms", "memory", "GameMidlet"});
                }
            });
            host.setDaemon(true);
            host.start();
            // The canvas is read from the MIDlet: a Display asked for from this thread while the
            // host is still starting the MIDlet can be a second one that never shows it.
            Field made = GameMidlet.class.getDeclaredField("canvas");
            made.setAccessible(true);
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end && (GameMidlet.app == null || made.get(GameMidlet.app) == null)) {
                Thread.sleep(50);
            }
            canvas = (GameCanvas) made.get(GameMidlet.app);
            waitState(20);
        }
        return canvas;
    }

    /** Starts the game and opens the main menu from the cover. */
    static void openMenu() throws Exception {
        start();
        key(-5);
        waitState(2);
    }

    /** A press and its release, each as the host delivers it, a few frames apart. */
    static void key(int code) throws Exception {
        canvas.keyPressed(code);
        Thread.sleep(60);
        canvas.keyReleased(code);
        Thread.sleep(60);
    }

    static void keys(int... codes) throws Exception {
        for (int code : codes) {
            key(code);
        }
    }

    static Object get(String name) throws Exception {
        return field(name).get(canvas);
    }

    static int getInt(String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    static boolean getBool(String name) throws Exception {
        return ((Boolean) get(name)).booleanValue();
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(canvas, value);
    }

    private static Field field(String name) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static int state() throws Exception {
        return getInt("menuState");
    }

    static void waitState(int state) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (state() != state && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        if (state() != state) {
            throw new AssertionError("state " + state() + ", expected " + state);
        }
    }

    static void waitFor(String field, boolean value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (getBool(field) != value && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        if (getBool(field) != value) {
            throw new AssertionError(field + " is not " + value);
        }
    }

    /** Paints the canvas into an off-screen 240x320 image and returns its pixels. */
    static int[] screen() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        synchronized (canvas) {
            canvas.paint(g);
        }
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    static int pixel(int[] screen, int x, int y) {
        return screen[y * 240 + x] & 0xffffff;
    }
}
