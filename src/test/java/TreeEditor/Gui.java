package TreeEditor;

import gnu.jtools.utils.file.format.FormatAndFileChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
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
 * and modal dialogs from the test thread.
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
        for (int i = 0; i < 100 && w.isShowing(); i++) Thread.sleep(50);
    }

    public static File write(File f, String text) throws Exception {
        PrintWriter w = new PrintWriter(f);
        w.print(text);
        w.close();
        return f;
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static <T> T edt(final Callable<T> c) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(new Runnable() {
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

    /** Runs the action on the event thread without waiting: it may open a modal dialog. */
    public static void fire(final Action a) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                a.actionPerformed(null);
            }
        });
    }

    /** Waits for a showing window of that class, the newest one. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] ws = Window.getWindows();
            for (int j = ws.length - 1; j >= 0; j--)
                if (type.isInstance(ws[j]) && ws[j].isShowing()) return type.cast(ws[j]);
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type.getName());
    }

    /** Waits for a showing dialog with that title. */
    public static Dialog dialog(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Waits for a showing dialog that holds a component of that class. */
    public static <T extends Component> T inDialog(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] ws = Window.getWindows();
            for (int j = ws.length - 1; j >= 0; j--) {
                if (ws[j] instanceof Dialog && ws[j].isShowing()) {
                    List<T> found = all((Container) ws[j], type);
                    if (!found.isEmpty()) return found.get(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + type.getName());
    }

    public static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) result.add(type.cast(c));
            if (c instanceof Container) result.addAll(all((Container) c, type));
        }
        return result;
    }

    public static <T extends Component> T find(Container root, Class<T> type, int index) {
        return all(root, type).get(index);
    }

    /** Clicks the button with that text in the window, and waits for the click to be handled. */
    public static void click(Container root, final String text) throws Exception {
        for (final AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        b.doClick();
                    }
                });
                Thread.sleep(300);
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
        for (int i = 0; i < 100 && w.isShowing(); i++) Thread.sleep(50);
        return String.valueOf(pane.getMessage());
    }

    public static void waitIdle() throws Exception {
        Thread.sleep(300);
        edt(new Runnable() {
            public void run() {
            }
        });
    }
}
