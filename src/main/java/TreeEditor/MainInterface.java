/*
 * Keeps a StockTree of loaded trees, lists them in a single-selection JTable and draws the
 * selected one in a scroll pane. Selecting a row calls setCurrentTree, which builds the drawing
 * and its toolbar controls on the first tree and afterwards only swaps the tree shown. Opening
 * adds trees through addTreeToList, which selects the new last row and so makes that tree current.
 * Closing removes the current tree and then either selects row 0 or clears the drawing.
 * actualizeActions enables the actions in treeActions exactly while currentTree is non-null.
 * Navigators opened on the current tree are recorded so they can be listed, and each removes
 * itself when it closes.
 */
package TreeEditor;

import bio.dendogram.GUI.TreeDrawingControls;
import bio.dendogram.GUI.TreeIODialog;
import bio.dendogram.Tree;
import bio.dendogram.TreeTools;

import gnu.jtools.utils.OperatingSystem;
import gnu.jtools.utils.gui.ZoomControls;
import gnu.jtools.utils.gui.ZoomDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The main window: the list of loaded trees, the drawing of the current tree, and the menus that
 * open, save, edit and print them.
 */
public class MainInterface extends JFrame {

    private OperatingSystem OS;
    /**
     * Row i of the table shows list.treeAt(i); the list also keeps each tree's name and the format
     * it was read or last saved in.
     */
    private StockTree list;
    private TreeTableModel treeTableModel;
    private JTable table;
    /**
     * Null until the first row is selected, and null again after the last tree is closed.
     */
    private ColoredTree currentTree;
    /**
     * Created on the first setCurrentTree and reused afterwards; it stays non-null after the last
     * close, when only the viewport is emptied.
     */
    private ColoredTreeDrawing treeDrawing;
    private JScrollPane drawingScrollPane;
    private JToolBar toolBar;
    /**
     * Shared with every Navigator, which add their own zoom controls to it.
     */
    private ZoomDialog zoomDialog;
    /**
     * Open Navigator windows; entries are added by the treeNavigator action and removed by
     * removeNavigator.
     */
    private ArrayList navigators;
    /**
     * openDialog reads trees, saveDialog writes them; both start in Baobab.path when it is set.
     */
    private TreeIODialog openDialog, saveDialog;

    protected AbstractAction fileOpen, fileSave, fileSaveAll, fileClose, fileEditConfiguration, fileQuit;
    protected AbstractAction treeNavigator, treeSample, treeTranslateNames, treeColors, treeNodeColors, treePrint;
    protected AbstractAction optionsZoom, optionsPreferences, helpAbout;

    /** The size a new drawing starts with; TreeDrawing's own default leaves no room for a tree. */
    static final Dimension DRAWING_SIZE = new Dimension(600, 500);

    /** The actions that need a tree, off while the list is empty. */
    private Action[] treeActions;

