/*
 * Tests the tree navigator by driving it as a user would, then checks the tree model directly.
 * Each test writes a Newick tree to its own temporary file and opens it through the navigator
 * helper. It then works the navigator's toolbar buttons, node clicks, attribute table selections
 * and dialogs, and reads the nodes back through mi.getCurrentTree. The main window and the
 * temporary directory are static and created once, so all tests share one running program and
 * every test closes its navigator with a synthetic window-closing event. Widgets are found by type
 * and index, and they are changed only inside Gui.edt calls.
 */
package TreeEditor;

import static org.junit.Assert.*;

import bio.dendogram.GUI.ClickableNode;
import bio.dendogram.Node;
import bio.dendogram.TreeTools;
import bio.dendogram.xml.XNode;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The navigator's jobs, driven through its window, menus and dialogs, under Xvfb.
 */
public class NavigatorTest {

    /**
     * The one main window for the whole class, created in startProgram; every test opens its tree
     * here and reads the current tree back from it.
     */
    static MainInterface mi;
    /**
     * Holds every tree and sequence file the tests write; each test uses its own file names, so
     * the shared directory needs no cleanup between tests.
     */
    static File dir;

    /**
     * Runs once for the class, so state such as open trees and navigators carries over from one
     * test to the next.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        mi = Gui.start();
        dir = Files.createTempDirectory("baobab-nav").toFile();
    }

    /**
     * Writes the Newick text to dir/name.nwk, opens it as the given tree name and fires the main
     * window's navigator action. It then waits for the Navigator window and for idle, so the first
     * layout and painting are done before the caller clicks anything.
     */
    static Navigator navigator(String newick, String name) throws Exception {
        Gui.open(Gui.write(new File(dir, name + ".nwk"), newick), "Newick", name);
        Gui.fire(mi.treeNavigator);
        Navigator n = Gui.window(Navigator.class);
        Gui.waitIdle();
        return n;
    }

    /** Clicks the toolbar button whose action has that name. */
    static void toolbar(Navigator n, String name) throws Exception {
        // Takes the first toolbar in the navigator and matches buttons on their action's NAME
        // value rather than on their visible text; only the first match is clicked.
        JToolBar bar = Gui.find(n.getContentPane(), JToolBar.class, 0);
        for (final JButton b : Gui.all(bar, JButton.class))
            if (name.equals(b.getAction().getValue(Action.NAME))) {
                Gui.edt(new Runnable() {
                    public void run() {
                        b.doClick();
                    }
                });
                return;
            }
        // Reached only when no toolbar button's action carries that name.
        fail("no toolbar button " + name);
    }

    /** Clicks the node in the navigator's drawing, as the user does. */
    static void clickNode(Navigator n, Node target) throws Exception {
        // A plain left click with no extra modifier keys.
        clickNode(n, target, 0);
    }

