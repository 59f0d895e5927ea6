/*
 * Checks the exit path on a freshly launched game: the exit entry asks first, no goes back to the
 * menu, and a confirmed exit ends the MIDlet with no purchase record written.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** J11: exit from the main menu. */
public class QuitTest {
    @Test
    public void j11_exitAsksThenEndsTheMidletWithoutSaving() throws Exception {
        Game.launch();
        Game.set("screen.world.state", 3);
        Game.set("screen.world.menuIndex", 5);
        Thread.sleep(200);
        Game.press(-5);
        assertEquals(7, Game.state());
        Game.press(-7);
        assertEquals("no goes back", 3, Game.state());
        Game.press(-1);
        Game.press(-5);
        // The left soft key confirms; MIDletBridge then holds a different MIDlet, and
        // listRecordStores returns null when no store exists.
        Game.press(-6);
        assertTrue(Game.await(() -> MIDletBridge.getCurrentMIDlet() != Game.midlet, 5000));
        String[] stores = RecordStore.listRecordStores();
        assertFalse(stores != null && java.util.Arrays.asList(stores).contains("ttttttttsms"));
    }
}
