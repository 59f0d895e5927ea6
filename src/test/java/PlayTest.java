/*
 * Exercises play on stage 1. One game is launched for the class, and Game.newGame runs before each
 * test, so each test starts from a fresh new game. Enemies and props are objects in
 * screen.world.actors and screen.world.props, moved or changed with Game.put, so a fight can be
 * set up beside the player without walking there. Key codes are device codes that
 * GameScreen2.mapKeyCode turns into game key bits, as RulesTest lists them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** J12-J19 and J25-J27: the player in stage 1, the enemies, the props, pause, the in-game menu and death. */
public class PlayTest {
    @BeforeClass
    public static void launch() throws Exception {
        Game.launch();
    }

    @Before
    public void playStageOne() throws Exception {
        Game.newGame();
    }

    /** Puts actor 0 of the area just in front of the player, facing it, and returns it. */
    private static Object enemyInFront(int health) throws Exception {
        // Actor 0 is placed 30 px right of the player on the same row; health and maxHealth are
        // set alike so the enemy starts full.
        Object a = Game.actors().elementAt(0);
        Game.put(a, "posX", Game.num("screen.world.player.posX") + 30);
        Game.put(a, "posY", Game.num("screen.world.player.posY"));
        Game.put(a, "health", health);
        Game.put(a, "maxHealth", health);
        return a;
    }

    private static int health(Object actor) throws Exception {
        return (Integer) Game.of(actor, "health");
    }

    @Test
    public void j12_directionKeysWalkAndADoubleTapDashes() throws Exception {
        int x = Game.num("screen.world.player.posX");
        int y = Game.num("screen.world.player.posY");
        // The key is pressed without release so that the walking state, 1, can be seen while it is
        // held.
        Game.display().keyPressed(-4);
        assertTrue(Game.await(() -> Game.num("screen.world.player.state") == 1, 1000));
        Thread.sleep(500);
        Game.display().keyReleased(-4);
        assertTrue("walks right", Game.num("screen.world.player.posX") >= x + 15);
        Game.hold(-1, 3);
        assertTrue("walks up", Game.num("screen.world.player.posY") < y);
        // A tap followed at once by a second press of right is a double tap, and the player dashes
        // in state 14.
        Game.press(-4);
        Game.display().keyPressed(-4);
        assertTrue(Game.await(() -> Game.num("screen.world.player.state") == 14, 1000));
        Game.display().keyReleased(-4);
    }

    @Test
    public void j12_theCameraFollowsAndStopsAtTheAreaEdge() throws Exception {
        int camera = Game.num("screen.world.cameraX");
        Game.hold(-4, 15);
        assertTrue("the camera scrolls with the player", Game.num("screen.world.cameraX") < camera);
        // Starting 10 px short of the right edge, five frames of walking must leave the camera
        // stopped at -(mapWidth - 176) and the player pushed back to at least 40 px inside
        // stageRight.
        Game.set("screen.world.player.posX", Game.num("screen.world.stageRight") - 10);
        Game.hold(-4, 5);
        assertEquals(-(Game.num("screen.world.mapWidth") - 176), Game.num("screen.world.cameraX"));
        int x = Game.num("screen.world.player.posX");
        assertTrue("the area wall holds the player in", x <= Game.num("screen.world.stageRight") - 40 && x > 850);
    }

    @Test
    public void j13_fireHitsTheEnemyInFrontAndFillsEnergy() throws Exception {
        Object enemy = enemyInFront(5000);
        int energy = Game.num("screen.world.player.energyBar");
        Game.press(-5);
        assertTrue(Game.await(() -> Game.num("screen.world.player.state") == 6, 1000));
        assertTrue(Game.await(() -> health(enemy) < 5000, 2000));
        assertTrue(Game.num("screen.world.player.energyBar") >= energy + 20);
    }

    @Test
    public void j14_aJumpAttackKnocksTheEnemyDown() throws Exception {
        Object enemy = enemyInFront(5000);
        // The jump attack lands 70 px ahead and 15 px up, so the enemy is moved there from its
        // place in front.
        Game.put(enemy, "posX", Game.num("screen.world.player.posX") + 70);
        Game.put(enemy, "posY", Game.num("screen.world.player.posY") - 15);
        Game.press(51);
        assertTrue("knocked down", Game.await(() -> (Integer) Game.of(enemy, "state") == 7, 3000));
        assertTrue(health(enemy) < 5000);
    }