    /**
     * The area is searched by identity (==), so target must be the very node object held by the
     * tree, not an equal copy. The synthetic click lands at the area's centre: an area at x=10,
     * y=20 that is 8 wide and 6 high is clicked at (14, 23).
     */
    static void clickNode(Navigator n, final Node target, final int modifiers) throws Exception {
        Gui.waitIdle(); // the clickable areas come from the last painting, which may be still to come
        final ColoredTreeDrawing td = n.getTreeDrawing();
        // The callable returns null until the drawing's clickable nodes include one for this node.
        final Rectangle r = Gui.waitFor("clickable node " + target.getName(), new Callable<Rectangle>() {
            public Rectangle call() {
                for (Object o : td.getClickableNodes())
                    if (((ClickableNode) o).getTarget() == target) return ((ClickableNode) o).getTargetArea();
                return null;
            }
        });
        // The event is a single BUTTON1 click, with the caller's modifiers ORed onto
        // BUTTON1_DOWN_MASK; CTRL_DOWN_MASK makes the click collapse a node, as
        // movesWithClicksUpDownAndBack shows.
        Gui.edt(new Runnable() {
            public void run() {
                td.dispatchEvent(new MouseEvent(td, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        MouseEvent.BUTTON1_DOWN_MASK | modifiers, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * The first table in the navigator shows the current node's attributes, one row each, with the
     * attribute name in column 0.
     */
    static JTable attributesTable(Navigator n) {
        return Gui.find(n.getContentPane(), JTable.class, 0);
    }

    /**
     * Clears the selection, then finds each name by a linear scan of column 0 and adds its row.
     * Several names therefore build a multi-row selection, and the test fails on the first name
     * with no row.
     */
    static void selectAttribute(Navigator n, final String... names) throws Exception {
        final JTable table = attributesTable(n);
        Gui.edt(new Runnable() {
            public void run() {
                table.clearSelection();
                for (String name : names) {
                    int row = 0;
                    while (row < table.getRowCount() && !name.equals(table.getValueAt(row, 0))) row++;
                    assertTrue("no attribute " + name, row < table.getRowCount());
                    table.addRowSelectionInterval(row, row);
                }
            }
        });
    }

    /**
     * Sends the same WINDOW_CLOSING event a user's close would;
     * preferencesReachNavigatorsAndClosingLeavesThem shows this removes the navigator from the
     * main window's list.
     */
    static void close(final Navigator n) throws Exception {
        Gui.edt(new Runnable() {
            public void run() {
                n.dispatchEvent(new WindowEvent(n, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    @Test
    public void movesWithClicksUpDownAndBack() throws Exception {
        Navigator n = navigator("((A,B),(C,D));", "moves");
        ColoredTree t = mi.getCurrentTree();
        Node root = t.getRootNode(), left = root.getSon(0), right = root.getSon(1);
        ColoredTreeDrawing td = n.getTreeDrawing();
        assertSame(t, td.getTree());
        // Clicking the root's first son makes it the current node, and the table then lists
        // exactly that node's attributes.
        clickNode(n, left);
        assertSame(left, td.getCurrentNode());
        assertEquals(((XNode) left).getAttributes().size(), attributesTable(n).getRowCount());
        // From the first son, Up goes to its sibling and Down returns to it, while Back goes to
        // the root.
        toolbar(n, "Up");
        assertSame(right, td.getCurrentNode());
        toolbar(n, "Down");
        assertSame(left, td.getCurrentNode());
        toolbar(n, "Back");
        assertSame(root, td.getCurrentNode());
        // A Ctrl-click collapses the right son but leaves the current node at the root.
        clickNode(n, right, MouseEvent.CTRL_DOWN_MASK);
        assertTrue(((ColoredNode) right).isCollapsed());
        assertSame(root, td.getCurrentNode());
        close(n);
    }

    @Test
    public void editsAttributesOnANodeAndInASubtree() throws Exception {
        Navigator n = navigator("((A,B),C);", "attributes");
        ColoredTree t = mi.getCurrentTree();
        XNode root = (XNode) t.getRootNode(), a = (XNode) root.getSon(0).getSon(0);
        // The navigator opens on the root, so plain Add puts "New attribute" with value "value" on
        // the root only, while the subtree variants reach leaf A as well.
        Gui.click(n, "Add");
        assertEquals("value", root.getAttribute("New attribute"));
        selectAttribute(n, "New attribute");
        Gui.click(n, "Add in all the subtree");
        assertEquals("value", a.getAttribute("New attribute"));
        selectAttribute(n, "New attribute");
        Gui.click(n, "Rename in all the subtree");
        // Rename and Copy in the subtree prompt for the new name; waiting for idle lets the change
        // reach the nodes before the asserts.
        Gui.input("Habitat");
        Gui.waitIdle();
        assertEquals("value", a.getAttribute("Habitat"));
        assertNull(a.getAttribute("New attribute"));
        selectAttribute(n, "Habitat");
        Gui.click(n, "Copy in all the subtree");
        Gui.input("Place");
        Gui.waitIdle();
        assertEquals("value", a.getAttribute("Place"));
        selectAttribute(n, "Place");
        Gui.click(n, "Remove in all the subtree");
        assertNull(a.getAttribute("Place"));
        selectAttribute(n, "Habitat");
        Gui.click(n, "Copy");
        // Copy on one node needs no prompt and names the copy by prefixing "Copy of ".
        assertEquals("value", root.getAttribute("Copy of Habitat"));
        selectAttribute(n, "Habitat");
        Gui.click(n, "Remove");
        assertNull(root.getAttribute("Habitat"));
        // Plain Remove acts on the root alone, so A keeps its Habitat.
        assertEquals("value", a.getAttribute("Habitat"));

        // Several rows at once: each selected row is handled, though each step adds or removes rows.
        root.setAttribute("P", "p", true, true);
        root.setAttribute("Q", "q", true, true);
        root.setAttribute("Size", 2.5, true, true);
        // Moving to a son and back rebuilds the table, so it lists the attributes just set from
        // code.
        clickNode(n, root.getSon(0));
        toolbar(n, "Back");
        TreeAttributesEditor editor = Gui.find(n.getContentPane(), TreeAttributesEditor.class, 0);
        // The numeric value 2.5 is shown as the text "2.5".
        assertEquals("2.5", editor.getAttributeValue("Size"));
        Gui.click(n, "Add"); // appended last, unsorted
        // Add appends "New attribute" after the sorted rows, so the selection spans rows that are
        // not next to each other.
        selectAttribute(n, "Q", "New attribute");
        Gui.click(n, "Add in all the subtree");
        assertEquals("value", a.getAttribute("New attribute"));
        selectAttribute(n, "P", "Q");
        Gui.click(n, "Copy in all the subtree");
        // One name prompt comes per selected row, in row order: P gets P2 and Q gets Q2.
        Gui.input("P2");
        Gui.input("Q2");
        Gui.waitIdle();
        assertEquals("q", a.getAttribute("Q2"));
        selectAttribute(n, "P", "Q");
        Gui.click(n, "Remove in all the subtree");
        assertNull(a.getAttribute("Q"));
        // Removing P and Q across the subtree leaves their copies untouched.
        assertEquals("q", a.getAttribute("Q2"));
        close(n);
    }

    /**
     * Walks the subtree in preorder and adds each id to the set, failing on the first id met
     * twice; it returns the set of all ids in the subtree.
     */
    static Set<Integer> ids(Node node, Set<Integer> ids) {
        assertTrue("id " + node.getId() + " twice", ids.add(node.getId()));
        for (int i = 0; i < node.getNumberOfSons(); i++) ids(node.getSon(i), ids);
        return ids;
    }

    @Test
    public void newSonsGetIdsNoOtherNodeHas() throws Exception {
        Navigator n = navigator("((A,B),C);", "sons");
        ColoredTree t = mi.getCurrentTree();
        // Each "Hire" adds a son named by the text field, and "ok" applies them; the asserts show
        // D and E land after C under the root.
        Gui.fire(n.editNewSons);
        NewSonsDialog d = Gui.window(NewSonsDialog.class);
        for (final String name : new String[] {"D", "E"}) {
            final JTextField field = Gui.find(d.getContentPane(), JTextField.class, 0);
            Gui.edt(new Runnable() {
                public void run() {
                    field.setText(name);
                }
            });
            Gui.click(d, "Hire");
        }
        Gui.click(d, "ok");
        Gui.waitIdle();
        assertEquals("[A, B, C, D, E]", t.listOfLeavesNames().toString());
        ids(t.getRootNode(), new HashSet<Integer>());
        // The main window's drawing also sees the five leaves, not only the navigator.
        assertEquals(5, mi.getTreeDrawing().getTree().getNumberOfLeaves());
        ColoredTree copy = (ColoredTree) t.clone();
        Set<Integer> used = ids(copy.getRootNode(), new HashSet<Integer>());
        // A node created by the clone must get an id unused anywhere in the clone's tree.
        assertFalse(used.contains(copy.createNode().getId()));
        close(n);
    }

    @Test
    public void coloursASubtreeAtALevelAndResets() throws Exception {
        Navigator n = navigator("((A,B),C);", "colours-nav");
        ColoredTree t = mi.getCurrentTree();
        ColoredNode left = (ColoredNode) t.getRootNode().getSon(0), c = (ColoredNode) t.getRootNode().getSon(1);
        clickNode(n, left);
        // Level 2 writes index 1 of the colour arrays of the current node and its subtree; index 0
        // and the sibling C stay black.
        Gui.fire(n.colorsLevel2);
        final JColorChooser chooser = Gui.inDialog(JColorChooser.class);
        Gui.edt(new Runnable() {
            public void run() {
                chooser.setColor(Color.red);
            }
        });
        Gui.click(Gui.window(javax.swing.JDialog.class), "OK");
        Gui.waitIdle();
        assertEquals(Color.red, left.getColors()[1]);
        assertEquals(Color.red, ((ColoredNode) left.getSon(0)).getColors()[1]);
        assertEquals(Color.black, left.getColors()[0]);
        assertEquals(Color.black, c.getColors()[1]);
        // With black at index 0 and red at index 1, the drawing picks red for the node.
        assertEquals(Color.red, n.getTreeDrawing().chooseColor(left.getColors()));
        Gui.fire(n.colorsReset);
        Gui.waitIdle();
        assertEquals(Color.black, left.getColors()[1]);
        close(n);
    }

    @Test
    public void spreadsheetShowsEditsAndLoadsBackAttributes() throws Exception {
        Navigator n = navigator("((A,B),C);", "sheet");
        ColoredTree t = mi.getCurrentTree();
        for (Object leaf : t.getLeaves()) ((XNode) leaf).setAttribute("Habitat", "sea", true, true);
        XNode a = (XNode) t.getRootNode().getSon(0).getSon(0);
        Gui.fire(n.attributesSpreadsheet);
        TableAttributesTranslationDialog d = Gui.window(TableAttributesTranslationDialog.class);
        final JTable tags = Gui.find(d.getContentPane(), JTable.class, 0);
        // Column 1 of the translation table holds each attribute's column name and can be edited;
        // column 2 holds the Show flag.
        assertTrue(tags.isCellEditable(0, 1));
        assertEquals("Column name", tags.getColumnName(1));
        assertEquals("Show", tags.getColumnName(2));
        Gui.edt(new Runnable() {
            public void run() {
                tags.editCellAt(0, 1);
                ((JTextField) tags.getEditorComponent()).setText("Where"); // typed, Enter not pressed
            }
        });
        // Ok must still take the typed name although the edit was never committed, as the "Where"
        // column shows.
        Gui.click(d, "Ok");
        SpreadSheetDialog sheet = Gui.window(SpreadSheetDialog.class);
        final JTable cells = Gui.find(sheet.getContentPane(), JTable.class, 0);
        assertEquals("Where", cells.getColumnName(cells.getColumnCount() - 1));
        // One row per leaf, A in row 0, so setting the last cell of row 0 writes back into A's
        // Habitat.
        assertEquals(3, cells.getRowCount());
        Gui.edt(new Runnable() {
            public void run() {
                cells.setValueAt("lake", 0, cells.getColumnCount() - 1);
            }
        });
        Gui.click(sheet, "Ok");
        Gui.waitIdle();
        assertEquals("lake", a.getAttribute("Habitat"));
        assertEquals("sea", ((XNode) t.getRootNode().getSon(1)).getAttribute("Habitat"));

        a.setAttribute("Size", "2", true, true); // the other named nodes lack it
        Gui.fire(n.attributesSpreadsheet);
        Gui.click(Gui.window(TableAttributesTranslationDialog.class), "Ok");
        // Size is on A alone, so opening the sheet again reports the first other leaf that lacks
        // it.
        assertTrue(Gui.answer(0).contains("Attribute Size not found in node B"));

        // A column may take the name of another attribute: each column shows the attribute named for it.
        for (Object leaf : t.getLeaves()) ((XNode) leaf).setAttribute("Size", "2", true, true);
        Gui.fire(n.attributesSpreadsheet);
        d = Gui.window(TableAttributesTranslationDialog.class);
        final JTable renamed = Gui.find(d.getContentPane(), JTable.class, 0);
        Gui.edt(new Runnable() {
            public void run() {
                // The Habitat and Size columns are renamed to Size and Weight, so the column now
                // headed Size must show Habitat's values.
                renamed.setValueAt("Size", 0, 1); // Habitat
                renamed.setValueAt("Weight", 1, 1); // Size
            }
        });
        Gui.click(d, "Ok");
        sheet = Gui.window(SpreadSheetDialog.class);
        JTable shown = Gui.find(sheet.getContentPane(), JTable.class, 0);
        // Three columns: the node names plus the two attribute columns.
        assertEquals(3, shown.getColumnCount());
        for (int column = 1; column < shown.getColumnCount(); column++) // column 0 names the nodes
            assertEquals(shown.getColumnName(column).equals("Size") ? "lake" : "2", String.valueOf(shown.getValueAt(0, column)));
        Gui.click(sheet, "Ok");
        close(n);
    }

    @Test
    public void preferencesReachNavigatorsAndClosingLeavesThem() throws Exception {
        Navigator n = navigator("(A,B);", "prefs-nav");
        // Each navigator adds a zoom control, so closing one should leave one fewer.
        int zooms = mi.getZoomDialog().getZoomControlsCount();
        assertTrue(java.util.Arrays.asList(mi.getNavigators()).contains(n));
        Gui.fire(mi.optionsPreferences);
        PreferencesOptionDialog d = Gui.window(PreferencesOptionDialog.class);
        final JSpinner length = Gui.find(d.getContentPane(), JSpinner.class, 0);
        Gui.edt(new Runnable() {
            public void run() {
                // The first spinner sets the minimal length to display; after Ok the open
                // navigator's drawing must hold 0.5.
                length.setValue(0.5);
            }
        });
        Gui.click(d, "Ok");
        Gui.waitIdle();
        assertEquals(0.5, n.getTreeDrawing().getMinimalLengthToDisplay(), 1e-9);
        close(n);
        Gui.waitIdle();
        assertFalse(java.util.Arrays.asList(mi.getNavigators()).contains(n));
        assertEquals(zooms - 1, mi.getZoomDialog().getZoomControlsCount());
    }

    /**
     * Finds the leaf with that name, failing with the name as the message when no leaf has it.
     */
    static XNode leaf(ColoredTree t, String name) {
        for (Object o : t.getLeaves()) if (name.equals(((Node) o).getName())) return (XNode) o;
        throw new AssertionError(name);
    }

    static File sequences(String name, String fasta) throws Exception {
        return Gui.write(new File(dir, name), fasta);
    }

    /**
     * Builds a sequence dialog owned by the navigator, using the alphabet of the given sequences,
     * created inside Gui.edt, which returns it.
     */
    static bio.sequences.io.SequenceIODialog sequenceDialog(final Navigator n, final bio.sequences.SequenceContainer sc) throws Exception {
        return Gui.edt(new java.util.concurrent.Callable<bio.sequences.io.SequenceIODialog>() {
            public bio.sequences.io.SequenceIODialog call() {
                return new bio.sequences.io.SequenceIODialog(n, true, false, sc.getAlphabet());
            }
        });
    }

    /** Shows the current subtree's sequences and returns what the editor paints beside them. */
    static java.util.List shownSequenceNames(Navigator n) throws Exception {
        // Paints the names panel into PostScript graphics that record their commands in a list;
        // each painted name appears as a "(Name) show" entry. The editor is hidden afterwards.
        Gui.fire(n.sequencesShow);
        final SequencesEditor editor = Gui.window(SequencesEditor.class);
        final java.util.ArrayList commands = new java.util.ArrayList();
        Gui.edt(new Runnable() {
            public void run() {
                gnu.jtools.postscript.PSGraphics g = new gnu.jtools.postscript.PSGraphics(commands);
                g.setClip(new java.awt.Rectangle(0, 0, 500, 500));
                ((bio.sequences.GUI.SequenceEditorPane.SequenceNamesEditorPane) editor.getEditor().getSequenceEditor().getNamesPanel()).paintComponent(g);
                editor.setVisible(false);
            }
        });
        return commands;
    }

    /**
     * Three sequences of six letters each, one per leaf of the test trees.
     */
    static final String FASTA = ">Homo\nACGTAC\n>Pan\nACGTTT\n>Gorilla\nAAGTTT\n";

    @Test
    public void loadsShowsAndSavesLeafSequencesInEachFormat() throws Exception {
        Navigator n = navigator("((Homo,Pan),Gorilla);", "seqs");
        Gui.edt(new Runnable() {
            // Resizing and painting an editor that has no sequences must not throw.
            public void run() { // an editor resized and painted before it has sequences
                bio.sequences.GUI.AlignmentEditor empty = new bio.sequences.GUI.AlignmentEditor();
                empty.setWindowSize(20, 5);
                gnu.jtools.postscript.PSGraphics g = new gnu.jtools.postscript.PSGraphics(new java.util.ArrayList());
                empty.getSequenceEditor().paintComponent(g);
                ((bio.sequences.GUI.SequenceEditorPane.SequenceNamesEditorPane) empty.getSequenceEditor().getNamesPanel()).paintComponent(g);
            }
        });
        ColoredTree t = mi.getCurrentTree();
        XNode homo = leaf(t, "Homo");
        bio.sequences.SequenceContainer sc = new bio.sequences.io.Fasta().read(sequences("s.fasta", FASTA), new bio.sequences.DefaultAlphabet());
        String[] formats = bio.sequences.io.SequenceIODialog.READABLE_FORMATS_AVAILABLE;
        for (String format : formats) {
            // Non-word characters are dropped from the format name to build the file name, so a
            // name like "A-B" gives "in.AB".
            File f = new File(dir, "in." + format.replaceAll("\\W", ""));
            // The Clustal text splits each sequence into two blocks of three, so ACG plus TAC
            // gives Homo's ACGTAC.
            if (format.equals("Clustal"))
                Gui.write(f, "CLUSTAL\n\nHomo      ACG\nPan       ACG\nGorilla   AAG\n\nHomo      TAC\nPan       TTT\nGorilla   TTT\n");
            else
                sequenceDialog(n, sc).writeSequenceFile(sc, f, format);
            // Removing the attribute first proves that this load set it.
            homo.removeAttribute("Sequence");
            Gui.fire(n.sequencesLoad);
            Gui.choose(f, format);
            Gui.waitIdle();
            assertEquals(format, "ACGTAC", String.valueOf(homo.getAttribute("Sequence")));
            assertEquals(format, "AAGTTT", String.valueOf(leaf(t, "Gorilla").getAttribute("Sequence")));
        }

        java.util.List commands = shownSequenceNames(n);
        assertTrue(commands.toString(), commands.contains("(Homo) show") && commands.contains("(Gorilla) show"));

        for (String format : bio.sequences.io.SequenceIODialog.WRITABLE_FORMATS_AVAILABLE) {
            File f = new File(dir, "out." + format.replaceAll("\\W", ""));
            Gui.fire(n.sequencesSave);
            Gui.choose(f, format);
            Gui.waitIdle();
            // Each saved file is read back with a fresh dialog: three sequences, with Pan intact.
            bio.sequences.io.SequenceIODialog reader = sequenceDialog(n, sc);
            reader.setFormatsAvailable(bio.sequences.io.SequenceIODialog.WRITABLE_FORMATS_AVAILABLE, bio.sequences.io.SequenceIODialog.WRITABLE_FILTERS_AVAILABLE);
            reader.setSelectedFormat(format);
            reader.setSelectedFile(f);
            bio.sequences.SequenceContainer back = reader.readSequenceFile();
            assertEquals(format, 3, back.getNumberOfSequences());
            assertEquals(format, "ACGTTT", back.toString("Pan"));
        }
        close(n);
    }

    /** In the XML parser panel, moves the tag into the table of tags read or written, then Ok. */
    static void keepTag(final String tag) throws Exception {
        // Selects the tag in the panel's list, moves it with "<<" into the tags kept, and
        // confirms.
        java.awt.Dialog d = Gui.dialog("XML Parser panel");
        final javax.swing.JList list = Gui.find(d, javax.swing.JList.class, 0);
        Gui.edt(new Runnable() {
            public void run() {
                list.setSelectedValue(tag, false);
            }
        });
        Gui.click(d, "<<");
        Gui.click(d, "Ok");
    }

    @Test
    public void sequencesOfAnXmlTreeFileAreShown() throws Exception {
        Navigator n = navigator("((Homo,Pan),Gorilla);", "seqs-xml");
        Gui.fire(n.sequencesLoad);
        Gui.choose(sequences("x.fasta", FASTA), "Fasta");
        Gui.waitIdle();
        // The navigator is closed before the whole tree is saved as XML with the Sequence tag
        // kept.
        close(n);
        File xml = new File(dir, "with-sequences.xml");
        Gui.fire(mi.fileSave);
        Gui.choose(xml, "XML");
        keepTag("Sequence");
        Gui.waitIdle();
        Gui.fire(mi.fileOpen);
        Gui.choose(xml, "XML");
        // The same tag must be kept on reading, or the reopened leaves would lack their sequences.
        keepTag("Sequence");
        Gui.nameTree("seqs-xml-back");
        Gui.waitIdle();
        ColoredTree t = mi.getCurrentTree();
        assertEquals("ACGTTT", String.valueOf(leaf(t, "Pan").getAttribute("Sequence")));
        Gui.fire(mi.treeNavigator);
        n = Gui.window(Navigator.class);
        java.util.List commands = shownSequenceNames(n);
        assertTrue(commands.toString(), commands.contains("(Pan) show"));
        close(n);
    }

    @Test
    public void savingAsksAboutAnExistingFileAndPhylipRefusesUnequalLengths() throws Exception {
        Navigator n = navigator("((Homo,Pan),Gorilla);", "seqs-refuse");
        Gui.fire(n.sequencesLoad);
        // The lengths differ (6, 3, 4), and Extra names no leaf of the tree.
        Gui.choose(sequences("u.fasta", ">Homo\nACGTAC\n>Pan\nACG\n>Gorilla\nAAGT\n>Extra\nA\n"), "Fasta");
        Gui.waitIdle();
        File f = new File(dir, "u.phy");
        Gui.fire(n.sequencesSave);
        Gui.choose(f, "Phylip");
        assertEquals("Sequences must all have the same length in this format.", Gui.answer(0));
        // The refusal comes before anything is written.
        assertFalse(f.exists());

        File fasta = new File(dir, "twice.fasta");
        Gui.fire(n.sequencesSave);
        Gui.choose(fasta, "Fasta");
        Gui.waitIdle();
        long once = fasta.length();
        Gui.fire(n.sequencesSave);
        Gui.choose(fasta, "Fasta");
        // Saving over an existing file asks first; Cancel leaves its size unchanged.
        Gui.answer("Cancel");
        assertEquals(once, fasta.length());
        Gui.fire(n.sequencesSave);
        Gui.choose(fasta, "Fasta");
        Gui.answer("Append");
        Gui.waitIdle();
        // Append writes the same content again, so the size exactly doubles.
        assertEquals(2 * once, fasta.length());
        Gui.fire(n.sequencesSave);
        Gui.choose(fasta, "Fasta");
        Gui.answer("Overwrite");
        Gui.waitIdle();
        assertEquals(once, fasta.length());

        Gui.fire(n.sequencesLoad);
        // The file lacks Gorilla, and the load reports the first leaf it cannot find.
        Gui.choose(sequences("m.fasta", ">Homo\nACGTAC\n>Pan\nACG\n"), "Fasta");
        assertEquals("Sequence not found: Gorilla", Gui.answer(0));
        close(n);
    }
}
