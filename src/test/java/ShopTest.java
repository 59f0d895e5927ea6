/*
 * Drives the SMS purchase pages of SmsPurchasePage over a new stage-1 game made before each test.
 * The page on show is the static screenState, read by page(). Item pages 2 to 4 open from the shop
 * list, page 1, and a paid send moves on to pages 6 to 8, which close back to 0 on their own. Paid
 * sends are faked by answering the page while its sending flag is up, and the busy-line test holds
 * the emulator's Connection on a semaphore.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * J28-J34: the SMS shop, the revive offer, the stage lock and the purchase record. The host has no sms: connection,
 * so every send fails; a paid SMS is the test's own setSendResult(true), with the sender's own answer held back.
 */
public class ShopTest {
    @BeforeClass
    public static void launch() throws Exception {
        Game.launch();
    }

    @Before
    public void playStageOne() throws Exception {
        Game.newGame();
    }

    private static int page() throws Exception {
        return Game.num("SmsPurchasePage:.screenState");
    }

    /** Presses send and lets the send fail, as every send does on this host. */
    private static void sendFails() throws Exception {
        // press takes about 260 ms, so sending is still up when it returns, and it must drop
        // within 5 s.
        Game.press(-6);
        assertTrue(Game.flag("screen.purchasePage.sending"));
        assertTrue(Game.await(() -> !Game.flag("screen.purchasePage.sending"), 5000));
    }

    /** Presses send and answers it as paid. */
    private static void sendPaid() throws Exception {
        Object sender = Game.get("screen.purchasePage.sender");
        // Without the callback, the sender's own failed answer cannot reach the page and undo the
        // faked one.
        Game.put(sender, "callback", null);
        // Pressed but not yet released, so setSendResult can be called while sending is still
        // true.
        Game.display().keyPressed(-6);
        assertTrue(Game.await(() -> Game.flag("screen.purchasePage.sending"), 2000));
        Game.call("screen.purchasePage", "setSendResult", true);
        Game.display().keyReleased(-6);
        assertTrue(Game.await(() -> !Game.flag("screen.purchasePage.sending"), 5000));
        // The callback is put back only once the sender is no longer pending, so its late answer
        // stays away from the page.
        Game.await(() -> !(Boolean) Game.of(sender, "pending"), 2000);
        Game.put(sender, "callback", Game.get("screen.purchasePage"));
    }

    private static void openItem(int index) throws Exception {
        Game.press(35);
        assertEquals(1, page());
        Game.set("screen.purchasePage.cursor", (byte) index);
        Game.press(-5);
    }

    @Test
    public void j28_hashOpensTheShopWhichBrowsesAndReturns() throws Exception {
        Game.press(35);
        assertEquals(1, page());
        int x = Game.num("screen.world.player.posX");
        Game.press(-1);
        assertEquals("up from the first item wraps to the third", 2, Game.num("screen.purchasePage.cursor"));
        // Down from 2 wraps back to 0, so select opens item 0's page.
        Game.press(-2);
        Game.press(-5);
        assertEquals("the life pack page", 2, page());
        Game.press(-7);
        assertEquals(1, page());
        Game.press(35);
        assertEquals(0, page());
        assertEquals("the world stood still", x, Game.num("screen.world.player.posX"));
    }

    @Test
    public void j29_aFailedSendChangesNothingAndAPaidOneAddsThreeLives() throws Exception {
        Game.set("SmsPurchasePage:.bonusPoints", 0);
        openItem(0);
        assertEquals(2, page());
        sendFails();
        assertEquals(2, page());
        assertEquals(0, Game.num("SmsPurchasePage:.bonusPoints"));
        assertEquals(0, ((int[]) Game.get("SmsPurchasePage:.soldCounts"))[0]);
        sendPaid();
        assertEquals(6, page());
        // A paid item 0 adds three lives to bonusPoints; once the page has closed, a frame later
        // the player has 6 lives and the record holds 3.
        assertEquals(3, Game.num("SmsPurchasePage:.bonusPoints"));
        assertTrue(Game.await(() -> page() == 0, 5000));
        Thread.sleep(300);
        assertEquals(6, Game.num("screen.world.player.lives"));
        assertEquals(3, Game.savedBonusPoints());
    }

    @Test
    public void j29_aSenderWokenWithoutARequestStillSendsTheNextOne() throws Exception {
        // A fresh sender is built apart from the page's; notifyAll on its monitor wakes anything
        // waiting on it while no request is set.
        Object sender = Game.type("SmsSender").getConstructor().newInstance();
        Thread.sleep(200);
        synchronized (sender) {
            sender.notifyAll();
        }
        Thread.sleep(200);
        assertTrue((Boolean) sender.getClass().getMethod("send", String.class, String.class, String.class).invoke(sender, "1", "text", null));
        assertTrue("the send was tried and answered", Game.await(() -> !(Boolean) Game.of(sender, "pending"), 3000));
    }