    @Test
    public void j15_theSuperSkillSpendsALevelAndHitsTheLane() throws Exception {
        Object enemy = enemyInFront(5000);
        // With energyLevel 0 the skill key does nothing and the player stays idle in state 0.
        Game.press(57);
        assertEquals("no rage, no skill", 0, Game.num("screen.world.player.state"));
        Game.set("screen.world.player.energyLevel", 1);
        // One level is spent at once, turning on skill1Active, whose strike reaches the enemy in
        // the lane.
        Game.press(57);
        assertEquals(0, Game.num("screen.world.player.energyLevel"));
        assertTrue(Game.await(() -> Game.flag("screen.world.player.skill1Active"), 3000));
        assertTrue(Game.await(() -> health(enemy) < 5000, 3000));
    }

    @Test
    public void j16_sevenPicksUpCoinsAndFood() throws Exception {
        Game.set("screen.world.player.hp", 500);
        // Items lying in the area are kept in the items vector of props[0].
        Vector<Object> items = (Vector<Object>) Game.of(((Object[]) Game.get("screen.world.props"))[0], "items");
        // Enemy's public constructor takes x, y, a flag, a kind and the world, and also builds
        // pickups: kind 7 is taken as 500 score and kind 5 as 300 health, as the checks below
        // show.
        Constructor<?> make = Game.type("Enemy").getConstructors()[0];
        Object coin = make.newInstance(Game.num("screen.world.player.posX") + 10, Game.num("screen.world.player.posY"), true, 7, Game.get("screen.world"));
        Object bun = make.newInstance(Game.num("screen.world.player.posX") + 10, Game.num("screen.world.player.posY"), true, 5, Game.get("screen.world"));
        items.addElement(coin);
        items.addElement(bun);
        Thread.sleep(300);
        Game.press(55);
        assertTrue(Game.await(() -> !(Boolean) Game.of(coin, "active"), 2000));
        assertEquals(500, Game.num("screen.world.player.score"));
        assertFalse((Boolean) Game.of(bun, "active"));
        assertEquals(800, Game.num("screen.world.player.hp"));
    }

    @Test
    public void j17_zeroOpensTheItemsAndFireUsesOne() throws Exception {
        Object enemy = enemyInFront(5000);
        ((int[]) Game.get("screen.world.player.itemCounts"))[0] = 1;
        // Key 48 opens the item list, player state 18; with one of item 0 held, fire uses it,
        // turning on skill5Active and leaving the count at 0.
        Game.press(48);
        assertTrue(Game.await(() -> Game.num("screen.world.player.state") == 18, 1000));
        Game.press(-5);
        assertTrue(Game.await(() -> Game.flag("screen.world.player.skill5Active"), 2000));
        assertEquals(0, ((int[]) Game.get("screen.world.player.itemCounts"))[0]);
        assertTrue(Game.await(() -> health(enemy) < 5000, 3000));
    }

    @Test
    public void j18_enemiesHitThePlayerAndAKillScores() throws Exception {
        Object enemy = enemyInFront(5000);
        // A full-health enemy left in front attacks on its own; up to 20 s are allowed for the
        // first hit.
        assertTrue("the enemy attacks", Game.await(() -> Game.num("screen.world.player.hp") < 1000, 20000));
        Game.set("screen.world.player.hp", 1000);
        enemy = enemyInFront(1);
        int reward = (Integer) Game.of(enemy, "coinReward");
        // At most five fire presses, 300 ms apart, stopping as soon as the 1-health enemy is dead.
        for (int i = 0; i < 5 && health(enemy) > 0; i++) {
            Game.press(-5);
            Thread.sleep(300);
        }
        // After newGame the score is 0, so it equals the kill's coinReward exactly.
        assertTrue(Game.await(() -> Game.num("screen.world.player.score") == reward, 3000));
        Object dead = enemy;
        assertTrue(Game.await(() -> !Game.actors().contains(dead), 10000));
    }

    @Test
    public void j18_finishedEnemiesSpentShotsAndTakenItemsAllGoInTheSameFrame() throws Exception {
        Game.set("SmsPurchasePage:.screenState", 1); // the shop stops the frame loop: the test runs one frame itself
        Vector<Object> actors = (Vector<Object>) Game.actors();
        assertTrue(actors.size() >= 3);
        Constructor<?> make = Game.type("Enemy").getConstructors()[0];
        Vector<Object> shots = (Vector<Object>) Game.of(actors.elementAt(0), "projectiles");
        Vector<Object> items = (Vector<Object>) Game.of(((Object[]) Game.get("screen.world.props"))[0], "items");
        Vector<Object> gone = new Vector<>();
        // Two spent shots go into actor 0's projectiles and four taken items into props[0].items,
        // each inactive. Because they sit side by side, a pass that skipped the element after each
        // removal would leave one behind.
        for (Vector<Object> spent : java.util.Arrays.asList(shots, shots, items, items, items, items)) {
            Object used = make.newInstance(0, 0, true, 7, Game.get("screen.world"));
            Game.put(used, "active", false);
            spent.addElement(used);
            gone.addElement(used);
        }
        gone.addElement(actors.elementAt(1));
        gone.addElement(actors.elementAt(2));
        Game.put(actors.elementAt(1), "done", true);
        Game.put(actors.elementAt(2), "done", true);
        // One call of handleInput stands for one frame; all eight objects must be gone after it.
        Game.call("screen.world", "handleInput");
        for (Object o : gone) {
            assertFalse(actors.contains(o) || shots.contains(o) || items.contains(o));
        }
    }