    public MainInterface(Locale locale, OperatingSystem OS) {
        super("Baobab");
        setLocale(locale);
        this.OS = OS;
        // The list and navigators must exist before initGUI, which builds the table model on the
        // list.
        list = new StockTree();
        navigators = new ArrayList();
        // Must run before initGUI: the menus are built from these action objects, and
        // actualizeActions reads treeActions.
        initActions();
        initGUI();
        setSize(900, 600);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    private void initActions() {
        // The dialog can return several trees; each one is named through its own prompt. A null
        // name skips only that tree. Each tree that is added becomes current in turn, so the last
        // named one ends up shown. An exception shows an error and stops the remaining trees.
        fileOpen = new AbstractAction(Baobab.message.getString("MainInterface.FileOpen")) {
            public void actionPerformed(ActionEvent e) {
                if (openDialog.showOpenDialog(MainInterface.this) != JFileChooser.APPROVE_OPTION) return;
                try {
                    Tree[] trees = openDialog.readTree();
                    // A null result is treated as nothing read.
                    if (trees == null) return;
                    for (int i = 0; i < trees.length; i++) {
                        ColoredTree tree = new ColoredTree(trees[i]);
                        String name = new TreeNameInputDialog(MainInterface.this).getName(tree);
                        if (name != null) addTreeToList(tree, name, openDialog.getSelectedFormat());
                    }
                } catch (Exception ex) {
                    Baobab.error(MainInterface.this, ex.getMessage());
                }
            }
        };
        fileSave = new AbstractAction(Baobab.message.getString("MainInterface.FileSave")) {
            public void actionPerformed(ActionEvent e) {
                // Needs a current tree, which the disabled state of this action ensures; i is used
                // again after the dialog to update the stored format.
                int i = list.whichTreeIsIt(currentTree);
                String format = list.getFormatAt(i);
                // The stored format is preselected only when it can be written. Otherwise the
                // dialog keeps its own choice.
                if (Arrays.asList(TreeIODialog.WRITABLE_FORMATS_AVAILABLE).contains(format)) {
                    try {
                        saveDialog.setSelectedFormat(format);
                    } catch (IllegalArgumentException ex) {
                        // the writable formats are set when the dialog shows, and it selects it then
                    }
                }
                if (saveDialog.showSaveDialog(MainInterface.this) != JFileChooser.APPROVE_OPTION) return;
                try {
                    // The stored format changes only when writeTree reports success, so the next
                    // save preselects the format last written.
                    if (saveDialog.writeTree(currentTree)) list.setFormatAt(i, saveDialog.getSelectedFormat());
                } catch (Exception ex) {
                    Baobab.error(MainInterface.this, ex.getMessage());
                }
            }
        };
        // Writes every tree in list order through a single dialog, in whatever format is selected
        // there. The stored formats are left unchanged.
        fileSaveAll = new AbstractAction(Baobab.message.getString("MainInterface.FileSaveAll")) {
            public void actionPerformed(ActionEvent e) {
                if (saveDialog.showSaveDialog(MainInterface.this) != JFileChooser.APPROVE_OPTION) return;
                Tree[] trees = new Tree[list.size()];
                for (int i = 0; i < trees.length; i++) trees[i] = list.treeAt(i);
                try {
                    saveDialog.writeTree(trees);
                } catch (Exception ex) {
                    Baobab.error(MainInterface.this, ex.getMessage());
                }
            }
        };
        fileClose = new AbstractAction(Baobab.message.getString("MainInterface.FileClose")) {
            public void actionPerformed(ActionEvent e) {
                list.removeTreeFromList(list.whichTreeIsIt(currentTree));
                // The model is refreshed before any row is selected so that row indices match the
                // shortened list.
                treeTableModel.fireTableDataChanged();
                if (list.size() > 0) {
                    // Selecting row 0 fires the selection listener, which makes the first
                    // remaining tree current. Example: close the second of three trees, and the
                    // first becomes current.
                    table.setRowSelectionInterval(0, 0);
                } else {
                    currentTree = null;
                    // The drawing object is kept for reuse; setCurrentTree puts it back into the
                    // viewport.
                    drawingScrollPane.setViewportView(null);
                    actualizeActions();
                }
            }
        };
        fileEditConfiguration = new AbstractAction(Baobab.message.getString("MainInterface.FileEditConfiguration")) {
            public void actionPerformed(ActionEvent e) {
                new FileEditor(MainInterface.this, Baobab.configFile).setVisible(true);
            }
        };
        fileQuit = new AbstractAction(Baobab.message.getString("MainInterface.FileQuit")) {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        };
        treeNavigator = new AbstractAction(Baobab.message.getString("MainInterface.TreeNavigator")) {
            public void actionPerformed(ActionEvent e) {
                // Recorded before it is shown; the navigator calls removeNavigator when its window
                // closes.
                Navigator navigator = new Navigator(MainInterface.this, currentTree);
                navigators.add(navigator);
                navigator.setVisible(true);
            }
        };
        treeSample = new AbstractAction(Baobab.message.getString("MainInterface.TreeSample")) {
            public void actionPerformed(ActionEvent e) {
                new SampleOptionDialog(MainInterface.this).showUp(currentTree);
            }
        };
        treeTranslateNames = new AbstractAction(Baobab.message.getString("MainInterface.TreeTranslateNames")) {
            public void actionPerformed(ActionEvent e) {
                TranslationMapLoadDialog dialog = new TranslationMapLoadDialog(MainInterface.this);
                dialog.setVisible(true);
                if (!TranslationMapLoadDialog.OK.equals(dialog.getAction())) return;
                try {
                    Map map = TreeTools.loadTranslationMapFromFile(dialog.getFile(), dialog.getNumberOfLinesToDrop(), dialog.getSeparator());
                    TreeTools.translateNames(currentTree, map);
                    currentTree.treeIsModified("Names translated");
                } catch (Exception ex) {
                    Baobab.error(MainInterface.this, ex.getMessage());
                }
            }
        };
        treeColors = new AbstractAction(Baobab.message.getString("MainInterface.TreeColors")) {
            public void actionPerformed(ActionEvent e) {
                ColorManager colorManager = new ColorManager(MainInterface.this);
                colorManager.setVisible(true);
                ColoringMethod method = colorManager.getColoringMethod();
                // A null method means no choice was made, and the drawing is left as it was.
                if (method == null) return;
                treeDrawing.setColoringMethod(method);
                // The chosen method is installed with drawColors off; treeNodeColors turns
                // drawColors back on.
                treeDrawing.setDrawColors(false);
                treeDrawing.repaint();
            }
        };
        treeNodeColors = new AbstractAction(Baobab.message.getString("MainInterface.TreeNodeColors")) {
            public void actionPerformed(ActionEvent e) {
                treeDrawing.setDrawColors(true);
                treeDrawing.repaint();
            }
        };
        treePrint = new AbstractAction(Baobab.message.getString("MainInterface.TreePrint")) {
            public void actionPerformed(ActionEvent e) {
                new PrintDialog(MainInterface.this, Baobab.path).showUp();
            }
        };
        optionsZoom = new AbstractAction(Baobab.message.getString("MainInterface.OptionsZoom")) {
            public void actionPerformed(ActionEvent e) {
                // One dialog serves the main drawing and every navigator, since each adds its zoom
                // controls to it.
                zoomDialog.setVisible(true);
            }
        };
        optionsPreferences = new AbstractAction(Baobab.message.getString("MainInterface.OptionsPreferences")) {
            public void actionPerformed(ActionEvent e) {
                new PreferencesOptionDialog(MainInterface.this).setVisible(true);
            }
        };
        helpAbout = new AbstractAction(Baobab.message.getString("MainInterface.HelpAbout")) {
            public void actionPerformed(ActionEvent e) {
                new AboutDialog(MainInterface.this).setVisible(true);
            }
        };
        // fileOpen, fileEditConfiguration, fileQuit, optionsZoom and helpAbout are not listed, so
        // they stay enabled with no tree; optionsPreferences is listed and so waits for a tree.
        treeActions = new Action[] {fileSave, fileSaveAll, fileClose, treeNavigator, treeSample,
            treeTranslateNames, treeColors, treeNodeColors, treePrint, optionsPreferences};
    }

    private void initGUI() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(createMenu("MainInterface.File", new Action[] {fileOpen, fileSave, fileSaveAll, fileClose, null, fileEditConfiguration, null, fileQuit}));
        menuBar.add(createMenu("MainInterface.Tree", new Action[] {treeNavigator, treeSample, treeTranslateNames, null, treeColors, treeNodeColors, null, treePrint}));
        menuBar.add(createMenu("MainInterface.Options", new Action[] {optionsZoom, optionsPreferences}));
        menuBar.add(createMenu("MainInterface.Help", new Action[] {helpAbout}));
        setJMenuBar(menuBar);

        treeTableModel = new TreeTableModel(list);
        table = new JTable(treeTableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener ignores adjusting events and the -1 that getSelectedRow returns while
        // nothing is selected, such as during a model refresh.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                if (!e.getValueIsAdjusting() && row > -1) setCurrentTree(list.treeAt(row));
            }
        });
        drawingScrollPane = new JScrollPane();
        toolBar = new JToolBar("Baobab", JToolBar.HORIZONTAL);
        zoomDialog = new ZoomDialog(this);

        openDialog = new TreeIODialog(this, true, true);
        saveDialog = new TreeIODialog(this, false, true);
        // A null Baobab.path leaves the dialogs in their default directory.
        if (Baobab.path != null) {
            openDialog.setCurrentDirectory(Baobab.path);
            saveDialog.setCurrentDirectory(Baobab.path);
        }

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table), drawingScrollPane);
        splitPane.setDividerLocation(250);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        // No tree is loaded yet, so every action in treeActions starts disabled.
        actualizeActions();
    }

    /** A menu labelled from the bundle, with the actions in order; null stands for a separator. */
    static JMenu createMenu(String key, Action[] actions) {
        // Static and package-visible so that Navigator builds its menus the same way.
        JMenu menu = new JMenu(Baobab.message.getString(key));
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == null) menu.addSeparator();
            else menu.add(actions[i]);
        }
        return menu;
    }

    private void actualizeActions() {
        // A single switch for all tree actions: they are on exactly when a tree is current.
        for (int i = 0; i < treeActions.length; i++) treeActions[i].setEnabled(currentTree != null);
    }

    /**
     * Draws the tree in the main drawing. The first tree creates the drawing and its toolbar.
     */
    private void setCurrentTree(ColoredTree tree) {
        currentTree = tree;
        // The drawing and its toolbar controls are built only once; adding the controls on every
        // selection would repeat the buttons in the toolbar.
        if (treeDrawing == null) {
            treeDrawing = new ColoredTreeDrawing(tree, getLocale(), OS);
            treeDrawing.setPreferredSize(DRAWING_SIZE);
            drawingScrollPane.setViewportView(treeDrawing);
            addDrawingControls(toolBar, treeDrawing, drawingScrollPane, zoomDialog);
        } else {
            treeDrawing.setTree(tree);
            // The viewport is set again because closing the last tree emptied it.
            drawingScrollPane.setViewportView(treeDrawing);
        }
        actualizeActions();
    }

    /**
     * Puts the drawing's toggle buttons and zoom actions in the toolbar; the zoom dialog gets its
     * zoom controls, which are returned.
     */
    static ZoomControls addDrawingControls(JToolBar toolBar, ColoredTreeDrawing drawing, JScrollPane scrollPane, ZoomDialog zoomDialog) {
        // Each caller passes its own toolbar and drawing. The main window and every Navigator get
        // separate controls that all sit in the one shared zoom dialog.
        TreeDrawingControls controls = new TreeDrawingControls(drawing);
        toolBar.add(controls.drawLengthsButton);
        toolBar.add(controls.drawBootstrapsButton);
        toolBar.add(controls.drawIdsButton);
        toolBar.add(controls.drawClickableNodesButton);
        toolBar.add(controls.drawNumbersAtFirstBranchesButton);
        toolBar.add(controls.drawLeavesNamesButton);
        toolBar.addSeparator();
        ZoomControls zoomControls = new ZoomControls(drawing, scrollPane);
        toolBar.add(zoomControls.getZoomPlus());
        toolBar.add(zoomControls.getZoomMinus());
        toolBar.add(zoomControls.getZoomWidthPlus());
        toolBar.add(zoomControls.getZoomWidthMinus());
        toolBar.add(zoomControls.getZoomHeightPlus());
        toolBar.add(zoomControls.getZoomHeightMinus());
        zoomDialog.addZoomControls(zoomControls);
        // Returned so a Navigator can take its controls out of the shared dialog when it closes.
        return zoomControls;
    }

    /**
     * Adds the tree to the list under that name and makes it the current tree.
     */
    public void addTreeToList(ColoredTree tree, String name, String format) {
        tree.setName(name);
        list.addTreeToList(tree, name, format);
        // The model must be refreshed first, or the new last row does not exist yet for the
        // selection below.
        treeTableModel.fireTableDataChanged();
        // Selecting the new last row fires the selection listener, which makes this tree current.
        // Example: with two trees listed, the new one is row 2.
        table.setRowSelectionInterval(list.size() - 1, list.size() - 1);
    }

    public ColoredTreeDrawing getTreeDrawing() {
        return treeDrawing;
    }

    public Navigator[] getNavigators() {
        // Returns a new array, so callers cannot change the recorded list through it.
        return (Navigator[]) navigators.toArray(new Navigator[0]);
    }

    /**
     * Called by a navigator that closes.
     */
    void removeNavigator(Navigator navigator) {
        navigators.remove(navigator);
    }

    ZoomDialog getZoomDialog() {
        return zoomDialog;
    }

    public StockTree getList() {
        return list;
    }

    public ColoredTree getCurrentTree() {
        return currentTree;
    }

    public String getPreferredFormatOfCurrentTree() {
        // Looks up the current tree's row, so it needs a current tree.
        return list.getFormatAt(list.whichTreeIsIt(currentTree));
    }
}
