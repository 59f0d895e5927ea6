/*
 * Plays whole stages of the game to check five stage features: fight areas, stage ends, boss
 * fights, the bonus gate and the ending. The helpers set enemy health to zero, move the player and
 * feed input, then wait for a condition on the world's state. killAll, clearArea and walkOn build
 * on one another, so each clearArea call moves regionIndex on by one. The tests count regions and
 * read Game.state() and stageIndex to see stage changes. Each helper asserts its own goal, so a
 * test fails at the step where the game stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** J20-J24: fight areas, stage ends, boss dialogue and fights, the bonus stages and the ending. */
public class StageTest {
    /**
     * The game launches once for the class, and newGame starts over before each test, so no stage
     * or score carries over between tests.
     */
    @BeforeClass
    public static void launch() throws Exception {
        Game.launch();
    }

    @Before
    public void newGame() throws Exception {
        Game.newGame();
    }

    private static int region() throws Exception {
        return Game.num("screen.world.mapScene.regionIndex");
    }

    /** Ends every enemy of the area in front of the player through its own death. */
    private static void killAll() throws Exception {
        for (Object enemy : Game.actors()) {
            // Each enemy is moved 60 pixels right of the player before its health is zeroed. The
            // await then allows up to 15000 ms for the actor list to empty.
            Game.put(enemy, "posX", Game.num("screen.world.player.posX") + 60);
            Game.put(enemy, "health", 0);
        }
        assertTrue("the area is cleared", Game.await(() -> Game.actors().isEmpty(), 15000));
    }

    /** Clears the area, then walks on until the next area has spawned its enemies. */
    private static void clearArea() throws Exception {
        // The target region is read before the kill, because walking moves regionIndex on.
        int next = region() + 1;
        killAll();
        // && binds tighter than ||, so the walk stops once the next region has enemies or once
        // state leaves 14, as when a stage end starts a load.
        walkOn(() -> region() == next && !Game.actors().isEmpty() || Game.state() != 14);
    }

    /** Walks right, a screen at a time, until the check holds. */
    private static void walkOn(Game.Check until) throws Exception {
        // At most 60 steps are taken, and hp is reset to 1000 each step. posX is capped 60 short
        // of stageRight: with stageRight 2000 and posX 1950, the player lands at 1940.
        for (int i = 0; i < 60 && !until.ok(); i++) {
            Game.set("screen.world.player.hp", 1000);
            Game.set("screen.world.player.posX", Math.min(Game.num("screen.world.player.posX") + 100,
                    Game.num("screen.world.stageRight") - 60));
            Game.hold(-4, 2);
        }
        assertTrue(until.ok());
    }

    /** Walks up from below into the gate at x. */
    private static void walkUpInto(int x) throws Exception {
        Game.set("screen.world.player.posX", x);
        Game.set("screen.world.player.posY", 120);
        // At most 10 presses are made, stopping as soon as state leaves 14.
        for (int i = 0; i < 10 && Game.state() == 14; i++) {
            Game.hold(-1, 1);
        }
        assertEquals("the gate starts a load", 13, Game.state());
    }

    private static void readDialogue() throws Exception {
        assertTrue(Game.flag("screen.world.dialogOn"));
        int lines = ((String[]) Game.get("screen.world.dialogText")).length;
        // Each dialogue line gets three presses at most, so a four-line dialogue allows 12.
        for (int i = 0; i < 3 * lines && Game.flag("screen.world.dialogOn"); i++) {
            Game.press(-5);
        }
        assertFalse(Game.flag("screen.world.dialogOn"));
    }

    @Test
    public void j20_clearedAreasOpenOneAfterAnotherToTheNextStage() throws Exception {
        int left = Game.num("screen.world.stageLeft");
        killAll();
        assertTrue("the GO arrow shows", Game.await(() -> Game.get("screen.world.player.goImage") != null, 2000));
        walkOn(() -> !Game.actors().isEmpty());
        assertEquals(1, region());
        assertTrue(Game.num("screen.world.stageLeft") > left);
        clearArea();
        clearArea();
        clearArea();
        assertEquals(4, region());
        walkOn(() -> Game.state() == 13);
        assertEquals(2, Game.num("screen.world.stageIndex"));
        assertEquals("stage 2 is locked", 300, Game.num("SmsPurchasePage:.tick"));
    }

    @Test
    public void j20_stageTwoDrawsEachForegroundPieceAlongTheBottom() throws Exception {
        Game.load(2);
        Game.press(35);
        assertEquals("the shop holds the camera still", 1, Game.num("SmsPurchasePage:.screenState"));
        Image frame = Image.createImage(176, 208);
        Graphics g = frame.getGraphics();
        int[] pixel = new int[1];
        // The frame is filled with 0x123456 first, so a pixel that still has that colour means
        // nothing was drawn there. Pixel (10,200) lies 8 rows above the bottom of the 208-row
        // frame. The mask drops the alpha byte that getRGB returns.
        for (int x : new int[] { 0, 800, 1208, 1700 }) {
            Game.set("screen.world.cameraX", -x);
            Game.set("screen.world.cameraY", 208 - 320);
            g.setColor(0x123456);
            g.fillRect(0, 0, 176, 208);
            Game.call("screen.world.mapScene", "drawForeground", g, 2);
            frame.getRGB(pixel, 0, 1, 10, 200, 1, 1);
            assertNotEquals("the piece at x " + x, 0x123456, pixel[0] & 0xffffff);
        }
    }

    @Test
    public void j21_bossesTalkThenFightAndPayTheirReward() throws Exception {
        Game.load(2);
        clearArea();
        clearArea();
        clearArea();
        readDialogue();
        // The boss is taken to be the last actor spawned.
        Object boss = Game.actors().lastElement();
        assertEquals(7, Game.of(boss, "kind"));
        assertTrue((Boolean) Game.of(boss, "active"));
        int score = Game.num("screen.world.player.score");
        Game.put(boss, "health", 0);
        assertTrue(Game.await(() -> Game.num("screen.world.player.score") == score + 4000, 5000));
    }

    @Test
    public void j23_theStageOneGateLeadsToBonusStageFiveAndBack() throws Exception {
        clearArea();
        clearArea();
        killAll();
        walkUpInto(2250);
        // Loading the bonus stage may take up to 30000 ms.
        assertTrue(Game.await(() -> Game.state() == 14 && Game.num("screen.world.stageIndex") == 5, 30000));
        killAll();
        walkUpInto(770);
        assertTrue(Game.await(() -> Game.state() == 14 && Game.num("screen.world.stageIndex") == 1, 30000));
        assertFalse("the gate is used", Game.flag("screen.world.mapScene.gateOpen"));
        assertEquals(2, region());
        // The player comes back to region 2 beyond x 2222, not at the start of the stage.
        assertTrue(Game.num("screen.world.player.posX") > 2222);
    }

    @Test
    public void j24_clearingStageFourEndsTheGame() throws Exception {
        Game.load(4);
        clearArea();
        clearArea();
        clearArea();
        readDialogue();
        killAll();
        // Stage four's clear must reach state 11, with stageIndex back at 1, before state 3
        // follows.
        assertTrue(Game.await(() -> Game.state() == 11, 20000));
        assertEquals(1, Game.num("screen.world.stageIndex"));
        assertTrue(Game.await(() -> Game.state() == 3, 8000));
    }
}
