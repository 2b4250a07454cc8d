/*
 * Drives the running program end to end: each test opens, edits, prints or saves trees through the
 * main window's actions and real dialogs, then checks the tree list, the drawing or the files
 * written. All tests share one program instance, started by Gui.start on its first call only, and
 * one temporary folder for inputs and outputs. Trees opened by earlier tests stay in the list, and
 * a taken name is refused, so each test uses its own tree names. Each step fires an action or
 * clicks a button, then waits through Gui for the next dialog or for an idle event thread before
 * asserting.
 */
package TreeEditor;

import static org.junit.Assert.*;

import bio.dendogram.Node;
import bio.dendogram.Tree;
import bio.dendogram.io.NewickFormat;
import bio.dendogram.xml.XMLTreeFormat;
import bio.dendogram.xml.XNode;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's jobs, driven through its menus and the real dialogs, under Xvfb.
 */
public class MainInterfaceTest {

    /**
     * Main window returned by Gui.start, shared by every test in this class.
     */
    static MainInterface mi;
    /**
     * Folder where tests write their input files and save their outputs; it is created once for
     * the class.
     */
    static File dir;

    @BeforeClass
    public static void startProgram() throws Exception {
        mi = Gui.start();
        dir = Files.createTempDirectory("baobab-files").toFile();
    }

    /**
     * Writes text to a file of that name in the shared folder and returns it; Newick, Nexus and
     * map inputs are all made this way.
     */
    static File newick(String name, String text) throws Exception {
        return Gui.write(new File(dir, name), text);
    }

    /**
     * Leaf names in the form the list's toString gives, e.g. [A, B, C, D], so leaf order can be
     * compared as one string.
     */
    static String leaves(Tree t) {
        return t.listOfLeavesNames().toString();
    }

    @Test
    public void settingsComeFromConfigThenUserConfigThenCommandLine() throws Exception {
        // Gui.start put OS=Win32 in config.cfg and OS=MacOS in user-config.cfg but passed OS=Linux
        // on the command line, so a UNIX or Linux OS shows that the command line wins.
        assertTrue(Baobab.OS.isUNIXorLINUX());
        // PreferredPath=install from config.cfg is overridden by the home path written to
        // user-config.cfg.
        assertEquals(Gui.home.getAbsolutePath(), Baobab.path.getAbsolutePath());
        assertEquals("en_US", Baobab.locale.toString());
        // The arguments list still holds the user-config value for OS, even though the OS in
        // effect came from the command line.
        assertEquals("MacOS", Baobab.currentArgumentsList.getValue("OS"));
        assertTrue(mi.isShowing());

        // a word without '=' is read as an empty value; a later LookNFeel overrides METAL
        Baobab.setArgumentsFromList(gnu.jtools.utils.commandline.ArgumentsTools.parseArguments(new String[] {"OS", "LookNFeel=METAL"}));
        // METAL gives the default look and feel.
        assertTrue(Baobab.defaultLNF);
        Baobab.setArgumentsFromList(gnu.jtools.utils.commandline.ArgumentsTools.parseArguments(new String[] {"LookNFeel=SYSTEM"}));
        // SYSTEM turns the default look and feel off.
        assertFalse(Baobab.defaultLNF);
        // Neither the empty OS value nor the later call changed the OS set at start-up.
        assertTrue(Baobab.OS.isUNIXorLINUX());
    }

