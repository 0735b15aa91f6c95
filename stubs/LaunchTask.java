/**
 * Stand-in for the SMS billing sender of the ad screen (state 100). No billing service is
 * reached: every request is answered unpaid, so nothing that lets play start is changed.
 */
public class LaunchTask implements Runnable {

    private final GameCanvas canvas;

    private final int request;

    public LaunchTask(GameCanvas canvas, int request) {
        this.canvas = canvas;
        this.request = request;
    }

    public void run() {
        System.out.println("LaunchTask: request " + request + " of " + canvas + " unpaid");
    }
}
