package TreeEditor;

import gnu.jtools.utils.file.format.FormatAndFileChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program once behind a prepared home folder, and drives its windows
 * and modal dialogs from the test thread. Windows and components are looked up on the event
 * thread, and each step waits for the state that the next one needs, not for a fixed time.
 */
public class Gui {

    public static File home;
    private static MainInterface main;

    /**
     * Starts Baobab once: ~/.Baobab holds config.cfg (licence already accepted) and
     * user-config.cfg, and the command line overrides both.
     */
    public static synchronized MainInterface start() throws Exception {
        if (main != null) return main;
        home = Files.createTempDirectory("baobab-home").toFile();
        File dir = new File(home, ".Baobab");
        dir.mkdir();
        write(new File(dir, "config.cfg"), "# settings\nPreferredPath=install\nOS=Win32\nLocale=en_US\n");
        write(new File(dir, "user-config.cfg"), "OS=MacOS\nPreferredPath=" + home.getAbsolutePath() + "\n");
        System.setProperty("user.home", home.getAbsolutePath());
        Baobab.main(new String[] {"OS=Linux"});
        main = window(MainInterface.class);
        return main;
    }

    /** Opens the file through File > Open and names the (first) tree. */
    public static ColoredTree open(File f, String format, String name) throws Exception {
        fire(main.fileOpen);
        choose(f, format);
        if (format.equals("XML")) click(dialog("XML Parser panel"), "Ok");
        nameTree(name);
        waitIdle();
        return main.getCurrentTree();
    }

    public static void nameTree(final String name) throws Exception {
        TreeNameInputDialog d = window(TreeNameInputDialog.class);
        final javax.swing.JTextField field = find(d.getContentPane(), javax.swing.JTextField.class, 0);
        edt(new Runnable() {
            public void run() {
                field.setText(name);
            }
        });
        click(d, "Ok");
    }

    /** Answers the showing input dialog with that text. */
    public static void input(final String text) throws Exception {
        final JOptionPane pane = inDialog(JOptionPane.class);
        final Window w = SwingUtilities.getWindowAncestor(pane);
        edt(new Runnable() {
            public void run() {
                pane.setInputValue(text);
                pane.setValue(JOptionPane.OK_OPTION);
            }
        });
        waitHidden(w);
    }

    public static File write(File f, String text) throws Exception {
        PrintWriter w = new PrintWriter(f);
        w.print(text);
        w.close();
        return f;
    }

    /** Runs r on the event thread and waits for it; on the event thread itself, runs it at once. */
    public static void edt(Runnable r) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else SwingUtilities.invokeAndWait(r);
    }

    public static <T> T edt(final Callable<T> c) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        edt(new Runnable() {
            public void run() {
                try {
                    result.set(c.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return result.get();
    }

    /** Runs the lookup on the event thread until it gives a value, for at most 60 seconds. */
    public static <T> T waitFor(String what, Callable<T> lookup) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            T found = edt(lookup);
            if (found != null) return found;
        }
        throw new AssertionError("no " + what);
    }

    static void waitHidden(final Window w) throws Exception {
        waitFor("hiding of " + w, new Callable<Boolean>() {
            public Boolean call() {
                return w.isShowing() ? null : Boolean.TRUE;
            }
        });
    }

    /** Runs the action on the event thread without waiting: it may open a modal dialog. */
    public static void fire(final Action a) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                a.actionPerformed(null);
            }
        });
    }

    /** Waits for a showing window of that class, the newest one. */
    public static <T extends Window> T window(final Class<T> type) throws Exception {
        return waitFor("window " + type.getName(), new Callable<T>() {
            public T call() {
                Window[] ws = Window.getWindows();
                for (int j = ws.length - 1; j >= 0; j--)
                    if (type.isInstance(ws[j]) && ws[j].isShowing()) return type.cast(ws[j]);
                return null;
            }
        });
    }

    /** Waits for a showing dialog with that title. */
    public static Dialog dialog(final String title) throws Exception {
        return waitFor("dialog " + title, new Callable<Dialog>() {
            public Dialog call() {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
                return null;
            }
        });
    }

    /** Waits for a showing dialog that holds a component of that class. */
    public static <T extends Component> T inDialog(final Class<T> type) throws Exception {
        return waitFor("dialog with " + type.getName(), new Callable<T>() {
            public T call() {
                Window[] ws = Window.getWindows();
                for (int j = ws.length - 1; j >= 0; j--) {
                    if (ws[j] instanceof Dialog && ws[j].isShowing()) {
                        List<T> found = components((Container) ws[j], type);
                        if (!found.isEmpty()) return found.get(0);
                    }
                }
                return null;
            }
        });
    }

    /** The components of that class under root, looked up on the event thread. */
    public static <T extends Component> List<T> all(final Container root, final Class<T> type) {
        try {
            return edt(new Callable<List<T>>() {
                public List<T> call() {
                    return components(root, type);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static <T extends Component> List<T> components(Container root, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) result.add(type.cast(c));
            if (c instanceof Container) result.addAll(components((Container) c, type));
        }
        return result;
    }

    public static <T extends Component> T find(Container root, Class<T> type, int index) {
        return all(root, type).get(index);
    }

    /**
     * Clicks the button with that text in the window, and waits until the click is handled or
     * has opened a modal dialog.
     */
    public static void click(Container root, final String text) throws Exception {
        for (final AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        b.doClick();
                    }
                });
                // Queued after the click, so it runs once the click is handled, or in the modal
                // dialog's event loop.
                edt(new Runnable() {
                    public void run() {
                    }
                });
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Picks the file (and the format, where the chooser offers formats) in the showing chooser. */
    public static void choose(final File f, final String format) throws Exception {
        final JFileChooser chooser = inDialog(JFileChooser.class);
        edt(new Runnable() {
            public void run() {
                if (format != null) ((FormatAndFileChooser) chooser).setSelectedFormat(format);
                chooser.setSelectedFile(f);
                chooser.approveSelection();
            }
        });
    }

    /** Answers the showing option pane with the given value, and returns its message. */
    public static String answer(final Object value) throws Exception {
        final JOptionPane pane = inDialog(JOptionPane.class);
        final Window w = SwingUtilities.getWindowAncestor(pane);
        edt(new Runnable() {
            public void run() {
                pane.setValue(value);
            }
        });
        waitHidden(w);
        return String.valueOf(pane.getMessage());
    }

    /** Waits until the event thread has handled all that was queued and finds its queue empty. */
    public static void waitIdle() throws Exception {
        final EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        waitFor("idle event thread", new Callable<Boolean>() {
            public Boolean call() {
                return queue.peekEvent() == null ? Boolean.TRUE : null;
            }
        });
    }
}
