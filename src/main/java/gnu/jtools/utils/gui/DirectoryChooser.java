package gnu.jtools.utils.gui;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is a lightweight directory chooser using a tree node to display
 * available drives.
 * 
 */
public class DirectoryChooser extends JDialog implements TreeSelectionListener,
        TreeWillExpandListener, ActionListener {

    /**
     * Tree of directory nodes; its root is never shown.
     */
    private JTree displayTree;

    private File currentDisplayedDirectory, currentSelectedDirectory;

    /**
     * Invisible root of the tree. Its children are the drive roots, plus any branch added by
     * setCurrentDirectory.
     */
    private DefaultMutableTreeNode node;

    private JScrollPane treeLift;

    private JTextField displayPath;

    private JComponent accessory;

    private JButton ok, cancel;

    /**
     * Shared filter, so only directories are counted, listed or expanded.
     */
    static public final DirectoryFilter df = new DirectoryFilter();

    /** Return value if OK is chosen */
    public static final int OK_OPTION = 1;

    /** Return value if CANCEL is chosen */
    public static final int CANCEL_OPTION = 0;

    /**
     * Creates a lightweight directory chooser initialised to the specified
     * path.
     * 
     * @param currentDirectory the path to initialise the directory chooser.
     * The root (all drives) is used if the parameter is set to
     * <i>null</i>.
     */
    public DirectoryChooser ( File currentDirectory ) {
        super();

        // Because the dialog is modal, setVisible(true) blocks until Ok or Cancel hides it; the
        // caller then reads getSelectedDirectory.
        setModal(true);
        node = new DefaultMutableTreeNode();

        // Build the drive list
        for ( int i = 0; i < File.listRoots().length; i++ ) {
            // File.listRoots() is called again on every pass. A NullPointerException while
            // building a drive node is reported on standard output, and that drive is left out.
            File disk = File.listRoots()[i];
            try {
                node.add(createPseudoLeaf(disk));
            } catch ( NullPointerException n ) {
                System.out.println("Drive " + disk.getAbsolutePath()
                        + " is not ready.");
            }
        }

        // Set the current directory
        if ( currentDirectory != null ) {
            // This runs before displayTree exists, so killNodeUpTo inside setCurrentDirectory
            // throws a NullPointerException that is ignored, and only the branch is added.
            setCurrentDirectory(currentDirectory);
        }

        displayPath = new JTextField(30);
        displayPath.setEditable(false);
        getContentPane().add(displayPath, BorderLayout.NORTH);

        displayTree = new JTree(node);
        displayTree.addTreeSelectionListener(this);
        displayTree.addTreeWillExpandListener(this);
        // The root carries no FileName, so it stays hidden.
        displayTree.setRootVisible(false);
        displayTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // Leaves and open nodes reuse the closed-folder icon, so every entry looks alike.
        renderer.setLeafIcon(renderer.getDefaultClosedIcon());
        renderer.setOpenIcon(renderer.getDefaultClosedIcon());
        displayTree.setCellRenderer(renderer);

        treeLift = new JScrollPane(displayTree);
        getContentPane().add(treeLift, BorderLayout.CENTER);

        // Expand the current directory
        if ( currentDirectory != null ) {
            // Needs displayTree, so this must follow the tree's creation.
            expandCurrentDirectory(currentDirectory);
        }

        accessory = null;

        Box ctrlBox = Box.createHorizontalBox();

        ok = new JButton("Ok");
        ok.addActionListener(this);
        ok.setMnemonic('O');
        ctrlBox.add(ok);

        cancel = new JButton("Cancel");
        cancel.addActionListener(this);
        cancel.setMnemonic('C');
        ctrlBox.add(cancel);

        getContentPane().add(ctrlBox, BorderLayout.SOUTH);

        pack();
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Centred after pack() so getWidth and getHeight hold the packed size. E.g. a 1920x1080
        // screen and a 400x300 dialog give the origin (760, 390).
        setBounds((tk.getScreenSize().width - getWidth()) / 2, (tk
                .getScreenSize().height - getHeight()) / 2, getWidth(),
                getHeight());
    }

    /**
     * Returns the number of children directories, contained in the specified
     * <var>directory</var>.
     * 
     * @param directory the directory to be counted.
     * @return the number of directories contained by the specified directory,
     * or 0 if the directory does not contain directories or cannot be
     * accessed.
     */
    static public int getNumberOfChildrenDirectories ( File directory ) {
        try {
            // listFiles returns null for a path that is not a readable directory; that null is
            // caught and counted as 0.
            return directory.listFiles(df).length;
        } catch ( NullPointerException n ) {
            System.out.println("Can't access this directory: "
                    + directory.getAbsolutePath());
            return 0;
        }
    }

    /**
     * Creates a pseudo leaf, that is a node containing a single empty child.
     * 
     * @param directory the directory to be used to create this pseudo leaf.
     * @return the pseudo leaf node.
     */
    protected DefaultMutableTreeNode createPseudoLeaf ( File directory ) {
        getNumberOfChildrenDirectories(directory);
        DefaultMutableTreeNode pLeaf;

        // getName() is empty for a filesystem root, so the absolute path labels it instead.
        if ( directory.getName().equals("") ) {
            pLeaf = new DefaultMutableTreeNode(new FileName(directory,
                    directory.getAbsolutePath()), true);
        } else {
            pLeaf = new DefaultMutableTreeNode(new FileName(directory,
                    directory.getName()), true);
        }

        // The empty child makes the node expandable
        pLeaf.add(new DefaultMutableTreeNode());

        return pLeaf;
    }

    /** Creates a node with a Filname object.
     */
    protected DefaultMutableTreeNode createNode ( File directory ) {
        // Unlike createPseudoLeaf, no placeholder child is added, and a root is labelled with its
        // absolute path in lower case.
        DefaultMutableTreeNode pLeaf;

        if ( directory.getName().equals("") ) {
            pLeaf = new DefaultMutableTreeNode(new FileName(directory,
                    directory.getAbsolutePath().toLowerCase()), true);
        } else {
            pLeaf = new DefaultMutableTreeNode(new FileName(directory,
                    directory.getName()), true);
        }

        return pLeaf;
    }

    /**
     * Builds the chain of nodes from the filesystem root down to d, with d as a pseudo leaf at the
     * bottom, and returns the top node.
     */
    protected DefaultMutableTreeNode createBranch ( File d ) {
        DefaultMutableTreeNode son, father;

        father = createPseudoLeaf(d);

        // Climbs up to the root; ends when there is no parent left
        try {
            while (true) {
                son = father;
                // At the root getParentFile() returns null and createNode(null) throws, which ends
                // the loop with father as the root node.
                father = createNode(d.getParentFile());
                father.add(son);

                d = d.getParentFile();
            }
        } catch ( NullPointerException n ) {
            return father;
        }
    }

    /**
     * Pops up a "Save File" file chooser dialog.
     */
    public void showSaveDialog ( JDialog parent ) {
        setTitle("Save in a directory...");
        // Blocks here until Ok or Cancel, since the dialog is modal.
        setVisible(true);
    }

    /**
     * Get a reference to the selected directory.
     */
    public File getSelectedDirectory () {
        // Null until setCurrentDirectory or Ok sets it; Cancel leaves the previous value.
        return currentSelectedDirectory;
    }

    /**
     * Set the currently selected directory and adds its branch to the tree.
     * 
     * @param directory the directory to be set as currently selected.
     * @throws NullPointerException if the directory is null.
     */
    public void setCurrentDirectory ( File directory )
            throws NullPointerException {
        currentSelectedDirectory = directory;
        try {
            // With no selection, or before displayTree exists, the NullPointerException is ignored
            // and nothing is collapsed.
            killNodeUpTo(displayTree.getSelectionPath());
        } catch ( NullPointerException n ) {
        }
        DefaultMutableTreeNode pathNode = createBranch(directory);
        node.add(pathNode);
        // The new branch sits last, so the loop stops before it and removes an earlier top-level
        // node for the same root directory.
        for ( int i = 0; i < node.getChildCount() - 1; i++ ) {
            if ( ((FileName) ((DefaultMutableTreeNode) node.getChildAt(i))
                    .getUserObject()).getFile().equals(
                            ((FileName) pathNode.getUserObject()).getFile()) ) {
                node.remove(i);
            }
        }
        // A tree already shown is told that its nodes changed.
        if ( displayTree != null )
            ((DefaultTreeModel) displayTree.getModel()).reload();
    }

    /**
     * Expands the tree to display the children of the <var>directory</var>
     * argument.
     * 
     * @param directory the directory to be expanded.
     * @throws NullPointerException if the directory is not found in the tree.
     */
    protected void expandCurrentDirectory ( File directory ) {
        TreePath tp = getTreePath(node, directory);
        if ( tp.equals(null) )
            throw new NullPointerException();

        // Expanding fires treeWillExpand, which fills the node with its subdirectories.
        displayTree.expandPath(tp);
        displayTree.scrollPathToVisible(tp);
    }

    /**
     * Returns a tree path from the specified directory. This routine is
     * essentially useful because the "expandPath(TreePath)" JTree method
     * requires a TreePath as agument.
     * 
     * @param parent the parent node of all sub nodes to search the specified
     * directory.
     * @param directory the directory to search.
     * @return a TreePath object containing the tree path of the specified
     * directory.
     */
    protected TreePath getTreePath ( DefaultMutableTreeNode parent,
            File directory ) {
        TreePath tp = null;
        File f;

        try {
            f = ((FileName) parent.getUserObject()).getFile();
        } catch ( NullPointerException n ) {
            // Nodes without a FileName, such as the root and the placeholders, stand for the
            // separator path.
            f = new File(File.separator);
        }

        if ( f.equals(directory) ) {
            tp = new TreePath(parent.getPath());
        } else if ( !parent.getChildAt(0).isLeaf() ) {
            for ( int i = 0; i < parent.getChildCount(); i++ ) {
                tp = getTreePath((DefaultMutableTreeNode) (parent.getChildAt(i)),
                        directory);
            }
        }

        return tp;
    }

    /**
     * Kill all nodes from a specified path. This is required when expanding
     * several directories, just to keep the tree nice and clean.
     * 
     * @param path the tree path to kill.
     */
    public void killNodeDownTo ( TreePath path ) {
        DefaultMutableTreeNode node = getNodeAt(path);

        // Leaves the node as a pseudo leaf with one placeholder, so it can be expanded and listed
        // again.
        node.removeAllChildren();
        for ( int i = 0; i < node.getChildCount(); i++ ) {
            killNodeDownTo(path.pathByAddingChild(node.getChildAt(i)));
        }
        node.add(new DefaultMutableTreeNode());
    }

    /**
     * Kill all nodes up to a specified path. This is required when expanding a
     * child directory is done, just to keep the tree nice and clean.
     * 
     * @param path the tree path to kill.
     */
    public void killNodeUpTo ( TreePath path ) {
        DefaultMutableTreeNode node = getNodeAt(path);

        // Each node from path upward is reduced to one placeholder. The recursion ends when
        // getParentPath returns null and getNodeAt then yields no node.
        node.removeAllChildren();
        node.add(new DefaultMutableTreeNode());
        try {
            killNodeUpTo(path.getParentPath());
        } catch ( NullPointerException n ) {
        }
    }

    /**
     * For the specified <var>path</var>, the <var>node</var> object used by the
     * JTree class is returned in order to perform some operation on it.
     */
    public DefaultMutableTreeNode getNodeAt ( TreePath path ) {
        // Selecting path and then restoring the earlier selection fires valueChanged for each
        // change.
        TreePath tp = displayTree.getSelectionPath();

        displayTree.setSelectionPath(path);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) (displayTree
                .getLastSelectedPathComponent());
        displayTree.setSelectionPath(tp);

        return node;
    }

    /** Ajoute un accessoire (un JComponent), qui sera insrer  l'est du composant */
    public void setAccessory ( JComponent newAccessory ) {
        accessory = newAccessory;
        // Added after the constructor's pack(), so the dialog is not resized to fit it.
        getContentPane().add(accessory, BorderLayout.EAST);
    }

    /** Evnement dslection dun objet JTree */
    public void valueChanged ( TreeSelectionEvent tse ) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) (displayTree.getLastSelectedPathComponent());

        // Null while the selection is cleared, e.g. during getNodeAt.
        if ( node == null )
            return;
        FileName fn = (FileName) node.getUserObject();
        currentDisplayedDirectory = fn.getFile();
        displayPath.setText(currentDisplayedDirectory.getAbsolutePath());
    }

    /**
     * Appel avant le dveloppement dun repertoire. Si des enfants sont dj
     * dvelopps, on les enlve... Puis, on ouvre la liste de rpertoire.
     */
    public void treeWillExpand ( TreeExpansionEvent tee )
            throws ExpandVetoException {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) (tee.getPath().getLastPathComponent());
        File expandedDirectory = ((FileName) treeNode.getUserObject())
                .getFile();

        File children[] = expandedDirectory.listFiles(df);
        // A directory without subdirectories, or one that cannot be read, vetoes the expansion, so
        // its placeholder stays and it remains expandable.
        if ( children == null || children.length == 0 ) {
            throw new ExpandVetoException(tee);
        }

        // Replaces the placeholder, or an earlier listing, with one pseudo leaf per subdirectory.
        // A branch prepared by setCurrentDirectory is kept in its place, so that it opens too.
        DefaultMutableTreeNode branch = (DefaultMutableTreeNode) treeNode.getFirstChild();
        Object prepared = branch.getUserObject();
        treeNode.removeAllChildren();
        for ( int i = 0; i < children.length; i++ ) {
            if ( prepared != null && ((FileName) prepared).getFile().equals(children[i]) )
                treeNode.add(branch);
            else
                treeNode.add(createPseudoLeaf(children[i]));
        }
    }

    public void treeWillCollapse ( TreeExpansionEvent tee ) {
        // Collapsing resets the node to a single placeholder, so the next expansion lists the
        // directory again.
        killNodeDownTo(tee.getPath());
    }

    /**
     * Listener des boutons "valider".
     */
    public void actionPerformed ( ActionEvent ae ) {
        Object src = ae.getSource();

        if ( src == cancel )
            setVisible(false);

        // Only Ok copies the displayed directory into the selection. If nothing was ever selected
        // in the tree, Ok sets it to null.
        if ( src == ok ) {
            currentSelectedDirectory = currentDisplayedDirectory;
            setVisible(false);
        }
    }

}
