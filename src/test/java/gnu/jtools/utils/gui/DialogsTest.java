/*
 * Drives the standalone Swing dialogs through their own buttons, fields, combo boxes and trees:
 * the tree format chooser and its existing-file prompt, the print-writer dialog, the directory
 * chooser, the licence dialog and the database connection dialog. Dialogs are built inside Gui.edt
 * calls. Calls that block until the user answers are posted with invokeLater, so the test thread
 * stays free to click buttons through Gui. The PostgreSQL part runs only when a port is given in
 * the environment; otherwise the rest of that test is skipped.
 */
package gnu.jtools.utils.gui;

import static org.junit.Assert.*;

import TreeEditor.Gui;

import bio.dendogram.GUI.PrintWriterDialog;
import bio.dendogram.GUI.TreeIODialog;
import bio.dendogram.io.NexusFormat;

import gnu.jtools.license.LicenseDisplayDialog;
import gnu.jtools.utils.database.ConnectionDialog;
import gnu.jtools.utils.database.SQLTools;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The stand-alone dialogs: format and file chooser, existing-file dialogs, directory chooser,
 * licence dialog and database connection dialog, each driven as a user drives it.
 */
public class DialogsTest {

    /**
     * invokeLater returns at once, so the test thread is not held up when a modal window's
     * setVisible blocks on the event thread.
     */
    static void show(final java.awt.Window w) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                w.setVisible(true);
            }
        });
    }

    @Test
    public void formatChooserOffersTheTreeFormatsAndAsksAboutExistingFiles() throws Exception {
        final TreeIODialog io = Gui.edt(new Callable<TreeIODialog>() {
            public TreeIODialog call() {
                return new TreeIODialog(null, true, false);
            }
        });
        // showOpenDialog blocks until it is closed, so it is posted to the event thread while the
        // test thread waits for the dialog to appear.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                io.showOpenDialog(null);
            }
        });
        Gui.inDialog(JComboBox.class);
        JComboBox found = null;
        // The chooser holds more than one combo box, so the one that lists "Nexus" is located by
        // its items.
        for (JComboBox box : Gui.all(io, JComboBox.class))
            for (int i = 0; i < box.getItemCount(); i++) if ("Nexus".equals(box.getItemAt(i))) found = box;
        final JComboBox formats = found;
        Gui.edt(new Runnable() {
            public void run() {
                formats.setSelectedItem("Nexus");
            }
        });
        // Picking the format in the combo switches the file filter to the Nexus filter instance
        // itself, not just an equal one.
        assertSame(NexusFormat.NEXUS_FILTER, io.getFileFilter());
        assertEquals("Nexus", io.getSelectedFormat());
        try {
            // A format name the dialog does not offer is rejected with IllegalArgumentException.
            io.setSelectedFormat("Pagel");
            fail();
        } catch (IllegalArgumentException e) {
        }
        Gui.choose(new File("t.nex"), "Nexus");
        assertEquals("Nexus", io.getSelectedFormat());

        final File existing = Gui.write(File.createTempFile("exists", ".txt"), "x");
        // Each row pairs a button label with the code the prompt must return: Append 2, Cancel -1,
        // Overwrite 0.
        for (Object[] answer : new Object[][] {{"Append", 2}, {"Cancel", -1}, {"Overwrite", 0}}) {
            // The initial value 9 is not one of the expected codes, so a prompt that never stored
            // its result fails the check.
            final java.util.concurrent.atomic.AtomicInteger result = new java.util.concurrent.atomic.AtomicInteger(9);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    result.set(io.showExistingFileDialog(existing));
                }
            });
            Gui.answer(answer[0]);
            // Waiting for the event queue to go idle ensures the posted call has stored its result
            // before it is read.
            Gui.waitIdle();
            assertEquals(answer[1], result.get());
        }
        // For a file that does not exist, the prompt returns 0 directly, without any button being
        // pressed.
        assertEquals(0, io.showExistingFileDialog(new File(existing.getPath() + ".new")));
    }

    @Test
    public void printWriterDialogAppendsOverwritesOrCancels() throws Exception {
        // The same file carries over all three rounds. Append gives "old\nnew\n", Overwrite
        // replaces that with "new\n", and Cancel writes nothing, so "new\n" from the second round
        // remains.
        File f = Gui.write(File.createTempFile("pwd", ".txt"), "old\n");
        String[] buttons = {"Append", "Overwrite", "Cancel"};
        String[] expected = {"old\nnew\n", "new\n", "new\n"};
        for (int i = 0; i < 3; i++) {
            final File file = f;
            PrintWriterDialog d = Gui.edt(new Callable<PrintWriterDialog>() {
                public PrintWriterDialog call() {
                    return new PrintWriterDialog(file);
                }
            });
            show(d);
            Gui.click(Gui.window(PrintWriterDialog.class), buttons[i]);
            PrintWriter pw = d.getPrintWriter();
            // Only Cancel leaves the dialog without a writer.
            assertEquals(i == 2, pw == null);
            if (pw != null) {
                pw.println("new");
                pw.close();
            }
            assertEquals(buttons[i], expected[i], new String(Files.readAllBytes(f.toPath())));
        }
    }

    @Test
    public void directoryChooserReturnsTheDirectoryPicked() throws Exception {
        File dir = Files.createTempDirectory("chooser").toFile();
        final File sub = new File(dir, "sub");
        sub.mkdir();
        final File gone = new File(dir, "gone");
        gone.mkdir();
        final File start = dir;
        DirectoryChooser dc = Gui.edt(new Callable<DirectoryChooser>() {
            public DirectoryChooser call() {
                return new DirectoryChooser(start);
            }
        });
        show(dc);
        // The first JTree in the chooser's content pane is the folder tree inspected and driven
        // below.
        final JTree tree = Gui.find(Gui.window(DirectoryChooser.class).getContentPane(), JTree.class, 0);
        // it opens with the given folder expanded, so its subfolder is a row to pick
        assertTrue(Gui.edt(new Callable<Boolean>() {
            public Boolean call() {
                boolean expanded = false;
                for (int row = 0; row < tree.getRowCount(); row++) {
                    javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent();
                    File f = ((FileName) n.getUserObject()).getFile();
                    if (f.equals(start)) expanded = tree.isExpanded(row);
                    // Selecting the subfolder's row is what fills the path field checked next.
                    if (f.equals(sub)) tree.setSelectionRow(row);
                }
                return expanded;
            }
        }));
        assertEquals(sub.getAbsolutePath(), Gui.find(dc.getContentPane(), JTextField.class, 0).getText());
        gone.delete(); // a folder removed since it was listed does not open
        // The callable returns true when the removed folder's row is missing, so the assertion
        // also requires that row to be listed and to stay collapsed when expanded.
        assertFalse(Gui.edt(new Callable<Boolean>() {
            public Boolean call() {
                for (int row = 0; row < tree.getRowCount(); row++)
                    if (gone.equals(((FileName) ((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject()).getFile())) {
                        tree.expandRow(row);
                        return tree.isExpanded(row);
                    }
                return true;
            }
        }));
        final DirectoryChooser shown = dc;
        assertTrue(Gui.edt(new Callable<Boolean>() {
            public Boolean call() { // a folder set while the tree is shown with a selection
                shown.setCurrentDirectory(start);
                javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
                // With a selection present, setting the folder rebuilds the tree at the file
                // system roots: one child per root and no expanded rows.
                return root.getChildCount() == File.listRoots().length && tree.getRowCount() == root.getChildCount();
            }
        }));
        Gui.click(dc, "Ok");
        // The folder picked earlier is still the answer after the tree was rebuilt.
        assertEquals(sub, dc.getSelectedDirectory());
    }

    @Test
    public void licenceIsAcceptedOnlyWhenTheUserSaysSo() throws Exception {
        // The first round closes without ticking the box, so only the second round can report
        // acceptance.
        for (boolean accept : new boolean[] {false, true}) {
            LicenseDisplayDialog ld = Gui.edt(new Callable<LicenseDisplayDialog>() {
                public LicenseDisplayDialog call() {
                    return new LicenseDisplayDialog("CeCILL", true, LicenseDisplayDialog.class.getResource("Licence_CeCILL_V1-US.txt"));
                }
            });
            show(ld);
            LicenseDisplayDialog shown = Gui.window(LicenseDisplayDialog.class);
            if (accept) Gui.click(shown, "Accept the terms of the license");
            Gui.click(shown, "Ok");
            // Ok closes the dialog in both rounds, whether or not the box was ticked.
            assertFalse(ld.isShowing());
            assertEquals(accept, ld.userAcceptsTheTermsOfTheLicense());
        }
    }

    static ConnectionDialog newConnectionDialog() throws Exception {
        return Gui.edt(new Callable<ConnectionDialog>() {
            public ConnectionDialog call() {
                return new ConnectionDialog(null);
            }
        });
    }

    /**
     * Chooses the driver by its index in the first combo box and fills the first four text fields
     * in their order in the content pane: host, the given port, "postgres" and the given login. It
     * then presses Connect and returns the dialog so the caller can read its connection.
     */
    static ConnectionDialog connect(final int driver, final String port, final String login) throws Exception {
        final ConnectionDialog d = newConnectionDialog();
        show(d);
        Gui.window(ConnectionDialog.class);
        Gui.edt(new Runnable() {
            public void run() {
                Gui.find(d.getContentPane(), JComboBox.class, 0).setSelectedIndex(driver);
                Gui.find(d.getContentPane(), JTextField.class, 0).setText("127.0.0.1");
                Gui.find(d.getContentPane(), JTextField.class, 1).setText(port);
                Gui.find(d.getContentPane(), JTextField.class, 2).setText("postgres");
                Gui.find(d.getContentPane(), JTextField.class, 3).setText(login);
            }
        });
        Gui.click(d, "Connect");
        return d;
    }

    @Test
    public void connectsToPostgreSqlAndLoadsTheMySqlDriver() throws Exception {
        // The apostrophe is replaced by a space, giving "O Brien".
        assertEquals("O Brien", SQLTools.checkString("O'Brien"));
        ConnectionDialog cancelled = newConnectionDialog();
        show(cancelled);
        Gui.click(Gui.window(ConnectionDialog.class), "Cancel");
        assertNull(cancelled.getConnection());
        try {
            // Driver index 1 with port 1 has no server behind it. The SQLException shows the
            // driver loaded and the connection attempt itself failed.
            connect(1, "1", "root").getConnection();
            fail();
        } catch (SQLException e) {
            // the MySQL driver is there: it fails on the closed port, not on a missing class
        }
        String port = System.getenv("BAOBAB_TEST_PGPORT");
        // Without the port variable, the rest of the test is skipped instead of failed.
        Assume.assumeTrue("no PostgreSQL server for this run", port != null);
        Connection c = connect(2, port, "postgres").getConnection();
        // A constant query checks the connection end to end: 6 * 7 must come back as 42 in the
        // single row.
        ResultSet r = c.createStatement().executeQuery("select 6 * 7");
        assertTrue(r.next());
        assertEquals(42, r.getInt(1));
        c.close();
    }
}
