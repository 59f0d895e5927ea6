/*
 * Shows the game canvas on start, pauses the world on pause, and on destroy deducts player deaths
 * from the bonus points before saving records.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet {
    public GameScreen screen;

    public GameMIDlet() {
        screen = new GameScreen(this);
    }

    public final void startApp() throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(screen);
    }

    public final void pauseApp() {
        screen.world.pauseGame();
    }

    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // Deducts deaths but floors the result at zero: 5 points with 2 deaths saves 3, while 1
        // point with 3 deaths saves 0.
        SmsPurchasePage.bonusPoints = SmsPurchasePage.bonusPoints - screen.world.player.deaths > 0
                ? SmsPurchasePage.bonusPoints - screen.world.player.deaths
                : 0;
        SmsPurchasePage.saveRecords();
    }
}
