/*
 * Split pane whose top table shows one node's attributes through AttributesTableModel, and whose
 * bottom holds node-level and subtree-level action buttons above a list of attribute names used in
 * the tree but absent from the table. Node-level actions change only the model's rows; subtree
 * actions pass the selected attributes to XTreeTools with the tree drawing's current node, then
 * actualizeEditor builds a fresh model from that node's attributes and refreshes the name list.
 * Listeners given to addTableModelListener are stored so each replacement model gets them too. The
 * model copies the attributes into a name-sorted list, and getAttributes turns the rows back into
 * a new AttributesMap.
 */
package TreeEditor;

import bio.dendogram.xml.XNode;
import bio.dendogram.xml.XTree;
import bio.dendogram.xml.XTreeTools;

import gnu.jtools.utils.attributes.Attribute;
import gnu.jtools.utils.attributes.AttributesMap;
import gnu.jtools.utils.attributes.BadAttributeNameException;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
* This component displays the attributes of a node in a tree
* And also provides all the necessary tools for editing the attributes. It has
* two parts: the attributes list in the top part, and the collection of buttons
* for editing the attributes in current node or subtrees.
*/
public class TreeAttributesEditor extends JSplitPane
{
    protected JPanel bottomPanel; // Contains the buttons and the liste of tags in the tree.
    protected JTable table; // Displays the attributes in the current node.
    protected AttributesTableModel atm; // The model for displaying in the table.
    /**
     * Indexed by the model's column numbers; the "Reserved" column reads yes when the attribute's
     * name is not editable.
     */
    private static String[] columnNames = new String[] {"Attribute:","Value:", "Reserved:", "Editable"}; // The headers

    /*
    * Buttons for editing the attributes.
    */
    protected JPanel controlPanel;
    protected Action add;
    protected Action remove;
    protected Action copy;
    protected Action addInAllSubtree;
    protected Action removeInAllSubtree;
    protected Action copyInAllSubtree;
    protected Action renameInAllSubtree;

    /*
    * The list of attributes that can be added.
    */
    protected JList treeAttributes;

    /**
     * Source of the current node used by the subtree actions and actualizeEditor, and of the tree
     * whose tags fill the name list.
     */
    protected ColoredTreeDrawing treeDrawing; // The tree being displayed.

    /**
     * Every listener passed to addTableModelListener, replayed onto each model set by
     * setAttributesTableModel.
     */
    private ArrayList listeners; // The list of listeners attached to the table contained in this component.

    /**
     * Localized labels read once at class initialization and shown in the model's columns 2 and 3.
     */
    private static String yes = Baobab.message.getString("yes");
    private static String no  = Baobab.message.getString("no");

    /**
    * Default constructor. Builds the components and displays them, giving the
    * tree to display.
    */
    public TreeAttributesEditor(ColoredTreeDrawing td)
    {
        // Vertical split: the attribute table goes on top, the button panel and name list below.
        super(JSplitPane.VERTICAL_SPLIT);
        this.treeDrawing = td;
        initActions();
        initGUI();
    }

    /**
    * Initialization of the actions. This creates the code executed for each button.
    */
    private void initActions()
    {
        add = new AbstractAction(Baobab.message.getString("TreeAttributesEditor.Add"))
        {
            public void actionPerformed(ActionEvent e)
            {
                // The new row is appended after the sorted rows and has both name and value
                // editable.
                atm.addRow("New attribute", "value", true, true);
                table.updateUI();
            }
        };

        // Captured so the anonymous actions can parent their dialogs on the editor rather than on
        // themselves.
        final TreeAttributesEditor attEd = this;

        remove = new AbstractAction(Baobab.message.getString("TreeAttributesEditor.Remove"))
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] a = table.getSelectedRows();
                if (a.length == 1) // With a single selected row, the table's selected row is used.
                    a[0] = table.getSelectedRow();
                // Rows are removed from the highest index down so each removal leaves the lower
                // indices still to be handled in place: with rows 1 and 3 selected, removing 3
                // first keeps row 1 where it was, whereas removing 1 first would shift the old row
                // 3 to 2.
                Arrays.sort(a);
                for (int i = a.length - 1; i >= 0; i--)
                {
                    // Removal is allowed only when the value is editable; other rows stay and a
                    // message names each of them.
                    if (atm.getAttribute(a[i]).isValueEditable())
                    {
                        atm.removeRow(a[i]);
                        table.updateUI();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(attEd, "This attribute can't be removed: " + atm.getAttribute(a[i]).getName(), "Error.", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };

        copy = new AbstractAction(Baobab.message.getString("TreeAttributesEditor.Copy"))
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each duplicate is appended at the end of the rows, so the selected indices read
                // here keep naming the original rows while the loop copies them.
                int[] a = table.getSelectedRows();
                for (int i = 0; i < a.length; i++)
                {
                    try
                    {
                        atm.duplicateRow(a[i]);
                    }
                    catch(Exception ex)
                    {
                        // A failed clone reports an error and the loop goes on with the next
                        // selected row.
                        Baobab.error(attEd, Baobab.message.getString("TreeAttributesEditor.error.CantDuplicate"));
                    }
                }
                table.updateUI();
            }
        };