    @Test
    public void j19_aCrateBlocksTheWayUntilItIsBrokenAndDropsAnItem() throws Exception {
        Object crate = ((Object[]) Game.get("screen.world.props"))[1];
        // Every enemy is moved to x 100, out of the way, and the area bounds are set to 1800 and
        // 2400 so the player can stand by the crate.
        for (Object enemy : Game.actors()) {
            Game.put(enemy, "posX", 100);
        }
        for (String edge : new String[] { "stageLeft", "scrollMinX" }) {
            Game.set("screen.world." + edge, 1800);
        }
        for (String edge : new String[] { "stageRight", "mapWidth" }) {
            Game.set("screen.world." + edge, 2400);
        }
        Game.set("screen.world.player.posX", 1870);
        Game.set("screen.world.player.posY", 122);
        // A right press still counted as recent would turn the walk into a dash.
        assertTrue("no double tap pending: a walk, not a dash", Game.await(() -> Game.num("GameScreen2:.previousKeys") == 0, 2000));
        // Fifteen frames of walking right from 1870 must end short of the crate's edge at 1941.
        Game.hold(-4, 15);
        int x = Game.num("screen.world.player.posX");
        assertTrue("stopped at the crate at 1941", x < 1941 && x > 1870);
        // the weapon reaches the crate from the lane just below its footprint
        Game.set("screen.world.player.posY", 136);
        Game.set("screen.world.player.posX", 1905);
        // With timeLimit at 1, one fire press is expected to break the crate, which then holds one
        // dropped item.
        Game.put(crate, "timeLimit", 1);
        Game.press(-5);
        assertTrue(Game.await(() -> !(Boolean) Game.of(crate, "active"), 3000));
        assertEquals(1, ((Vector<?>) Game.of(crate, "items")).size());
        // Back in the blocked lane at the stop point, ten frames of walking now carry the player
        // more than 20 px past it.
        Game.set("screen.world.player.posY", 122);
        Game.set("screen.world.player.posX", x);
        Game.hold(-4, 10);
        assertTrue(Game.num("screen.world.player.posX") > x + 20);
    }

    @Test
    public void j25_rightSoftPausesAndResumes() throws Exception {
        Game.press(-7);
        assertEquals(8, Game.state());
        int x = Game.num("screen.world.player.posX");
        Game.hold(-4, 3);
        assertEquals(x, Game.num("screen.world.player.posX"));
        Game.press(-7);
        assertEquals(14, Game.state());
    }

    @Test
    public void j26_theInGameMenuResumesAndLeavesSavingThePurchases() throws Exception {
        // The left soft key opens the in-game menu, state 9, and select on its first entry resumes
        // play.
        Game.press(-6);
        assertEquals(9, Game.state());
        Game.press(-5);
        assertEquals(14, Game.state());
        Game.set("SmsPurchasePage:.bonusPoints", 5);
        Game.set("screen.world.player.deaths", 2);
        Game.press(-6);
        // Up and select leave for the main menu. Leaving takes the deaths off the bought lives, 5
        // - 2 = 3, and writes 3 to the purchase record.
        Game.press(-1);
        Game.press(-5);
        assertEquals(3, Game.state());
        assertEquals(3, Game.num("SmsPurchasePage:.bonusPoints"));
        assertEquals(3, Game.savedBonusPoints());
    }

    @Test
    public void j27_deathRespawnsThenOffersTheReviveThenGameOver() throws Exception {
        // A first death counts 1 and respawns the player idle with full health, 1000.
        Game.set("screen.world.player.hp", 0);
        assertTrue(Game.await(() -> Game.num("screen.world.player.deaths") == 1, 5000));
        assertTrue(Game.await(() -> Game.num("screen.world.player.state") == 0, 5000));
        assertEquals(1000, Game.num("screen.world.player.hp"));
        // With deaths at 2, the next death counts 3 and opens the revive offer, shop page 5; the
        // right soft key declines it, showing state 12 and then the main menu.
        Game.set("screen.world.player.deaths", 2);
        Game.set("screen.world.player.hp", 0);
        assertTrue(Game.await(() -> Game.num("SmsPurchasePage:.screenState") == 5, 5000));
        assertEquals(3, Game.num("screen.world.player.deaths"));
        Game.press(-7);
        assertEquals(12, Game.state());
        assertTrue(Game.await(() -> Game.state() == 3, 5000));
    }
}
