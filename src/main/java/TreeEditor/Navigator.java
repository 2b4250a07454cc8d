/*
 * Opens a second window on one tree of the main window, with its own ColoredTreeDrawing of the
 * same tree object, a remote that moves the current node, and an editor for that node's
 * attributes. Its menu actions act on the drawing's current node or on the whole tree: adding
 * sons, colouring subtrees, editing attributes in a spreadsheet, and loading, showing or saving
 * sequences. Each action that changes the tree in place calls treeIsModified. Action events from
 * the drawing refresh the attributes editor, and edits in the editor are written back onto the
 * current node. It shares the main zoom dialog, and on closing it removes itself and its zoom
 * controls from the main window.
 */
package TreeEditor;

import bio.dendogram.Node;
import bio.dendogram.NodeList;
import bio.dendogram.Tree;
import bio.dendogram.xml.XNode;
import bio.dendogram.xml.XTreeTools;
import bio.sequences.Alphabet;
import bio.sequences.DefaultAlphabet;
import bio.sequences.SequenceContainer;
import bio.sequences.io.SequenceIODialog;

import gnu.jtools.stats.table.Table;
import gnu.jtools.utils.gui.GraphicsTools;
import gnu.jtools.utils.gui.ZoomControls;
import gnu.jtools.utils.storage.ReverseMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A window on one tree of the main window: its own drawing, a remote to move in it, and the
 * editor of the current node's attributes. It works on the tree itself, not on a copy.
 */
public class Navigator extends JFrame {

    private MainInterface mi;
    private ColoredTree tree;
    private ColoredTreeDrawing treeDrawing;
    private JScrollPane drawingScrollPane;
    private TreeAttributesEditor attributesEditor;
    private NavigatorRemote remote;
    private ZoomControls zoomControls;
    /**
     * The same alphabet is used to read sequence files and to build the containers that are shown
     * or saved.
     */
    private Alphabet alphabet = new DefaultAlphabet();

    protected AbstractAction editNewSons, colorsLevel1, colorsLevel2, colorsLevel3, colorsReset;
    protected AbstractAction attributesSpreadsheet, sequencesLoad, sequencesShow, sequencesSave;

    public Navigator(MainInterface mi, ColoredTree tree) {
        super(tree.getName());
        this.mi = mi;
        this.tree = tree;
        setLocale(mi.getLocale());
        // Needs the main drawing for its OS. That drawing exists once a first tree has been
        // current, which is also when treeNavigator becomes enabled.
        treeDrawing = new ColoredTreeDrawing(tree, mi.getLocale(), mi.getTreeDrawing().getOS());
        treeDrawing.setPreferredSize(MainInterface.DRAWING_SIZE);
        // The remote and the editor work on this window's drawing, so they are created after it
        // and before initGUI uses them.
        remote = new NavigatorRemote(treeDrawing);
        attributesEditor = new TreeAttributesEditor(treeDrawing);
        initActions();
        initGUI();
        setSize(800, 600);
        GraphicsTools.center(this);
    }

