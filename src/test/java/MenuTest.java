/*
 * Walks one launched game through start-up and the menus in a fixed order. Each test picks up the
 * screen the one before left, and name order puts j07a between j04 and j08. Screens are told apart
 * by the number in screen.world.state. Game.press holds a key about 180 ms and then waits 80 ms,
 * so most checks made right after a press already see the frame that handled it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J1-J10 and J5-J7: launch, the music prompt, the cartoon, the main menu and its pages, new game, save and continue. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void launch() throws Exception {
        // Game.start rather than Game.launch, so j01 can still see state 0 before the music prompt
        // appears.
        Game.start();
    }

    @Test
    public void j01_launchShowsTheLogoThenTheMusicPrompt() throws Exception {
        assertEquals(0, Game.state());
        assertEquals("YOUR_SMS_COMMAND1", ((String[]) Game.get("screen.purchasePage.messages"))[0]);
        assertFalse(Game.flag("SmsPurchasePage:.firstPackBought"));
        assertTrue(Game.await(() -> Game.get("screen.world.logoImg") != null, 5000));
        assertTrue(Game.await(() -> Game.state() == 2, 15000));
    }

    @Test
    public void j02_leftSoftKeyTurnsTheMusicOn() throws Exception {
        Game.press(-6);
        // The left soft key answers the prompt with music on and goes on to the cartoon, state 10.
        assertTrue(Game.await(() -> Game.state() == 10, 2000));
        assertTrue(Game.flag("screen.world.musicOn"));
    }

    @Test
    public void j03_theCartoonPlaysThenTheTitleOpensTheMenu() throws Exception {
        Game.press(-5);
        assertEquals("the cartoon cannot be skipped", 10, Game.state());
        assertTrue(Game.await(() -> Game.state() == 1, 30000));
        // The outcome is not asserted, so after at most 5 s the select press goes ahead whether or
        // not the title has counted 15 frames.
        Game.await(() -> Game.num("screen.world.frameCounter") >= 15, 5000);
        Game.press(-5);
        assertTrue(Game.await(() -> Game.state() == 3, 2000));
    }

    @Test
    public void j04_theMainMenuWrapsAround() throws Exception {
        // With six entries, up from index 0 wraps to 5; down then wraps 5 back to 0, and the 56
        // key moves on to 1.
        Game.press(-1);
        assertEquals(5, Game.num("screen.world.menuIndex"));
        Game.press(-2);
        Game.press(56);
        assertEquals(1, Game.num("screen.world.menuIndex"));
    }

    @Test
    public void j07a_continueWithoutARecordShowsNoSave() throws Exception {
        // menuIndex is still 1 from j04, so select opens continue; with no save it shows state 15.
        Game.press(-5);
        assertTrue(Game.await(() -> Game.state() == 15, 2000));
        Game.press(-7);
        assertTrue(Game.await(() -> Game.state() == 3, 2000));
        // Any exception fails the test; once it passes no save store is left, so the record j11
        // reads is the one its new game writes.
        javax.microedition.rms.RecordStore.deleteRecordStore("zhanguozhengba"); // throws while the game holds it open
    }

    @Test
    public void j08_optionsTurnTheMusicOff() throws Exception {
        Game.set("screen.world.menuIndex", 2);
        Game.press(-5);
        assertEquals(4, Game.state());
        Game.press(-2);
        Game.press(-5);
        assertFalse(Game.flag("screen.world.musicOn"));
        Game.press(-7);
        assertEquals(3, Game.state());
    }

    @Test
    public void j09_helpPagesTurnAndWrap() throws Exception {
        Game.set("screen.world.menuIndex", 3);
        Game.press(-5);
        assertEquals(5, Game.state());
        // On the help screen menuIndex holds the page: right turns 0 to 1, and the two left
        // presses below go from 1 to 0 and then wrap to 5.
        Game.press(-4);
        assertEquals(1, Game.num("screen.world.menuIndex"));
        Game.press(-3);
        Game.press(-3);
        Thread.sleep(200);
        assertEquals("page 0 back wraps to the last of six", 5, Game.num("screen.world.menuIndex"));
        Game.press(-7);
        assertEquals(3, Game.state());
    }

    @Test
    public void j10_aboutGoesBackToTheMenu() throws Exception {
        Game.set("screen.world.menuIndex", 4);
        Game.press(-5);
        assertEquals(6, Game.state());
        Game.press(-7);
        assertEquals(3, Game.state());
    }

    @Test
    public void j11_newGameLoadsStageOneAndSavesIt() throws Exception {
        Game.set("screen.world.menuIndex", 0);
        // Stage 3 and a score of 777 are set first so the checks below show that a new game resets
        // both.
        Game.set("screen.world.stageIndex", 3);
        Game.set("screen.world.player.score", 777);
        Game.press(-5);
        assertTrue(Game.await(() -> Game.state() == 13, 2000));
        assertTrue(Game.await(() -> Game.state() == 14, 30000));
        assertEquals(1, Game.num("screen.world.stageIndex"));
        assertEquals(1000, Game.num("screen.world.player.hp"));
        assertEquals("a new game starts with no score", 0, Game.num("screen.world.player.score"));
        assertEquals(1, Game.record("zhanguozhengba").readInt());
    }

    @Test
    public void j12_eachStageStartSavesThePlayerAndContinueReadsItBack() throws Exception {
        Game.set("screen.world.player.energyBar", 120);
        Game.set("screen.world.player.energyLevel", 2);
        Game.set("screen.world.player.deaths", 1);
        ((int[]) Game.get("screen.world.player.itemCounts"))[1] = 4;
        Game.set("screen.world.player.score", 5300);
        // Loading a stage writes the save, so the record read below holds the values set above.
        Game.load(3);
        DataInputStream in = Game.record("zhanguozhengba");
        // Read in order: stage 3, energy bar 120, level 2, deaths 1, then 0, the 4 put in
        // itemCounts[1], a true flag, score 5300 and a trailing 0.
        assertEquals(3, in.readInt());
        assertEquals(120, in.readInt());
        assertEquals(2, in.readInt());
        assertEquals(1, in.readInt());
        assertEquals(0, in.readInt());
        assertEquals(4, in.readInt());
        assertTrue(in.readBoolean());
        assertEquals(5300, in.readInt());
        assertEquals(0, in.readInt());

        // Everything is cleared and the menu is forced onto continue, so the values seen after
        // loading can only have come from the record.
        Game.set("screen.world.player.score", 0);
        Game.set("screen.world.player.deaths", 0);
        Game.set("screen.world.stageIndex", 1);
        Game.set("screen.world.state", 3);
        Game.set("screen.world.menuIndex", 1);
        Thread.sleep(200);
        Game.press(-5);
        assertTrue(Game.await(() -> Game.state() == 13, 2000));
        assertTrue(Game.await(() -> Game.state() == 14, 30000));
        assertEquals(3, Game.num("screen.world.stageIndex"));
        assertEquals(5300, Game.num("screen.world.player.score"));
        assertEquals(1, Game.num("screen.world.player.deaths"));
        assertEquals(4, ((int[]) Game.get("screen.world.player.itemCounts"))[1]);
    }
}
