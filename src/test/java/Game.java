import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet on MicroEmulator's headless host, as `org.microemu.app.Headless GameMIDlet` does, and sends it
 * keys as the host does. The host loads the game through its own class loader, so the game's members are reached
 * by name: get("screen.world.state") is midlet.screen.world.state.
 */
final class Game {
    /**
     * Set only by start(); every dotted path in get() and set() begins at this instance.
     */
    static MIDlet midlet;

    /** Starts the game and waits for the music prompt. */
    static void launch() throws Exception {
        start();
        await(() -> state() == 2, 15000);
    }

    /**
     * The host switches to GameMIDlet after a while, so the current MIDlet is polled every 50 ms
     * for up to 20 s, and midlet is whatever is current when the loop ends.
     */
    static void start() throws Exception {
        Headless.main(new String[] { "GameMIDlet" });
        long end = System.currentTimeMillis() + 20000;
        while (!MIDletBridge.getCurrentMIDlet().getClass().getName().equals("GameMIDlet")
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    static Class<?> type(String name) throws Exception {
        // Names resolve through the MIDlet's own loader, so the class found is the one the running
        // game uses. The true argument runs its static initialiser if it has not run yet.
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones.
        // setAccessible opens private fields.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Follows a dotted path of fields from the MIDlet, or from a class when it starts with "Class:". */
    static Object get(String path) throws Exception {
        // The dot is escaped because split takes a regex. "SmsPurchasePage:.tick" splits into
        // ["SmsPurchasePage:", "tick"], reads the static tick, and resumes at i = 2. An empty path
        // yields [""], so i = 1 skips it and the MIDlet itself comes back.
        String[] parts = path.split("\\.");
        Object o = midlet;
        int i = path.isEmpty() ? 1 : 0;
        if (parts[0].contains(":")) {
            // Only the last character is cut off, so the colon must end the first segment.
            Field f = field(type(parts[0].substring(0, parts[0].length() - 1)), parts[1]);
            o = f.get(null);
            i = 2;
        }
        for (; i < parts.length; i++) {
            // Each step looks up the field on the runtime class of the value reached so far. A
            // null along the way throws NullPointerException.
            o = field(o.getClass(), parts[i]).get(o);
        }
        return o;
    }

    static int num(String path) throws Exception {
        return ((Number) get(path)).intValue();
    }

    static boolean flag(String path) throws Exception {
        return (Boolean) get(path);
    }

    static void set(String path, Object value) throws Exception {
        // The path must contain a dot. For "SmsPurchasePage:.tick" the owner is
        // "SmsPurchasePage:", which marks a static field.
        int dot = path.lastIndexOf('.');
        String owner = path.substring(0, dot);
        String name = path.substring(dot + 1);
        if (owner.endsWith(":")) {
            Field f = field(type(owner.substring(0, owner.length() - 1)), name);
            f.set(null, convert(f.getType(), value));
        } else {
            Object o = get(owner);
            Field f = field(o.getClass(), name);
            f.set(o, convert(f.getType(), value));
        }
    }

    private static Object convert(Class<?> t, Object v) {
        // Field.set only widens. An Integer given for a byte field would throw
        // IllegalArgumentException, so it is narrowed here. Any other value goes through
        // unchanged.
        if (t == byte.class) {
            return ((Number) v).byteValue();
        }
        return v;
    }

    /** Calls a method on the object at the path (or a static one on "Class:"). */
    static Object call(String path, String method, Object... args) throws Exception {
        // A path ending in ":" means a static call with no receiver. The empty path targets the
        // MIDlet itself.
        Object o = path.endsWith(":") ? null : get(path);
        Class<?> c = o == null ? type(path.substring(0, path.length() - 1)) : o.getClass();
        // The first declared method with the right name and number of arguments wins. Overloads of
        // equal arity are not told apart, and inherited methods are not searched.
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(o, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Holds the key for the given number of frames (a frame is about 100 ms). */
    static void hold(int keyCode, int frames) throws Exception {
        display().keyPressed(keyCode);
        // Holds the key for 100 ms per frame plus an 80 ms margin, so hold(-4, 15) keeps it down
        // 1580 ms. The 80 ms after release lets a frame see the key up before the next press.
        Thread.sleep(100L * frames + 80);
        display().keyReleased(keyCode);
        Thread.sleep(80);
    }

    static void press(int keyCode) throws Exception {
        hold(keyCode, 1);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Polls every 20 ms, then checks once more after the deadline. It returns false rather than
     * throwing, so a caller that ignores the result just waits.
     */
    static boolean await(Check check, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(20);
        }
        return check.ok();
    }

    static int state() throws Exception {
        return num("screen.world.state");
    }

    /** Goes back to the main menu, as the lock page's back key does, then starts a new game and waits for stage 1. */
    static void newGame() throws Exception {
        set("SmsPurchasePage:.tick", 0);
        set("SmsPurchasePage:.screenState", 0);
        set("screen.world.menuIndex", 0);
        set("screen.world.state", 3);
        // The shop page and tick are cleared so no open purchase page holds the frame loop. Menu
        // index 0 makes the fire press below pick the new game.
        await(() -> state() == 3, 2000);
        press(-5);
        // State 14 is reached once the stage has loaded; loading may take up to 30 s.
        await(() -> state() == 14, 30000);
    }

    /** Loads the given stage, as the stage transitions do, and waits until it is playing. */
    static void load(int stage) throws Exception {
        set("screen.world.stageIndex", stage);
        set("screen.world.state", 13);
        Thread.sleep(150);
        await(() -> state() == 14, 30000);
    }

    static java.util.Vector<?> actors() throws Exception {
        return (java.util.Vector<?>) get("screen.world.actors");
    }

    static Object of(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    static void put(Object o, String name, Object value) throws Exception {
        Field f = field(o.getClass(), name);
        f.set(o, convert(f.getType(), value));
    }

    /** Reads record 1 of a record store the game wrote. */
    static java.io.DataInputStream record(String store) throws Exception {
        // false means the store is not created, so a store the game never wrote throws
        // RecordStoreNotFoundException.
        javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore(store, false);
        byte[] data = rs.getRecord(1);
        rs.closeRecordStore();
        return new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
    }

    /** The lives bought, as the purchase record holds them. */
    static int savedBonusPoints() throws Exception {
        java.io.DataInputStream in = record("ttttttttsms");
        // Skips the fields stored ahead of the bonus points: two booleans, then one int.
        in.readBoolean();
        in.readBoolean();
        in.readInt();
        return in.readInt();
    }
}