    private void initActions() {
        editNewSons = new AbstractAction(Baobab.message.getString("Navigator.Edit.NewSons")) {
            public void actionPerformed(ActionEvent e) {
                NewSonsDialog dialog = new NewSonsDialog(Navigator.this, tree);
                dialog.setVisible(true);
                NodeList sons = dialog.getSons();
                // A null or empty list of sons leaves the tree unmodified.
                if (sons == null || sons.size() == 0) return;
                // The sons are placed under the node currently selected in this window's drawing.
                Tree.addAllNodes(treeDrawing.getCurrentNode(), sons);
                tree.treeIsModified("New sons");
            }
        };
        // Colour levels 1 to 3 are shown in the menu; each is passed on one lower, so 0 to 2.
        colorsLevel1 = new ColorLevelAction(1);
        colorsLevel2 = new ColorLevelAction(2);
        colorsLevel3 = new ColorLevelAction(3);
        colorsReset = new AbstractAction(Baobab.message.getString("Navigator.Colors.Reset")) {
            public void actionPerformed(ActionEvent e) {
                tree.setColorsToTree(ColoredNode.COLORS_DEFAULT);
                tree.treeIsModified("Colors reset");
            }
        };
        attributesSpreadsheet = new AbstractAction(Baobab.message.getString("Navigator.Attributes.Spreadsheet")) {
            public void actionPerformed(ActionEvent e) {
                TableAttributesTranslationDialog dialog = new TableAttributesTranslationDialog(Navigator.this);
                String[] tags = (String[]) XTreeTools.getAvailableTags(tree, false).toArray(new String[0]);
                // Tags are sorted so the dialog lists them alphabetically.
                Arrays.sort(tags);
                dialog.setAttributeNames(tags);
                dialog.setReadOrWrite(false);
                dialog.setVisible(true);
                ReverseMap map = dialog.getTagTranslation();
                List rows = new ArrayList();
                // The rows are the first named node down each path from the root, as
                // listNamedNodes collects them.
                listNamedNodes(tree.getRootNode(), rows);
                try {
                    Table table = new Table(map.size());
                    table.createRows(rows.size());
                    table.setColumnNames((String[]) map.values().toArray(new String[0]));
                    table.setRowNames((String[]) rows.toArray(new String[0]));
                    // The table is filled from the tree, shown for editing, and then read back
                    // into the tree. Edits made in the spreadsheet therefore reach the nodes once
                    // it closes.
                    XTreeTools.writeAttributesToTable((XNode) tree.getRootNode(), table, map, false);
                    new SpreadSheetDialog(Navigator.this, table).setVisible(true);
                    XTreeTools.loadAttributesFromTable((XNode) tree.getRootNode(), table, map, false);
                } catch (Exception ex) {
                    // toString is used here, so the message also names the exception class.
                    Baobab.error(Navigator.this, ex.toString());
                }
                // The editor is refreshed whether or not the table round trip succeeded.
                attributesEditor.actualizeEditor();
            }
        };
        sequencesLoad = new AbstractAction(Baobab.message.getString("Navigator.Sequences.Load")) {
            public void actionPerformed(ActionEvent e) {
                SequenceIODialog dialog = new SequenceIODialog(Navigator.this, true, false, alphabet);
                if (Baobab.path != null) dialog.setCurrentDirectory(Baobab.path);
                if (dialog.showOpenDialog(Navigator.this) != JFileChooser.APPROVE_OPTION) return;
                try {
                    // The file's sequences are loaded onto the tree; the editor is refreshed
                    // afterwards even when reading fails.
                    XTreeTools.loadSequences(tree, dialog.readSequenceFile());
                } catch (Exception ex) {
                    Baobab.error(Navigator.this, ex.getMessage());
                }
                attributesEditor.actualizeEditor();
            }
        };
        sequencesShow = new AbstractAction(Baobab.message.getString("Navigator.Sequences.Show")) {
            public void actionPerformed(ActionEvent e) {
                try {
                    SequencesEditor editor = new SequencesEditor(Navigator.this);
                    // The sequences are gathered from the drawing's current node at the moment the
                    // action runs.
                    editor.getEditor().setSequences(getCurrentSequences());
                    editor.setVisible(true);
                } catch (Exception ex) {
                    Baobab.error(Navigator.this, ex.getMessage());
                }
            }
        };
        sequencesSave = new AbstractAction(Baobab.message.getString("Navigator.Sequences.Save")) {
            public void actionPerformed(ActionEvent e) {
                SequenceIODialog dialog = new SequenceIODialog(Navigator.this, false, false, alphabet);
                if (Baobab.path != null) dialog.setCurrentDirectory(Baobab.path);
                if (dialog.showSaveDialog(Navigator.this) != JFileChooser.APPROVE_OPTION) return;
                try {
                    // Writes the sequences of the current node, the same set that sequencesShow
                    // displays.
                    dialog.writeSequenceFile(getCurrentSequences());
                } catch (Exception ex) {
                    Baobab.error(Navigator.this, ex.getMessage());
                }
            }
        };
    }

