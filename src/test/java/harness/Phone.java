package harness;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;
import replacement.ReplacementServer;
import unnamed.KeyValue;
import unnamed.RecordStoreUtil;
import unnamed.UpdateCanvas;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode in this JVM, with memory record stores and
 * the replacement server of stubs/ reached through the proxy settings, and drives its screens as a
 * user does: commands and list selections run on the emulator's event thread.
 * Surefire gives each test class a JVM of its own, so each class starts the MIDlet once.
 */
public final class Phone {
    /**
     * Milliseconds. Every wait below gives up after this long.
     */
    public static final int TIMEOUT = 20000;
    public static ReplacementServer server;

    private Phone() {
    }

    /** Starts the server and the MIDlet and waits for the main menu. */
    public static synchronized MainMenu start() throws Exception {
        // Only the first call starts anything; later calls just show the main menu again.
        if (server == null) {
            server = ReplacementServer.start(0);
            // Set before the MIDlet starts, so its HTTP requests go through the local server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "midlet.HaiDaoCaiPiao"});
            home();
            waitForUpdate();
        }
        return home();
    }

    /** Waits until no data update runs (the start runs one in the background). */
    public static void waitForUpdate() throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        // Reads a static field, hence the null object. A timeout ends the wait without an error.
        while (field(null, UpdateCanvas.class, "instance") != null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Shows the main menu again, as the screens' 主目录 does, and returns it. */
    public static MainMenu home() throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (MainMenu.instance == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        onEventThread(new Runnable() {
            public void run() {
                display().setCurrent(MainMenu.instance);
            }
        });
        return (MainMenu) waitFor(MainMenu.class);
    }

    /** Opens item after item of nested menus from the main menu, and returns the screen shown last. */
    public static Displayable open(int... path) throws Exception {
        Displayable d = home();
        for (int i = 0; i < path.length; i++) {
            final Displayable from = d;
            // Every screen on the path but the last must be a List, or this cast throws.
            select((List) d, path[i]);
            long end = System.currentTimeMillis() + TIMEOUT;
            // If the screen does not change in time, the loop goes on with the current one without
            // failing.
            while (current() == from && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            settle();
            d = current();
        }
        return d;
    }

    public static Display display() {
        return HaiDaoCaiPiao.display;
    }

    public static Displayable current() {
        // Null until the MIDlet has set its display.
        return display() == null ? null : display().getCurrent();
    }

    /** Waits until the current screen is of the given class, and returns it. */
    public static Displayable waitFor(Class<?> type) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            if (type.isInstance(d)) {
                // Lets queued events finish before the caller uses the screen.
                settle();
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on screen; current: " + current());
    }

    /** Waits for an alert whose text contains the given words, and returns it. */
    public static Alert waitForAlert(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            // String.valueOf turns a null alert text into "null", so a screen without text does
            // not throw here.
            if (d instanceof Alert && String.valueOf(((Alert) d).getString()).indexOf(text) >= 0) {
                return (Alert) d;
            }
            Thread.sleep(50);
        }
        Displayable d = current();
        throw new AssertionError("no alert with '" + text + "'; current: " + d
                + (d instanceof Alert ? " saying " + ((Alert) d).getString() : ""));
    }

    /** Lets the event thread finish what is queued. */
    public static void settle() throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs the task on the emulator's event thread and waits for it; its errors are rethrown. */
    public static void onEventThread(final Runnable task) throws InterruptedException {
        // One-element arrays let the anonymous class hand back its outcome.
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        display().callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                // Set even when the task threw, so the waiter wakes either way.
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + TIMEOUT;
            while (!done[0] && System.currentTimeMillis() < end) {
                // Rechecks done every 100 ms. The loop test also covers a task that finished
                // before this block was entered.
                done.wait(100);
            }
        }
        // After a timeout the task may still run later.
        if (!done[0]) {
            throw new AssertionError("event thread did not run the task");
        }
        // Errors such as AssertionError are wrapped in a RuntimeException below rather than
        // rethrown as they are.
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }

    /** Selects a list item as a user does with the select key. */
    public static void select(final List list, final int index) throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                // Selects first, then sends SELECT_COMMAND, as an implicit list does on the select
                // key.
                list.setSelectedIndex(index, true);
                listener(list).commandAction(List.SELECT_COMMAND, list);
            }
        });
    }

    /** Fires the command with this label on the screen, through its listener. */
    public static void command(final Displayable screen, final String label) throws InterruptedException {
        // Looked up before the event thread is used, so a missing label fails here with nothing
        // run.
        final Command c = findCommand(screen, label);
        onEventThread(new Runnable() {
            public void run() {
                listener(screen).commandAction(c, screen);
            }
        });
    }

    public static Command findCommand(Displayable screen, String label) {
        // getCommands is not part of the public MIDP API, so it is reached by reflection on
        // Displayable.
        Vector<?> commands = (Vector<?>) call(screen, Displayable.class, "getCommands");
        StringBuffer seen = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            Object o = commands.elementAt(i);
            // MicroEmulator keeps CommandUI wrappers or Commands, depending on the screen
            Command c = o instanceof Command ? (Command) o : (Command) call(o, o.getClass(), "getCommand");
            if (label.equals(c.getLabel())) {
                return c;
            }
            seen.append(c.getLabel()).append(' ');
        }
        throw new AssertionError("no command '" + label + "' on " + screen + "; has: " + seen);
    }

    public static CommandListener listener(Displayable screen) {
        return (CommandListener) call(screen, Displayable.class, "getCommandListener");
    }

    /** Tells the form's item listener that the item changed, as typing does. */
    public static void changed(final Form form, final Item item) throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                // A private field of the emulator's Form. With no listener set, nothing is sent.
                ItemStateListener l = (ItemStateListener) field(form, Form.class, "itemStateListener");
                if (l != null) {
                    l.itemStateChanged(item);
                }
            }
        });
    }

    /** The records of a store, key to value, in record order; empty if the store is empty. */
    public static Map<String, String> records(String store) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        KeyValue[] all = RecordStoreUtil.readAll(store);
        // A null result from readAll gives an empty map. Null entries are skipped, and a repeated
        // key keeps its first position but takes the last value.
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i] != null) {
                m.put(all[i].getKey(), all[i].getValue());
            }
        }
        return m;
    }

    /** A field of an object, private ones included, by name. */
    public static Object field(Object o, Class<?> declaring, String name) {
        try {
            // Looks only in the declaring class itself, not its superclasses; the overload below
            // searches upward.
            Field f = declaring.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A field of the object's own class or its superclasses, by name. */
    public static Object field(Object o, String name) {
        // Starts at the object's own class, so a field shadowed in a subclass is found there
        // first.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                c.getDeclaredField(name);
                return field(o, c, name);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }

    private static Object call(Object o, Class<?> declaring, String name) {
        try {
            // Only methods without parameters can be called this way.
            Method m = declaring.getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
