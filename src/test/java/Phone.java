import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Test helper: starts the game in MicroEmulator's headless device, presses its keys and reads its
 * state through the MIDlet class loader that runs it. Each test class runs in its own JVM.
 */
final class Phone {
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static ClassLoader loader;
    static Object canvas;

    static void start() throws Exception {
        Headless.main(new String[] { "--appclasspath", "target/classes", "Midlet" });
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null
                && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Midlet"));
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        canvas = get("Midlet", "canvas");
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Class<?> type(String name) throws Exception {
        return Class.forName(name, true, loader);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** A static field when target is a class name, else a field of the object. */
    static Object get(Object target, String name) throws Exception {
        return target instanceof String ? field(type((String) target), name).get(null)
                : field(target.getClass(), name).get(target);
    }

    static int num(Object target, String name) throws Exception {
        return (Integer) get(target, name);
    }

    static boolean flag(Object target, String name) throws Exception {
        return (Boolean) get(target, name);
    }

    static void set(Object target, String name, Object value) throws Exception {
        if (target instanceof String) {
            field(type((String) target), name).set(null, value);
        } else {
            field(target.getClass(), name).set(target, value);
        }
    }

    /** Calls a method by name and argument count; static when target is a class name. */
    static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> c = target instanceof String ? type((String) target) : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof String ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Presses and releases a key as the phone's keypad does, then lets two frames pass. */
    static void press(int keyCode) throws Exception {
        call(canvas, "keyPressed", keyCode);
        call(canvas, "keyReleased", keyCode);
        pause(110);
    }

    static void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    static String scene() throws Exception {
        return get("GameCanvas", "currentScene").getClass().getName();
    }

    interface Check {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void waitForScene(String name) throws Exception {
        waitFor(name, () -> scene().equals(name));
    }

    /** Paints the current screen into an image, as the phone's display would show it. */
    static Image screen() throws Exception {
        Image image = Image.createImage(num("GameCanvas", "screenWidth"), num("GameCanvas", "screenHeight"));
        Graphics g = image.getGraphics();
        call(canvas, "paint", g);
        return image;
    }

    static int rms(String name) throws Exception {
        return (Integer) call("RecordStorage", "loadInt", name);
    }

    /** Music player state: javax.microedition.media.Player.STARTED is 400. */
    static int musicState() throws Exception {
        Object player = get(call("MusicPlayer", "getInstance"), "player");
        return player == null ? 0 : ((javax.microedition.media.Player) player).getState();
    }

    static String tune() throws Exception {
        return (String) get(call("MusicPlayer", "getInstance"), "currentName");
    }

    /** From the music prompt to a menu that takes keys. */
    static void toMenu(boolean music) throws Exception {
        waitForScene("MusicIntroScreen");
        press(music ? SOFT_LEFT : SOFT_RIGHT);
        waitForMenu();
    }

    static void waitForMenu() throws Exception {
        waitFor("the menu", () -> scene().equals("MenuScreen") && !flag("MenuScreen", "doorOpening")
                && num(get("BouncingItem", "lastCreated"), "bounceDamping") == 0);
    }

    static void choose(int entry) throws Exception {
        Object menu = get("MenuScreen", "instance");
        while (num(menu, "choose") != entry) {
            press(KEY(8));
        }
        press(KEY(5));
    }

    static int KEY(int digit) {
        return 48 + digit;
    }

    /** Menu entry 0, then 5 on the level map once its doors are open: the level starts. */
    static void newGame() throws Exception {
        choose(0);
        enterLevel();
    }

    static void enterLevel() throws Exception {
        waitForScene("LevelSelectScreen");
        waitFor("the level map doors", () -> !flag("LevelSelectScreen", "starting"));
        press(KEY(5));
        waitForScene("LevelScreen");
        waitFor("the level doors", () -> !flag("LevelScreen", "fadeInPending"));
    }

    static Object player() throws Exception {
        return get("LevelScreen", "playerSprite");
    }

    /** Puts the cat on a point of the map, as if it had walked there, and lets a few frames run. */
    static void moveCat(int x, int y) throws Exception {
        Object cat = player();
        set(cat, "left", x);
        set(cat, "top", y);
        pause(160);
    }

    static void touch(Object entity) throws Exception {
        moveCat(num(entity, "left"), num(entity, "top"));
    }

    static java.util.Vector<?> list(String name) throws Exception {
        return (java.util.Vector<?>) get("LevelScreen", name);
    }

    /** Keeps the monsters trapped (key 9) while the test walks the level. */
    static void trapMonsters() throws Exception {
        if (!flag("LevelScreen", "trapActive") && !flag("LevelScreen", "invisibleActive")) {
            press(KEY(9));
        }
    }

    /** Touches the level's key, if it is still there. */
    static void takeKey() throws Exception {
        if (get("LevelScreen", "keySprite") != null) {
            touch(get("LevelScreen", "keySprite"));
            waitFor("the key", () -> get("LevelScreen", "keySprite") == null);
        }
    }

    /** Touches the key, picks up every kitten, delivers them home and leaves by the door. */
    static void clearLevel() throws Exception {
        bringKittensHome();
        touch(list("doors").get(0));
    }

    /** Touches the key, picks up every kitten and delivers them home: the door opens. */
    static void bringKittensHome() throws Exception {
        trapMonsters();
        takeKey();
        while (!list("pieces").isEmpty()) {
            trapMonsters();
            Object kitten = list("pieces").get(0);
            touch(kitten);
            waitFor("a kitten to follow", () -> list("activeSprites").contains(kitten));
        }
        touch(list("triggers").get(0));
        waitFor("the delivery", () -> list("activeSprites").size() == 1);
        waitFor("the open door", () -> flag("Enemy", "open"));
    }

    static String dialogText() throws Exception {
        return String.join(" ", (String[]) get("Dialog", "messageLines"));
    }

    static boolean dialogUp() throws Exception {
        return flag("Screen", "busy");
    }
}