    private void initGUI() {
        JMenuBar menuBar = new JMenuBar();
        // Menus are built by the same helper as the main window's, with null meaning a separator.
        menuBar.add(MainInterface.createMenu("Navigator.Edit", new Action[] {editNewSons}));
        menuBar.add(MainInterface.createMenu("Navigator.Colors", new Action[] {colorsLevel1, colorsLevel2, colorsLevel3, colorsReset}));
        menuBar.add(MainInterface.createMenu("Navigator.Attributes", new Action[] {attributesSpreadsheet}));
        menuBar.add(MainInterface.createMenu("Navigator.Sequences", new Action[] {sequencesLoad, sequencesShow, sequencesSave}));
        setJMenuBar(menuBar);

        drawingScrollPane = new JScrollPane(treeDrawing);
        JToolBar toolBar = new JToolBar("Navigator", JToolBar.HORIZONTAL);
        // Of the remote's actions, only up, down and back are put in the toolbar.
        ActionMap remoteActions = remote.createActionMap();
        toolBar.add(remoteActions.get(NavigatorRemote.UP));
        toolBar.add(remoteActions.get(NavigatorRemote.DOWN));
        toolBar.add(remoteActions.get(NavigatorRemote.BACK));
        toolBar.addSeparator();
        // The returned controls are kept so they can be taken out of the shared zoom dialog on
        // closing.
        zoomControls = MainInterface.addDrawingControls(toolBar, treeDrawing, drawingScrollPane, mi.getZoomDialog());

        // Each action event from the drawing makes the editor re-read the current node's
        // attributes.
        treeDrawing.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                attributesEditor.actualizeEditor();
            }
        });
        // Fills the editor once for the node that is current when the window opens.
        attributesEditor.actualizeEditor();
        // The editor's table holds a copy of the node's attributes: its edits are written back.
        attributesEditor.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                ((XNode) treeDrawing.getCurrentNode()).setAttributes(attributesEditor.getAttributesTableModel().getAttributes());
                tree.treeIsModified("Attributes edited");
            }
        });

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, drawingScrollPane, attributesEditor);
        splitPane.setDividerLocation(450);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        // Closing disposes only this window, unlike the main window, which exits the program.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Unregisters this navigator and its zoom controls, so the main window no longer
                // lists it and the zoom dialog no longer drives its drawing.
                mi.removeNavigator(Navigator.this);
                mi.getZoomDialog().removeZoomControls(zoomControls);
            }
        });
    }

    /**
     * The names of the nodes that the attributes table holds: the first named node down each path.
     */
    private static void listNamedNodes(Node node, List names) {
        // A named node ends the descent, so names below it are not listed. Example: an unnamed
        // root with sons A and an unnamed X, where X has sons B and C, gives A, B, C in that
        // order.
        if (node.hasName()) names.add(node.getName());
        else for (int i = 0; i < node.getNumberOfSons(); i++) listNamedNodes(node.getSon(i), names);
    }

    private SequenceContainer getCurrentSequences() throws Exception {
        // Assumes the drawing's nodes are XNodes, as the cast requires.
        return XTreeTools.getSequenceContainer((XNode) treeDrawing.getCurrentNode(), alphabet);
    }

    public ColoredTreeDrawing getTreeDrawing() {
        return treeDrawing;
    }

    /**
     * Colours the current node's subtree at one colour level with a colour the user picks.
     */
    protected class ColorLevelAction extends AbstractAction {

        /**
         * One of 1, 2 or 3; it also picks the label key "Navigator.Colors.Level" plus the level.
         */
        private int level;

        public ColorLevelAction(int level) {
            super(Baobab.message.getString("Navigator.Colors.Level" + level));
            this.level = level;
        }

        public void actionPerformed(ActionEvent e) {
            // The chooser opens on black, with the action's label as title; cancelling returns
            // null and changes nothing.
            Color color = JColorChooser.showDialog(Navigator.this, (String) getValue(NAME), Color.black);
            if (color == null) return;
            // The level is passed one lower, so level 1 becomes 0.
            ColoredTree.setColorsOfAllSubtrees((ColoredNode) treeDrawing.getCurrentNode(), color, level - 1);
            tree.treeIsModified("Colors");
        }
    }
}