    @Test
    public void j29_aSendWhileOneIsOnTheLineAnswersBusyAtOnce() throws Exception {
        Object sender = Game.get("screen.purchasePage.sender");
        Game.put(sender, "callback", null);
        // With no permits, a send through the emulator's Connection waits on the semaphore and
        // sets Connection.onLine meanwhile.
        Connection.line = new Semaphore(0);
        try {
            assertTrue((Boolean) Game.call("screen.purchasePage.sender", "send", "1", "first", null));
            assertTrue(Game.await(() -> Connection.onLine, 5000));
            // The second send runs on its own thread, so a blocked call fails the test by timeout
            // after 2 s instead of hanging it; it must answer false.
            FutureTask<Object> second = new FutureTask<>(
                    () -> Game.call("screen.purchasePage.sender", "send", "1", "second", null));
            new Thread(second).start();
            assertEquals(false, second.get(2, TimeUnit.SECONDS));
        } finally {
            // One permit lets the first send finish before the line is reset and the callback
            // restored.
            Connection.line.release();
            Game.await(() -> !(Boolean) Game.of(sender, "pending"), 2000);
            Connection.line = null;
            Game.put(sender, "callback", Game.get("screen.purchasePage"));
        }
    }

    @Test
    public void j30_theWarGodSetDoublesAttackAndDefenceFromTheNextStage() throws Exception {
        openItem(1);
        assertEquals(3, page());
        sendPaid();
        assertTrue(Game.flag("SmsPurchasePage:.secondItemDone"));
        assertEquals(7, page());
        assertTrue(Game.await(() -> page() == 0, 5000));
        // The set takes effect only when a stage loads: attack stays 100 now and becomes 200, with
        // defence 120, after load(1).
        assertEquals(100, Game.num("screen.world.player.attackPower"));
        Game.load(1);
        assertEquals(200, Game.num("screen.world.player.attackPower"));
        assertEquals(120, Game.num("screen.world.player.defense"));
        openItem(1);
        assertEquals("already owned", 7, page());
        assertTrue(Game.await(() -> page() == 0, 5000));
    }

    @Test
    public void j31_unlimitedRageFillsEnergyForOneStage() throws Exception {
        openItem(2);
        assertEquals(4, page());
        sendPaid();
        assertEquals(8, page());
        assertTrue(Game.await(() -> page() == 0, 5000));
        // Unlimited rage shows as energyLevel 3; after the next stage loads, thirdItemDone is off
        // and a level set to 0 stays 0.
        assertTrue(Game.await(() -> Game.num("screen.world.player.energyLevel") == 3, 2000));
        Game.load(1);
        assertFalse(Game.flag("SmsPurchasePage:.thirdItemDone"));
        Game.set("screen.world.player.energyLevel", 0);
        Thread.sleep(300);
        assertEquals(0, Game.num("screen.world.player.energyLevel"));
    }

    @Test
    public void j32_theReviveOfferRevivesInPlaceWhenPaid() throws Exception {
        Game.set("SmsPurchasePage:.bonusPoints", 0);
        // With two deaths already, this third one brings the revive offer, page 5.
        Game.set("screen.world.player.deaths", 2);
        Game.set("screen.world.player.hp", 0);
        assertTrue(Game.await(() -> page() == 5, 5000));
        sendFails();
        assertEquals(5, page());
        sendPaid();
        // A paid revive closes the page, adds 3 lives and brings the player back to 1000 health
        // without leaving play, state 14.
        assertEquals(0, page());
        assertEquals(3, Game.num("SmsPurchasePage:.bonusPoints"));
        assertTrue(Game.await(() -> Game.num("screen.world.player.hp") == 1000, 5000));
        assertEquals(14, Game.state());
    }

    @Test
    public void j33_stageTwoStaysLockedUntilPaid() throws Exception {
        Game.set("SmsPurchasePage:.tick", 300);
        Game.set("screen.world.stageIndex", 2);
        Game.set("screen.world.state", 13);
        Thread.sleep(1000);
        assertEquals("the lock page stops the loading", 13, Game.state());
        sendFails();
        assertFalse(Game.flag("SmsPurchasePage:.firstPackBought"));
        assertEquals(13, Game.state());
        Game.press(-7);
        assertEquals("back to the menu", 3, Game.state());
        assertEquals(0, Game.num("SmsPurchasePage:.tick"));

        // Paid this time: firstPackBought turns on, the loading goes on to stage 2, and the first
        // boolean in the purchase record is true.
        Game.set("SmsPurchasePage:.tick", 300);
        Game.set("screen.world.state", 13);
        Thread.sleep(500);
        assertEquals(13, Game.state());
        sendPaid();
        assertTrue(Game.flag("SmsPurchasePage:.firstPackBought"));
        assertTrue(Game.await(() -> Game.state() == 14, 30000));
        assertEquals(2, Game.num("screen.world.stageIndex"));
        assertTrue(Game.record("ttttttttsms").readBoolean());
    }

    @Test
    public void j34_destroyAppSavesTheLivesLeft() throws Exception {
        Game.set("SmsPurchasePage:.bonusPoints", 5);
        Game.set("screen.world.player.deaths", 1);
        // An empty path makes Game.get return the MIDlet itself, so destroyApp is called on it;
        // with 5 lives bought and 1 death, 5 - 1 = 4 lives are saved.
        Game.call("", "destroyApp", true);
        assertEquals(4, Game.savedBonusPoints());
    }
}