    @Test
    public void opensNewickNexusAndXml() throws Exception {
        // The tree returned is the current one, so it must also be the tree the drawing shows.
        ColoredTree t = Gui.open(newick("a.nwk", "((A:1,B:2):0.5,(C:1,D:1):1);"), "Newick", "open-newick");
        assertEquals("[A, B, C, D]", leaves(t));
        assertSame(t, mi.getTreeDrawing().getTree());
        // The format a tree was read in is recorded as its preferred format, as the XML and Pagel
        // checks below also show.
        assertEquals("Newick", mi.getPreferredFormatOfCurrentTree());

        // TRANSLATE maps numbers to names, with entries split over lines, and the leaves come back
        // translated in tree order.
        File nex = newick("t.nex", "#NEXUS\nBEGIN TREES;\nTRANSLATE\n1 Homo,\n2 Pan, 3 Gorilla;\nTREE t1 = ((1, 2), 3);\nEND;\n");
        assertEquals("[Homo, Pan, Gorilla]", leaves(Gui.open(nex, "Nexus", "open-nexus")));
        // Without a TRANSLATE block, the leaf labels are kept as written.
        File plain = newick("p.nex", "#NEXUS\nBEGIN TREES;\nTREE t1 = ((x, y), z);\nEND;\n");
        assertEquals("[x, y, z]", leaves(Gui.open(plain, "Nexus", "open-nexus-plain")));

        File xml = new File(dir, "one.xml");
        // Saves the current tree, the plain Nexus one, through a chooser and then the XML Parser
        // panel; waitIdle lets the write finish before the file is read back.
        Gui.fire(mi.fileSave);
        Gui.choose(xml, "XML");
        Gui.click(Gui.dialog("XML Parser panel"), "Ok");
        Gui.waitIdle();
        // Reading the XML back gives the same leaves and makes XML the preferred format.
        assertEquals("[x, y, z]", leaves(Gui.open(xml, "XML", "open-xml")));
        assertEquals("XML", mi.getPreferredFormatOfCurrentTree());
        Gui.fire(mi.fileOpen);
        Gui.choose(xml, "XML");
        java.awt.Dialog parser = Gui.dialog("XML Parser panel");
        // Load opens a further chooser for a translation file; this one must be refused, and
        // answering the error pane closes it.
        Gui.click(parser, "Load");
        Gui.choose(newick("tags.txt", "Tree name Name\n"), null); // no tab
        assertEquals("Bad translation file.", Gui.answer(0));
        final java.awt.Dialog closing = parser;
        // Sends a window-closing event, as a click on the close box would, so the parser dialog
        // goes away without Ok.
        Gui.edt(new Runnable() {
            public void run() {
                closing.dispatchEvent(new java.awt.event.WindowEvent(closing, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
        // Builds a new panel on the event thread and checks that setTagTableModel puts the given
        // model into the panel's first table.
        assertTrue(Gui.edt(new Callable<Boolean>() {
            public Boolean call() {
                bio.dendogram.GUI.TreeXMLParserPanel panel = new bio.dendogram.GUI.TreeXMLParserPanel(true);
                bio.dendogram.GUI.TreeXMLParserPanel.TagTableModel model = panel.new TagTableModel();
                panel.setTagTableModel(model);
                return Gui.find(panel, JTable.class, 0).getModel() == model;
            }
        }));

        Gui.fire(mi.fileOpen);
        // A length of x is not a number, so reading fails, and the error pane's message is
        // checked.
        Gui.choose(newick("bad.nwk", "(A:1,B:x);"), "Newick");
        assertEquals("Can't read length or bootstrap value: it is not a number.", Gui.answer(0));
    }

    @Test
    public void namesThatAreVoidOrTakenAreRefused() throws Exception {
        Gui.open(newick("n.nwk", "(A,B);"), "Newick", "taken");
        // Counted after the first open, so only the second tree's addition is measured.
        int before = mi.getList().size();
        Gui.fire(mi.fileOpen);
        Gui.choose(newick("n2.nwk", "(C,D);"), "Newick");
        // After each refused name and its answered error pane, the name dialog shows again for the
        // same second tree, so it gets three tries.
        Gui.nameTree("taken");
        assertTrue(Gui.answer(0).contains("void or already taken"));
        // A name made of one space is refused as well, so blank names count as void.
        Gui.nameTree(" ");
        assertTrue(Gui.answer(0).contains("void or already taken"));
        Gui.nameTree("fresh");
        Gui.waitIdle();
        // Only the accepted name adds a tree; the refused tries add none.
        assertEquals(before + 1, mi.getList().size());
    }

    @Test
    public void listRenamesAndClosesTrees() throws Exception {
        Gui.open(newick("r1.nwk", "(A,B);"), "Newick", "first");
        Gui.open(newick("r2.nwk", "(A,B,C);"), "Newick", "second");
        // The first table in the main window is the tree list: column 0 holds the name and column
        // 1 the leaf count, 3 for (A,B,C).
        final JTable table = Gui.find(mi.getContentPane(), JTable.class, 0);
        final int row = mi.getList().whoseNameIsIt("second");
        assertEquals(3, table.getValueAt(row, 1));
        Gui.edt(new Runnable() {
            public void run() {
                // Editing the name cell renames both the list entry and the tree object itself.
                table.setValueAt("renamed", row, 0);
            }
        });
        assertEquals("renamed", mi.getList().getNameAt(row));
        assertEquals("renamed", mi.getList().treeAt(row).getName());
        // Uses invokeLater rather than edt: the refused rename opens a modal error pane, and
        // invokeAndWait would block until that pane is answered.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                table.setValueAt("first", row, 0);
            }
        });
        assertEquals("This name is void or already taken.", Gui.answer(0));
        // The refused rename leaves the earlier name in place.
        assertEquals("renamed", mi.getList().getNameAt(row));

        Gui.edt(new Runnable() {
            public void run() {
                // Selecting the row makes this tree current, which is the tree fileClose then
                // removes.
                table.setRowSelectionInterval(row, row);
            }
        });
        ColoredTree renamed = mi.getCurrentTree();
        int size = mi.getList().size();
        Gui.fire(mi.fileClose);
        Gui.waitIdle();
        assertEquals(size - 1, mi.getList().size());
        assertEquals(-1, mi.getList().whichTreeIsIt(renamed));
        // After closing, some other tree is current, never the closed one.
        assertNotSame(renamed, mi.getCurrentTree());
    }

    @Test
    public void savesEachFormatAndAllTrees() throws Exception {
        ColoredTree t = Gui.open(newick("s.nwk", "((A:1,B:2):0.5,C:1);"), "Newick", "to-save");
        ((XNode) t.getRootNode().getSon(1)).setAttribute("Habitat", "sea");
        // C now carries a Habitat attribute that Newick cannot hold, so the Newick save shows a
        // warning pane before writing.
        File nwk = new File(dir, "saved.nwk");
        Gui.fire(mi.fileSave);
        Gui.choose(nwk, "Newick");
        assertTrue(Gui.answer(0).contains("non standard attributes")); // proceed
        Gui.waitIdle();
        // Reads the file back with NewickFormat directly, so the check does not depend on the GUI.
        assertEquals("[A, B, C]", leaves(new NewickFormat().readTree(nwk)[0]));

        File pag = new File(dir, "saved.pag");
        Gui.fire(mi.fileSave);
        // Pagel output passes through an option pane and then the XML Parser panel before the file
        // is written.
        Gui.choose(pag, "Pagel");
        Gui.answer(0);
        Gui.click(Gui.dialog("XML Parser panel"), "Ok");
        Gui.waitIdle();
        // Rows are tab-separated, with the leaf name C followed by a tab, and the attribute value
        // sea is written too.
        assertTrue(new String(Files.readAllBytes(pag.toPath())).contains("C\t" ));
        assertTrue(new String(Files.readAllBytes(pag.toPath())).contains("sea"));
        assertEquals("Pagel", mi.getPreferredFormatOfCurrentTree());

        Gui.open(newick("s2.nwk", "(D,E);"), "Newick", "to-save-too");
        File all = new File(dir, "all.xml");
        // fileSaveAll writes every tree in the list into one XML file, so the number of trees read
        // back must equal the list size.
        Gui.fire(mi.fileSaveAll);
        Gui.choose(all, "XML");
        Gui.waitIdle();
        // The tag description of a default parser panel is built on the event thread, then used to
        // read the file outside the GUI.
        gnu.jtools.utils.storage.ReverseMap tags = Gui.edt(new Callable<gnu.jtools.utils.storage.ReverseMap>() {
            public gnu.jtools.utils.storage.ReverseMap call() {
                return new bio.dendogram.GUI.TreeXMLParserPanel(true).getTagDescription();
            }
        });
        Tree[] back = new XMLTreeFormat(tags).readTree(all);
        assertEquals(mi.getList().size(), back.length);
        // A copy of the first tree with an empty name checks that the empty name survives an XML
        // write and read.
        bio.dendogram.xml.XTree unnamed = new bio.dendogram.xml.XTree(back[0]);
        unnamed.setName("");
        File empty = new File(dir, "unnamed.xml");
        new XMLTreeFormat(tags).writeTree(unnamed, empty);
        assertEquals("", new XMLTreeFormat(tags).readTree(empty)[0].getName());
    }

    @Test
    public void samplesATreeIntoANewNamedTree() throws Exception {
        ColoredTree t = Gui.open(newick("big.nwk", "((A,B),((C,D),(E,F)));"), "Newick", "big");
        Gui.fire(mi.treeSample);
        SampleOptionDialog d = Gui.window(SampleOptionDialog.class);
        final java.util.List<Throwable> thrown = new java.util.ArrayList<Throwable>();
        // Exceptions thrown on the event thread are collected here, and an entry of -1 must be
        // refused without any exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> thrown.add(ex));
        // The second text field holds the sample size.
        setText(Gui.find(d.getContentPane(), JTextField.class, 1), "-1");
        Gui.click(d, "Ok");
        Gui.waitIdle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", thrown.toString());
        // The dialog stays open after the refused value.
        assertTrue(d.isShowing());
        setText(Gui.find(d.getContentPane(), JTextField.class, 1), "6");
        Gui.click(d, "Ok");
        // 6 is the whole tree's leaf count, and it is still refused with a message about the
        // number of leaves.
        assertTrue(Gui.answer(0).contains("<= number of leaves"));
        setText(Gui.find(d.getContentPane(), JTextField.class, 1), "3");
        // The third field names the new tree; big is already taken, so an error pane follows.
        setText(Gui.find(d.getContentPane(), JTextField.class, 2), "big");
        Gui.click(d, "Ok");
        Gui.answer(0); // the name is taken
        setText(Gui.find(d.getContentPane(), JTextField.class, 2), "small");
        Gui.click(d, "Ok");
        Gui.waitIdle();
        ColoredTree sample = mi.getList().treeAt(mi.getList().whoseNameIsIt("small"));
        // The sample has the 3 leaves asked for, while the source tree keeps all 6.
        assertEquals(3, sample.getNumberOfLeaves());
        assertEquals(6, t.getNumberOfLeaves());
    }

    /**
     * Sets a field's text on the event thread and waits for it.
     */
    static void setText(final JTextField f, final String s) throws Exception {
        Gui.edt(new Runnable() {
            public void run() {
                f.setText(s);
            }
        });
    }

    @Test
    public void translatesNamesFromAMapFile() throws Exception {
        ColoredTree t = Gui.open(newick("tr.nwk", "((a1,a2),a3);"), "Newick", "to-translate");
        // Header line, then code;name pairs with a blank line before the last one, which must not
        // stop a3 from being translated.
        File map = Gui.write(new File(dir, "map.txt"), "code;name\na1;Homo\na2;Pan\n\na3;Gorilla\n");
        Gui.fire(mi.treeTranslateNames);
        TranslationMapLoadDialog d = Gui.window(TranslationMapLoadDialog.class);
        Gui.click(d, "Browse...");
        Gui.choose(map, null);
        // The first combo box chooses the separator, and the file uses ';'.
        final JComboBox sep = Gui.find(d.getContentPane(), JComboBox.class, 0);
        Gui.edt(new Runnable() {
            public void run() {
                sep.setSelectedItem(";");
            }
        });
        Gui.click(d, "Ok");
        Gui.waitIdle();
        // Leaves are renamed in place in the tree opened earlier.
        assertEquals("[Homo, Pan, Gorilla]", leaves(t));
    }

    @Test
    public void coloursByAnAttributeThenBackToNodeColours() throws Exception {
        ColoredTree t = Gui.open(newick("col.nwk", "(A,B);"), "Newick", "colours");
        // Only A gets the attribute, with the value the colour table will map to blue.
        final XNode a = (XNode) t.getRootNode().getSon(0);
        a.setAttribute("Habitat", "sea");
        Gui.fire(mi.treeColors);
        final ColorManager cm = Gui.window(ColorManager.class);
        setText(Gui.find(cm.getContentPane(), JTextField.class, 0), "Habitat");
        final JTable table = Gui.find(cm.getContentPane(), JTable.class, 0);
        // Add makes a row in the first table, whose first cell takes the attribute value and
        // second cell the colour.
        Gui.click(cm, "Add");
        Gui.edt(new Runnable() {
            public void run() {
                table.setValueAt("sea", 0, 0);
                table.setValueAt(Color.blue, 0, 1);
            }
        });
        Gui.click(cm, "Apply");
        Gui.waitIdle();
        ColoredTreeDrawing td = mi.getTreeDrawing();
        // Colouring by attribute turns node colours off, and treeNodeColors turns them back on.
        assertFalse(td.drawColors());
        assertEquals(Color.blue, td.getColoringMethod().getColor(a));
        Gui.fire(mi.treeNodeColors);
        Gui.waitIdle();
        assertTrue(td.drawColors());
    }

    @Test
    public void printsToPostScriptWholeTreeAndGroups() throws Exception {
        // A has length 1.25 and the (A,B) group a bootstrap of 90, and both are expected as text
        // in the output.
        ColoredTree t = Gui.open(newick("pr.nwk", "((A:1.25,B:1)90:1,(C:1,D:1):1);"), "Newick", "print");
        // Naming the two groups gives the per-group pages their file names, and Apes.ps is checked
        // below.
        t.getRootNode().getSon(0).setName("Apes");
        t.getRootNode().getSon(1).setName("Cats");
        final File ps = new File(dir, "whole.ps");
        Gui.fire(mi.treePrint);
        PrintDialog d = Gui.window(PrintDialog.class);
        Gui.click(d, "PostScript files in");
        assertTrue(Gui.find(d.getContentPane(), javax.swing.JCheckBox.class, 0).isSelected()); // lengths
        // The second text field takes the output file path.
        setText(Gui.find(d.getContentPane(), JTextField.class, 1), ps.getAbsolutePath());
        Gui.click(d, "Whole tree"); // refreshes the Ok button
        Gui.click(d, "Ok");
        Gui.waitIdle();
        String whole = new String(Files.readAllBytes(ps.toPath()));
        assertTrue(whole.startsWith("%!"));
        assertTrue(whole.contains("(C) show"));
        assertTrue(whole.contains("(1.25) show"));
        // Matching "(90" with no closing parenthesis accepts any text that starts with 90.
        assertTrue(whole.contains("(90"));

        File groups = Files.createTempDirectory(dir.toPath(), "groups").toFile();
        Gui.fire(mi.treePrint);
        d = Gui.window(PrintDialog.class);
        Gui.click(d, "PostScript files in");
        Gui.click(d, "General tree and one page per group");
        // The third text field takes the folder for the per-group files, and the mode is clicked
        // again afterwards so Ok reflects the path.
        setText(Gui.find(d.getContentPane(), JTextField.class, 2), groups.getAbsolutePath());
        Gui.click(d, "General tree and one page per group");
        Gui.click(d, "Ok");
        Gui.waitIdle();
        String apes = new String(Files.readAllBytes(new File(groups, "Apes.ps").toPath()));
        assertTrue(apes.contains("(A) show"));
        assertFalse(apes.contains("(C) show"));
        // main.ps holds the general tree next to the group pages.
        assertTrue(new File(groups, "main.ps").exists());
    }

    @Test
    public void preferencesApplyToTheDrawing() throws Exception {
        Gui.open(newick("pref.nwk", "(A,B);"), "Newick", "prefs");
        Gui.fire(mi.optionsPreferences);
        PreferencesOptionDialog d = Gui.window(PreferencesOptionDialog.class);
        // The second spinner sets the right margin, which is read back from the drawing.
        final JSpinner margin = Gui.find(d.getContentPane(), JSpinner.class, 1);
        Gui.edt(new Runnable() {
            public void run() {
                margin.setValue(300);
            }
        });
        Gui.click(d, "Ok");
        Gui.waitIdle();
        assertEquals(300, mi.getTreeDrawing().getMargins().right);
    }

    @Test
    public void editsTheConfigurationFileKeepingABackup() throws Exception {
        Gui.fire(mi.fileEditConfiguration);
        FileEditor fe = Gui.window(FileEditor.class);
        final javax.swing.JTextArea text = Gui.find(fe.getContentPane(), javax.swing.JTextArea.class, 0);
        String old = Gui.edt(new Callable<String>() {
            public String call() {
                return text.getText();
            }
        });
        // The config file written by Gui.start holds Locale=en_US.
        assertTrue(old.contains("Locale=en_US"));
        Gui.edt(new Runnable() {
            public void run() {
                text.append("\n# edited");
            }
        });
        Gui.click(fe, "Save");
        // Save writes the text to the config file and keeps the previous content as config.cfg.bck
        // next to it.
        assertTrue(new String(Files.readAllBytes(Baobab.configFile.toPath())).contains("# edited"));
        assertTrue(new File(Baobab.configFile.getParent(), "config.cfg.bck").exists());
        Gui.edt(new Runnable() {
            public void run() {
                text.setText("");
            }
        });
        // Reload reads the file from disk again, so the cleared text area gets the saved content
        // back.
        Gui.click(fe, "Reload");
        assertTrue(Gui.edt(new Callable<String>() {
            public String call() {
                return text.getText();
            }
        }).contains("# edited"));
        Gui.edt(new Runnable() {
            public void run() {
                fe.setVisible(false);
            }
        });
    }

    @Test
    public void aboutShowsTheProgramPage() throws Exception {
        Gui.fire(mi.helpAbout);
        AboutDialog d = Gui.window(AboutDialog.class);
        final JTextPane pane = Gui.find(d.getContentPane(), JTextPane.class, 0);
        // the page loads in the background
        Gui.waitFor("page naming Baobab", new Callable<String>() {
            public String call() throws Exception {
                String text = pane.getDocument().getText(0, pane.getDocument().getLength());
                // Returns null until the text names Baobab, so waitFor keeps polling for up to 60
                // seconds.
                return text.contains("Baobab") ? text : null;
            }
        });
        Gui.click(d, "Ok");
    }

    @Test
    public void toolbarTogglesDrawingOptionsAndZooms() throws Exception {
        Gui.open(newick("tb.nwk", "((A:1,B:2):1,C:3);"), "Newick", "toolbar");
        final ColoredTreeDrawing td = mi.getTreeDrawing();
        javax.swing.JToolBar bar = Gui.find(mi.getContentPane(), javax.swing.JToolBar.class, 0);
        final JToggleButton lengths = Gui.find(bar, JToggleButton.class, 0);
        // The toggle's starting state is read first, so only the change is checked.
        boolean before = td.drawLengths();
        Gui.edt(new Runnable() {
            public void run() {
                lengths.doClick();
            }
        });
        assertEquals(!before, td.drawLengths());
        int width = td.getPreferredSize().width;
        // Finds Zoom + by its action's NAME; one click multiplies the preferred width by 1.25,
        // e.g. 800 becomes 1000.
        for (final javax.swing.JButton b : Gui.all(bar, javax.swing.JButton.class))
            if ("Zoom +".equals(b.getAction().getValue(javax.swing.Action.NAME)))
                Gui.edt(new Runnable() {
                    public void run() {
                        b.doClick();
                    }
                });
        assertEquals((int) (width * 1.25), td.getPreferredSize().width);
        Gui.fire(mi.optionsZoom);
        gnu.jtools.utils.gui.ZoomDialog zd = Gui.window(gnu.jtools.utils.gui.ZoomDialog.class);
        assertTrue(zd.getZoomControlsCount() >= 1);
        double coef = zd.getCurrentCoefs()[0];
        // Each entry shows an error pane that is answered, and the first coefficient must stay as
        // it was.
        for (String[] entry : new String[][] {{"0.5", "0"}, {"2", "x"}}) { // refused, then not a number
            setText(Gui.find(zd.getContentPane(), JTextField.class, 0), entry[0]);
            setText(Gui.find(zd.getContentPane(), JTextField.class, 3), entry[1]);
            Gui.click(zd, "Ok");
            Gui.answer(0);
            assertEquals(coef, zd.getCurrentCoefs()[0], 0);
        }
        Gui.click(zd, "Cancel");

        // Branch numbers stand beside their branches as drawn, a collapsed group taking one row.
        ColoredTree g = Gui.open(newick("bn.nwk", "((A,B),(C,D,E));"), "Newick", "branch-numbers");
        // The (C,D,E) group is named G and collapsed, so it takes a single row labelled G.
        ColoredNode cde = (ColoredNode) g.getRootNode().getSon(1);
        cde.setName("G");
        cde.setCollapsed(true);
        for (int layout : new int[] {bio.dendogram.GUI.TreeDrawing.LEAVES, bio.dendogram.GUI.TreeDrawing.GROUPS}) {
            java.util.List<String> drawn = paint(td, layout);
            // The text 2 is drawn 7 units from G in y, and 1 within one unit of 7 past the
            // midpoint of A and B; e.g. A at 20 and B at 40 put 1 near 37.
            assertEquals(y(drawn, "G") + 7, y(drawn, "2"));
            assertEquals((y(drawn, "A") + y(drawn, "B")) / 2.0 + 7, y(drawn, "1"), 1);
        }
        // A clone given a 30-point bold font must not change the original's 12-point font or the
        // default font array.
        bio.dendogram.GUI.TreeDrawing other = (bio.dendogram.GUI.TreeDrawing) td.clone();
        other.setFont(0, new java.awt.Font("Serif", java.awt.Font.BOLD, 30));
        assertEquals(12, td.getFont(0).getSize());
        assertEquals(12, bio.dendogram.GUI.TreeDrawing.DEFAULT_FONTS[0].getSize());
    }

    /** What the drawing paints with branch numbers in that layout, as PostScript commands. */
    static java.util.List<String> paint(final ColoredTreeDrawing td, final int layout) throws Exception {
        // Receives one string for each PostScript command painted.
        final java.util.ArrayList<String> commands = new java.util.ArrayList<String>();
        Gui.edt(new Runnable() {
            public void run() {
                td.setDrawBranchesNumbers(true);
                td.setDrawingAlgorithm(layout);
                gnu.jtools.postscript.PSGraphics g = new gnu.jtools.postscript.PSGraphics(commands);
                g.setClip(new java.awt.Rectangle(0, 0, 1000, 1000));
                td.paintComponent(g);
            }
        });
        return commands;
    }

    /** The vertical position at which the text was drawn. */
    static int y(java.util.List<String> commands, String text) {
        // Takes the command just before "(text) show" as the moveto and parses its second
        // space-separated field as y, e.g. "10 57 moveto" gives 57; if the text was never shown,
        // indexOf gives -1 and get(-2) throws.
        String moveto = commands.get(commands.indexOf("(" + text + ") show") - 1);
        return Integer.parseInt(moveto.split(" ")[1]);
    }
}