        addInAllSubtree = new AbstractAction(Baobab.message.getString("TreeAttributesEditor.AddInAllSubtree"))
        {
            public void actionPerformed(ActionEvent e)
            {
                // Adds this attributes in all subtrees
                int[] a = table.getSelectedRows();
                for (int i = 0; i < a.length; i++)
                {
                    Attribute att = atm.getAttribute(a[i]);
                    // Only attributes with an editable value are set into the subtrees of the
                    // current node; each other selected row shows an error instead.
                    if (att.isValueEditable())
                    {
                        XTreeTools.setAttributeToAllSubtrees((XNode)treeDrawing.getCurrentNode(), att);
                    }
                    else
                    {
                        showErrorMessage();
                    }
                }
                // Rebuilds the table from the current node so the result of the subtree changes is
                // shown.
                actualizeEditor();

            }
        };

        removeInAllSubtree = new AbstractAction(Baobab.message.getString("TreeAttributesEditor.RemoveInAllSubtree"))
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] a = table.getSelectedRows();
                if (a.length == 1) // With a single selected row, the table's selected row is used.
                    a[0] = table.getSelectedRow();
                for (int i = 0; i < a.length; i++)
                {
                    Attribute att = atm.getAttribute(a[i]);
                    if (att.isValueEditable())
                    {
                        // The table is rebuilt once every selected attribute is handled, so the
                        // selected indices keep naming the selected rows.
                        XTreeTools.removeAttributeFromAllSubtrees((XNode)treeDrawing.getCurrentNode(), att);
                    }
                    else
                    {
                        showErrorMessage();
                    }
                }
                actualizeEditor();
            }
        };

        copyInAllSubtree = new AbstractAction(Baobab.message.getString("TreeAttributesEditor.CopyInAllSubtree"))
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] a = table.getSelectedRows();
                for (int i = 0; i < a.length; i++)
                {
                    Attribute att = atm.getAttribute(a[i]);
                    // The user is asked for a name for each selected row in turn, with "Copy of "
                    // plus the old name offered; this copy is not limited by the editability
                    // flags.
                    String newAtt = Baobab.request(attEd, Baobab.message.getString("TreeAttributesEditor.request.CopyName"), "Copy of " + att.getName());
                    try
                    {
                        XTreeTools.copyAttributeForAllSubtrees((XNode)treeDrawing.getCurrentNode(), att.getName(), newAtt);
                    }
                    catch(BadAttributeNameException ea)
                    {
                        // A name rejected by the attribute library is reported with that name; any
                        // other failure gets the generic duplication error.
                        Baobab.error(attEd, Baobab.message.getString("TreeAttributesEditor.error.BadName") + " " + ea.getAttributeName());
                    }
                    catch(Exception eb)
                    {
                        Baobab.error(attEd, Baobab.message.getString("TreeAttributesEditor.error.CantDuplicate"));
                    }
                }
                actualizeEditor();

            }
        };

        renameInAllSubtree = new AbstractAction(Baobab.message.getString("TreeAttributesEditor.RenameInAllSubtree"))
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] a = table.getSelectedRows();
                for (int i = 0; i < a.length; i++)
                {
                    Attribute att = atm.getAttribute(a[i]);
                    // Renaming depends on the name's editability, whereas the other subtree
                    // actions check the value's.
                    if (att.isNameEditable())
                    {
                        String newAtt = Baobab.request(attEd, Baobab.message.getString("TreeAttributesEditor.request.NewName"), att.getName());
                        try
                        {
                            XTreeTools.renameAttributeForAllSubtrees((XNode)treeDrawing.getCurrentNode(), att.getName(), newAtt);
                        }
                        catch(BadAttributeNameException ea)
                        {
                            Baobab.error(attEd, Baobab.message.getString("TreeAttributesEditor.error.BadName") + " " + ea.getAttributeName());
                        }
                    }
                    else
                    {
                        showErrorMessage();
                    }
                }
                actualizeEditor();
            }
        };
    }

    /**
    * Fonction calle par le constructeur pour initialiser les composants.
    */
    private void initGUI()
    {
        // The table starts from an empty map and stays empty until a model for a node is
        // installed.
        atm = new AttributesTableModel(new AttributesMap(), this);
        table = new JTable(atm);
        table.addInputMethodListener
            (
                new InputMethodListener()
                {
                    public void caretPositionChanged(InputMethodEvent e)
                    {
                    }

                    public void inputMethodTextChanged(InputMethodEvent e)
                    {
                        // Changes of input-method text in the table recompute which tree names are
                        // missing from it.
                        actualizeAttributesLists();
                    }
                }
            );
        // The buttons built below wrap the action objects created by this call, which replace
        // those made in the constructor.
        initActions();

        JScrollPane tableSp = new JScrollPane(table);
        tableSp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Attributes:"));

        treeAttributes = new JList(new DefaultListModel());
        treeAttributes.addMouseListener
            (
                new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent e)
                    {
                        // A double click adds the chosen name as an editable row with an empty
                        // value; the list refresh then drops that name, since the model now has a
                        // row for it.
                        if (e.getClickCount() >= 2)
                        {
                            Object name = treeAttributes.getSelectedValue();
                            if (name != null)
                            {
                                atm.addRow((String)name, "", true, true);
                                table.updateUI();
                                actualizeAttributesLists();
                            }
                        }
                    }
                }
            );
        treeAttributes.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), Baobab.message.getString("TreeAttributesEditor.AttributesInTree")));

        bottomPanel = new JPanel();
        // On construit le panel de contrle:
        JPanel nodePanel = new JPanel();
        JPanel subtreePanel = new JPanel();
        nodePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), Baobab.message.getString("TreeAttributesEditor.ThisNode")));
        subtreePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), Baobab.message.getString("TreeAttributesEditor.ThisSubtree")));
        nodePanel.setLayout(new GridBagLayout());
        subtreePanel.setLayout(new GridBagLayout());

        bottomPanel.setLayout(new GridBagLayout());

        // One constraints object is reused: the node and subtree panels share row 0 with equal
        // horizontal weight, the buttons stack in rows 0 to 2 or 0 to 3 inside each panel, and the
        // name list spans both columns in row 1 with the vertical weight so it takes the extra
        // height.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 50;
        c.weighty = 0;

        bottomPanel.add(nodePanel, c);
        c.gridx = 1;
        bottomPanel.add(subtreePanel, c);
        c.weightx = 100;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 0;

        nodePanel.add(new JButton(add), c);
        c.gridy = 1;
        nodePanel.add(new JButton(remove), c);
        c.gridy = 2;
        nodePanel.add(new JButton(copy), c);


        c.gridy = 0;
        subtreePanel.add(new JButton(addInAllSubtree), c);
        c.gridy = 1;
        subtreePanel.add(new JButton(removeInAllSubtree), c);
        c.gridy = 2;
        subtreePanel.add(new JButton(copyInAllSubtree), c);
        c.gridy = 3;
        subtreePanel.add(new JButton(renameInAllSubtree), c);

        c.weightx = 1;
        c.weighty = 1;
        c.gridwidth = 2;

        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 100;
        bottomPanel.add(new JScrollPane(treeAttributes), c);

        // On place les ptits:
        this.setTopComponent(tableSp);
        this.setBottomComponent(bottomPanel);
        // Puts the divider 200 pixels from the top, giving the table that height at first.
        this.setDividerLocation(200);
        listeners = new ArrayList();
    }

    /**
    * Ajoute un TableModelListener  la table contenue ici.
    */
    public void addTableModelListener(TableModelListener l)
    {
        // Stored as well as attached so later models from setAttributesTableModel receive it.
        listeners.add(l);
        atm.addTableModelListener(l);
    }

    /**
    * Renvoie la valeur de l'attribut demand.
    */
    public String getAttributeValue(String attName)
    {
        // Returns the value, as text, of the first row whose name matches, or null when there is none.
        for (int i = 0; i < atm.getRowCount(); i++)
            if (((String)atm.getValueAt(i, 0)).equals(attName))
                return Objects.toString(atm.getValueAt(i, 1), null);
        return null;
    }

    /**
    * Renvoie le nom de l'attribut du rang demand.
    */
    public String getAttributeName(int rang)
    {
        // Row index into the model; ArrayList.get throws IndexOutOfBoundsException for a row
        // outside the table.
        return (String)atm.getValueAt(rang, 0);
    }

    /**
    * Renvoie la valeur du rang demand.
    */
    public String getAttributeValue(int rang)
    {
        // The value as text, or null when the attribute's value is null.
        return Objects.toString(atm.getValueAt(rang, 1), null);
    }

    /**
    * Renvoie le model de la table contenue ici.
    */
    public AttributesTableModel getAttributesTableModel()
    {
        return this.atm;
    }

    /**
    * Initialise le model de la table + l'arbre.
    * @param atm Le nouvel AttributesTableModel traitant cette table.
    */
    public void setAttributesTableModel(AttributesTableModel atm)
    {
        // Listeners stay on the old model as well; the new one gets every stored listener before
        // the table switches to it.
        this.atm = atm;
        for (int i = 0; i < listeners.size(); i++)
        {
            atm.addTableModelListener((TableModelListener)listeners.get(i));
        }
        table.setModel(atm);

    }

    @SuppressWarnings("unchecked")
    public void actualizeAttributesLists()
    {
        ((DefaultListModel)treeAttributes.getModel()).removeAllElements();
        // The list is cleared, then refilled with every tag reported for the tree that has no row
        // of the same name in the current model.
        Set<String> tags = XTreeTools.getAvailableTags((XTree)treeDrawing.getTree(), false);
        for (String att : tags)
        {
            if (atm.getAttribute(att) == null)
                ((DefaultListModel)treeAttributes.getModel()).addElement(att);
        }
    }

    public void actualizeEditor()
    {
        // The model is replaced before the list is refreshed because the list excludes names found
        // in the model in use.
        setAttributesTableModel(new AttributesTableModel(((XNode)treeDrawing.getCurrentNode()).getAttributes(), this));
        actualizeAttributesLists();
    }

    /**
    * Displays an error concerning incorrect modification/deletion of non editable attributes.
    */
    private void showErrorMessage()
    {
        JOptionPane.showMessageDialog(this, "This attribute is not editable.", "Error!", JOptionPane.ERROR_MESSAGE);
    }

    /**
    * Le model pour afficher les attributs d'un noeud et permettre leur dit.
    */
    public static class AttributesTableModel extends AbstractTableModel
    {
        /**
         * Attribute rows, sorted by name when built; rows added later go to the end.
         */
        private ArrayList data;
        /**
         * Parent component for error dialogs shown while editing values.
         */
        private Component owner;

        public AttributesTableModel(AttributesMap data, Component owner)
        {
            this.owner = owner;
            // The map's entries are Attribute objects and are sorted by String.compareTo on their
            // names, so uppercase sorts before lowercase, e.g. "Zeta" before "alpha".
            Attribute[] att = (Attribute[])data.entrySet().toArray(new Attribute[] {});
            Arrays.sort(att, new Comparator()
                {
                 public int compare(Object a, Object b)
                 {
                     return ((Attribute)a).getName().compareTo(((Attribute)b).getName());
                 }
                }
            );
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // rows must be addable and removable.
            this.data = new ArrayList(
                Arrays.asList(att));
        }

        public int getRowCount()
        {
            return data.size();
        }

        public int getColumnCount()
        {
            return 4;
        }

        public String getColumnName(int column)
        {
            return columnNames[column];
        }

        /**
         * Only the name and value columns can be edited, each by its own flag; the two flag
         * columns never can.
         */
        public boolean isCellEditable(int row, int col)
        {
            switch(col)
            {
                case 0:
                    return getAttribute(row).isNameEditable();
                case 1:
                    return getAttribute(row).isValueEditable();
            }
            return false;
        }

        public Object getValueAt(int row, int col)
        {
            if (col == 0)
                return ((Attribute)data.get(row)).getKey();
            if (col == 1)
                return ((Attribute)data.get(row)).getValue();
            // Shown in bold HTML: column 2 reads yes when the name is not editable, column 3 yes
            // when the value is editable.
            if (col == 2)
            {
                return (((Attribute)data.get(row)).isNameEditable()) ? "<html><b>" + no  + "</b></html>"
                                                        : "<html><b>" + yes + "</b></html>";
            }
            if (col == 3)
            {
                return (((Attribute)data.get(row)).isValueEditable()) ? "<html><b>" + yes + "</b></html>"
                                                        : "<html><b>" + no  + "</b></html>";
            }
            return null;
        }

        public void setValueAt(Object obj, int row, int col)
        {
            // Rejects writes to cells the flags lock, including those from callers other than the
            // table.
            if (! isCellEditable(row, col))
                return;
            Attribute att = ((Attribute)data.get(row));
            if (col == 0)
                att.setName((String)obj);
            if (col == 1)
            {
                try
                {
                    // The text is converted to the attribute's current type: for a Double
                    // attribute "2.5" becomes 2.5, while "abc" throws NumberFormatException, shows
                    // an error and leaves the value as it was. A Boolean becomes true only for
                    // "true" in any case; types other than these four receive the object
                    // unchanged.
                    Class type = att.getType();
                    if (type.equals(Double.class))
                    {
                        att.setValue(new Double(obj.toString()));
                    }
                    else if (type.equals(Integer.class))
                    {
                        att.setValue(new Integer(obj.toString()));
                    }
                    else if (type.equals(Boolean.class))
                    {
                        att.setValue(new Boolean(obj.toString()));
                    }
                    else if (type.equals(String.class))
                    {
                        att.setValue(obj.toString());
                    }
                    else
                    {
                        att.setValue(obj);
                    }
                }
                catch (NumberFormatException nfe)
                {
                    Baobab.error(owner, Baobab.message.getString("badNumber"));
                }
            }
            // A whole-table change is fired after any editable write, even when conversion failed.
            fireTableChanged(new TableModelEvent(this));
        }

        /**
        * Adds an attribute with two String objects (name and value).
        */
        public void addRow(String key, String value)
        {
            Attribute att = new Attribute(key, value);
            data.add(att);
            fireTableChanged(new TableModelEvent(this));
        }

        /**
        * Adds an attribute with two String objects (name and value) and its editability flags.
        */
        public void addRow(String key, String value, boolean nameEditable, boolean valueEditable)
        {
            Attribute att = new Attribute(key, value, nameEditable, valueEditable);
            data.add(att);
            fireTableChanged(new TableModelEvent(this));
        }

        /**
        * Removes the attribute on 'row'.
        */
        public void removeRow(int row)
        {
            // Rows outside 0 to rowCount-1 are ignored without notice.
            if ((row > -1) && (row < getRowCount()))
            {
                data.remove(row);
                fireTableChanged(new TableModelEvent(this));
            }
        }

        /**
        * Duplicates the attribute on 'row' (used to copy information).
        * The duplicate's name begins with the prefix "Copy of ".
        */
        public void duplicateRow(int row) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
        {
            // Rows out of range are ignored; errors from deepClone reach the caller, where the
            // copy action reports them.
            if ((row > -1) && (row < getRowCount()))
            {
                Attribute toAdd = (Attribute)getAttribute(row).deepClone();
                // Copying a copy stacks the prefix, e.g. "X" gives "Copy of X" and then "Copy of
                // Copy of X".
                toAdd.setName("Copy of " + toAdd.getName());
                data.add(toAdd);
                fireTableChanged(new TableModelEvent(this));
            }
        }

        /**
        * Renvoie l'attribut demand sous forme d'objet Attribute.
        */
        public Attribute getAttribute(int row)
        {
            // No range check; ArrayList.get throws IndexOutOfBoundsException for a bad row.
            return (Attribute)data.get(row);
        }

        /**
        * Renvoie l'attribut demand sous forme d'objet Attribute.
        */
        public Attribute getAttribute(String name)
        {
            // Linear search returning the first row whose name matches, or null when none does.
            for (int i = 0; i < data.size(); i++)
            {
                Attribute att = (Attribute)data.get(i);
                if (att.getName().equals(name))
                    return att;
            }
            return null;
        }

        /**
        * Renvoie la table des attributs.
        */
        public AttributesMap getAttributes()
        {
            // A new map is built on each call from the rows in their current order.
            AttributesMap ats = new AttributesMap();
            for (int i = 0; i < getRowCount(); i++)
            {
                ats.put(getAttribute(i));
            }
            return ats;
        }
    }
}
