/*
 * Calls the game's rule methods one at a time through Game.call, with the MIDlet started but not
 * driven, and checks their results on small hand-picked inputs. The rules covered are damage and
 * healing, foot-box collision, dialogue wrapping, framed drawing, SMS text splitting, key mapping
 * and the purchase record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, called on the game's own classes as the host loads them. */
public class RulesTest {
    @BeforeClass
    public static void launch() throws Exception {
        Game.start();
    }

    private static int num(String type, String method, Object... args) throws Exception {
        return (Integer) Game.call(type + ":", method, args);
    }

    private static boolean hits(int... box) throws Exception {
        return (Boolean) Game.call("GameUtils:", "checkCollision", box[0], box[1], box[2], box[3], box[4], box[5], box[6], box[7], box[8]);
    }

    @Test
    public void damageFloorsAtZeroAndHealingCapsAtTheMaximum() throws Exception {
        // The cases fit 1000 - 100 x 30 / 60 = 950 and 1000 - 3000 / 120 = 975; 40 - 100 would be
        // negative and is held at 0.
        assertEquals("100 power x 30 over defence 60", 950, num("Player2", "reduceValue", 1000, 60, 100, 30));
        assertEquals("the war-god defence halves it", 975, num("Player2", "reduceValue", 1000, 120, 100, 30));
        assertEquals(0, num("Player2", "reduceValue", 40, 1, 100, 1));
        // Healing adds and caps: 300 + 300 = 600, while 900 + 500 is cut to the maximum 1000.
        assertEquals(600, num("Player2", "increaseValue", 300, 300, 1000));
        assertEquals(1000, num("Player2", "increaseValue", 900, 500, 1000));
    }

    @Test
    public void feetBoxesCollideWithBlocksAndArePushedOut() throws Exception {
        assertTrue(hits(100, 100, 20, 15, 110, 90, 30, 7, 3));
        // The second box starts at x 120, exactly where the first (x 100, width 20) ends, so edges
        // that only touch do not count.
        assertFalse("touching edges do not collide", hits(100, 100, 20, 15, 120, 90, 30, 7, 3));
        assertFalse("a block below the feet", hits(100, 100, 20, 15, 100, 100, 30, 7, 3));
        int[][] blocks = { { 110, 90, 30, 9, 1 } };
        // Moving to x 95 would put the 20-wide box's right side at 115, inside the block starting
        // at 110, so it is set back to 110 - 20 = 90.
        assertArrayEquals("walking right into it stops at its left side", new int[] { 90, 102 },
                (int[]) Game.call("screen.world.resources", "resolveMove", 95, 102, 20, 15, blocks));
        assertArrayEquals("from below it is pushed down", new int[] { 120, 114 },
                (int[]) Game.call("screen.world.resources", "resolveMove", 120, 112, 20, 15, blocks));
        blocks[0][4] = 0;
        assertArrayEquals("a broken block lets it pass", new int[] { 95, 102 },
                (int[]) Game.call("screen.world.resources", "resolveMove", 95, 102, 20, 15, blocks));
    }

