/*
 * Runs the game as a full-screen canvas whose own thread drives an endless loop. Each tick the
 * purchase page updates, then a synchronous repaint has it draw into a 176x208 off-screen image
 * that is copied to the screen. Key presses, key releases and hiding are forwarded to the purchase
 * page, and quit asks the MIDlet to end.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas implements Runnable {
    public GameMIDlet midlet;
    public Thread thread;
    public GameScreen2 world;
    public SmsPurchasePage purchasePage;
    public Graphics buffer;
    public Image backImage;

    public GameScreen(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        this.world = new GameScreen2(this);
        this.purchasePage = new SmsPurchasePage(this);
        this.thread = new Thread(this);
        this.thread.start();
        this.backImage = Image.createImage(176, 208);
        this.buffer = this.backImage.getGraphics();
    }

    public final void paint(Graphics graphics) {
        this.purchasePage.paint(this.buffer);
        // Anchor 20 is TOP|LEFT, so the back buffer is laid from the screen origin.
        graphics.drawImage(this.backImage, 0, 0, 20);
    }

    public final void run() {
        long frameStartTime = 0L;
        int frameCount = 1;
        int frameDelay = 100;
        for (;;) {
            if (frameCount == 1) {
                frameStartTime = System.currentTimeMillis();
            }
            this.purchasePage.update();
            repaint();
            serviceRepaints();
            // every fifth frame, adjust the sleep time to the measured cost of the last frames
            if (frameCount == 5) {
                long elapsed = System.currentTimeMillis() - frameStartTime;
                // The cast binds before the division, so the measured milliseconds are divided by
                // 5: elapsed 400 gives a 100 - 80 = 20 ms sleep, while elapsed 600 gives -20,
                // which is clamped to 1 ms.
                int targetFrameMs = 100 - (int) elapsed / 5;
                frameDelay = targetFrameMs < 1 ? 1 : targetFrameMs;
            }
            try {
                Thread.sleep(frameDelay);
            } catch (Exception e) {
                System.out.println("线程休息出错!" + e);
            }
            // The counter cycles 1 to 5, so timing restarts at frame 1 and the delay is recomputed
            // once per five frames.
            if (++frameCount > 5) {
                frameCount = 1;
            }
        }
    }

    public final void hideNotify() {
        this.purchasePage.pauseGame();
    }

    public final void showNotify() {
    }

    public final void quit() {
        this.midlet.notifyDestroyed();
    }

    public final void keyPressed(int key) {
        this.purchasePage.handleKey(key);
    }

    public final void keyReleased(int key) {
        this.purchasePage.handleKeyRelease(key);
    }
}