    @Test
    public void dialogueIsSplitAtHashesAndWrappedToTheBoxWidth() throws Exception {
        // The text starts with '#' and no empty first line comes of it; the second speech is too
        // wide for 106 px and takes two lines, four in all.
        String[] lines = (String[]) Game.call("GameUtils:", "wrapText", "#李牧：王翦？#王翦：再见了李牧，你的时辰到了。#李牧：看我的！", 8, 106);
        assertEquals("李牧：王翦？", lines[0]);
        assertTrue(lines[1].startsWith("王翦：再见了"));
        assertEquals("李牧：看我的！", lines[lines.length - 1]);
        assertEquals("the long line wraps", 4, lines.length);
        javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getFont(0, 0, 8);
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) <= 106);
        }
        String[] names = (String[]) Game.get("GameScreen2:.charNames");
        assertTrue((Boolean) Game.call("GameUtils:", "isDialogueLabel", lines, 1, names));
        assertFalse("the wrapped rest of a line has no speaker", (Boolean) Game.call("GameUtils:", "isDialogueLabel", lines, 2, names));
    }

    @Test
    public void aCentredFrameShowsItsOwnCellOfTheSheet() throws Exception {
        javax.microedition.lcdui.Image sheet = javax.microedition.lcdui.Image.createImage(4, 8);
        javax.microedition.lcdui.Graphics g = sheet.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, 4, 4); // the top cell is red, the bottom one white
        int[] pixel = new int[1];
        for (Object[] call : new Object[][] { { "drawAligned", 3 }, { "drawAligned", 10 }, { "drawAlignedMirror", 3 } }) {
            javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(10, 10);
            // Anchor 3 is HCENTER | VCENTER and 10 is RIGHT | VCENTER. Drawn at 5, 5 either way,
            // the 4 x 4 cell covers pixel 4, 6, which must be red from the top cell of a sheet
            // whose new mutable image starts white.
            Game.call("GameUtils:", (String) call[0], screen.getGraphics(), sheet, 5, 5, 0, 0, 4, 4, call[1]);
            screen.getRGB(pixel, 0, 1, 4, 6, 1, 1);
            assertEquals(call[0] + " " + call[1], 0xff0000, pixel[0] & 0xffffff);
        }
    }

    @Test
    public void theSmsTextIsTheFirstBarSeparatedWord() throws Exception {
        // A bar starts the next word rather than ending the one before: "A|B|C" gives A, |B and C.
        assertArrayEquals(new String[] { "1", "|" }, (String[]) Game.call("SmsPurchasePage:", "splitWords", "1|"));
        assertArrayEquals(new String[] { "ABC" }, (String[]) Game.call("SmsPurchasePage:", "splitWords", "ABC"));
        assertArrayEquals(new String[] { "A", "|B", "C" }, (String[]) Game.call("SmsPurchasePage:", "splitWords", "A|B|C"));
    }

    @Test
    public void keyCodesMapToTheGameKeys() throws Exception {
        // Pairs of device key code and game key bit. 48 to 57 are the digit keys, 35 and 42 are
        // the # and * keys, and 42 maps to no bit.
        int[][] map = { { -1, 1 }, { 50, 1 }, { -2, 2 }, { -4, 4 }, { -3, 8 }, { -5, 16 }, { 53, 16 }, { -6, 32 }, { -7, 64 },
                { 48, 128 }, { 49, 256 }, { 51, 512 }, { 55, 1024 }, { 57, 2048 }, { 35, 4096 }, { 42, 0 } };
        for (int[] m : map) {
            assertEquals("key " + m[0], m[1], num("GameScreen2", "mapKeyCode", m[0]));
        }
    }

    @Test
    public void thePurchaseRecordIsCreatedUpdatedAndReadBackAtStart() throws Exception {
        Game.set("SmsPurchasePage:.bonusPoints", 2);
        Game.call("SmsPurchasePage:", "saveRecords");
        Game.set("SmsPurchasePage:.secondPackBought", true);
        Game.set("SmsPurchasePage:.bonusPoints", 7);
        ((int[]) Game.get("SmsPurchasePage:.soldCounts"))[3] = 1;
        Game.call("SmsPurchasePage:", "saveRecords");
        // The fields are cleared before a new SmsPurchasePage is built, so the values seen after
        // it can only come from the record its constructor reads.
        Game.set("SmsPurchasePage:.secondPackBought", false);
        Game.set("SmsPurchasePage:.bonusPoints", 0);
        ((int[]) Game.get("SmsPurchasePage:.soldCounts"))[3] = 0;
        Game.type("SmsPurchasePage").getConstructors()[0].newInstance(Game.get("screen"));
        assertTrue(Game.flag("SmsPurchasePage:.secondPackBought"));
        assertEquals(7, Game.num("SmsPurchasePage:.bonusPoints"));
        assertEquals(1, ((int[]) Game.get("SmsPurchasePage:.soldCounts"))[3]);
    }
}
