package gnu.jtools.utils.xmltools;

import gnu.jtools.utils.storage.ReverseMap;
import gnu.jtools.utils.storage.SymetricMap;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** GUI panel which is used to define options for parsing an XML document
 *  and then reading its data into classes.
 */
public class ParserOptionPanel
    extends JPanel
{
    /** <code>true</code> if this panel is for reading, <code>false</code>
     *  if for writing.
    */
    protected boolean readOrWrite;

    /**
     * The JTable is bound to the model created in the constructor.
     */
    private JTable table;
    
    protected TagTableModel ttm;
    private JList list;

    /**
     * The "<<" and ">>" actions move a tag between this list and the editable rows of the table,
     * so a moved tag appears in only one of them.
     */
    protected DefaultListModel availableTags;
    private Action load, addFromList, removeToList;
    private JToolBar editBar;

    private JFileChooser fileChooser;
    private static String[] columnNames = {
        "Attribute name: ",
        "Corresponding tag in file: "
    };
    
    /** Creates a new <code>ParserOptionPanel</code>.
     * @param readOrWrite <code>true</code> if the options are for reading,
     *  <code>false</code> if they are for writing.
     */
    public ParserOptionPanel(boolean readOrWrite) {
        super();
        
        this.readOrWrite = readOrWrite;
        // The model has to exist before the JTable that displays it.
        ttm = new TagTableModel();
        table = new JTable(ttm);

        availableTags = new DefaultListModel();
        list = new JList(availableTags);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        // Actions are created first because initGUI wraps them in buttons and adds them to the
        // toolbar.
        initActions();
        initGUI();        
    }

    private void initActions() {
        load = new AbstractAction("Load") {
                public void actionPerformed(ActionEvent e) {
                    // The chooser is created on first use and then reused, so it keeps the last
                    // directory.
                    if (fileChooser == null)
                        fileChooser = new JFileChooser();
                    
                    // Every dialog result except cancel goes on to load the selected file.
                    if (fileChooser.showOpenDialog(ParserOptionPanel.this) !=
                        JFileChooser.CANCEL_OPTION) {
                        try {
                            loadTranslationTable(fileChooser.getSelectedFile());
                        } catch (IOException ioe) {
                            // Rows already updated before the read failed keep their new values.
                            JOptionPane.showMessageDialog
                                (ParserOptionPanel.this, "Bad translation file.",
                                 "Error!", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };
        addFromList = new AbstractAction("<<") {
			public void actionPerformed(ActionEvent e) {
			    // Each selected tag becomes an editable row whose attribute and tag are both the
			    // tag itself, and it leaves the list.
			    Object[] s = list.getSelectedValues();
			    
			    for (int i = 0; i < s.length; i++) {
			        ttm.addRow((String)s[i], (String)s[i], true);
			        table.updateUI();
			        ((DefaultListModel)list.getModel()).removeElement(s[i]);
			    }
			    		        
			}
        };
        
        removeToList = new AbstractAction(">>") {
			public void actionPerformed(ActionEvent e) {
			    int[] selectedRows = table.getSelectedRows();
			
			    // Rows are removed from the highest index down, so removing one does not shift the
			    // indices still to be processed.
			    for (int i = selectedRows.length  - 1; i >= 0; i--) {
			        // Constant rows stay in the table. Only editable rows go back to the list, by
			        // their attribute name.
			        if (ttm.isRowEditable(selectedRows[i])) {
			            ((DefaultListModel)list.getModel()).addElement
			                (ttm.getValueAt(selectedRows[i], 0));
			            ttm.removeRow(selectedRows[i]);
			            table.updateUI();
			        }
			    }			            			
			}
        };
	}

    private void initGUI() {
        setLayout(new BorderLayout());
        JPanel p = new JPanel();

        p.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        
        // The tag list sits in column 1 over both rows and takes all the extra width. The two
        // buttons share column 0, and each gets half the extra height.
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 2;
        c.weightx = 100;
        c.weighty = 0;
        p.add(new JScrollPane(list), c);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 50;
        p.add(new JButton(addFromList), c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 50;
        p.add(new JButton(removeToList), c);
        
        JSplitPane js = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        js.setLeftComponent(new JScrollPane(table));
        js.setRightComponent(p);
        add(js, BorderLayout.CENTER);
        // Width in pixels given to the table side of the split.
        js.setDividerLocation(300);
        
        editBar = new JToolBar(JToolBar.HORIZONTAL);
        editBar.add(load);
        add(editBar, BorderLayout.PAGE_END);
    }
    
    /** Sets whether this panel is used for reading or writing.
     * @param readOrWrite <code>true</code> for reading, <code>false</code> for
     *  writing.
     */
    public void setReadOrWrite(boolean readOrWrite) {
        this.readOrWrite = readOrWrite;
    }

    /** Returns the value of the tag corresponding to the supplied attribute.
     * @param tagName attribute name
     * @return tag value
     */
    public String getTagValue(String tagName) {
        // The first row whose attribute equals tagName wins. Returns null when there is none.
        for (int i = 0; i < ttm.getRowCount(); i++)
            if (((String)ttm.getValueAt(i, 0)).equals(tagName))
                return (String)ttm.getValueAt(i, 1);
        return null;
    }

    /** Returns the name of the attribute at row <code>row</code>.
     *  @param row row index
     *  @return name of the supplied row
     */
    public String getTagName(int row) {
        return (String)ttm.getValueAt(row, 0);
    }
    
    /** Returns the tag corresponding to the attribute at row
     *  <code>row</code>.
     * @param row row index
     *  @return tag name of the supplied row
     */
    public String getTagValue(int row) {
        return (String)ttm.getValueAt(row, 1);
    }

    /** Returns the table model for this <code>ParserOptionPanel</code>.
     */
    public TableModel getTagTableModel() {
        return ttm;
    }
    
    /** Sets the table model for this <code>ParserOptionPanel</code>.
     */
    public void setTagTableModel(TagTableModel ttm) {
        this.ttm = ttm;
        table.setModel(ttm);
        table.updateUI();
    }
    
    /** Returns a <code>ReverseMap</code> containing all the attribute/tag pairs
     * in this <code>ParserOptionPanel</code>.
     * @return <code>ReverseMap</code>
     */
    public ReverseMap getTagDescription() {
        ReverseMap t = new SymetricMap();
        for (int i = 0; i < ttm.getRowCount(); i++)
            t.put(ttm.getValueAt(i, 0), ttm.getValueAt(i, 1));
        return t;
    }

    /** Sets the set of available tags for this <code>ParserOptionPanel</code>.
     *  Used for reading file.
     * @param availableTags tags from file.
     */
    public void setAvailableTags(Set availableTags) {
        // The previous list content is dropped. Tags already placed in the table are not filtered
        // out.
        this.availableTags.removeAllElements();
        for (Iterator i = availableTags.iterator(); i.hasNext(); )
            this.availableTags.addElement(i.next());
        list.updateUI();
    }
    
    /** Removes all the entries from the translation table, except
     * constant entries.
     */
    public void resetTranslationTable() {
        // Constant rows are kept.
        ttm.removeEditableRows();
        table.updateUI();
    }
    
    /** Loads a <i>translation table</i> from a file. A <i>translation table</i>
     *  is a file containing a tab-separated list of attribute/tag names.
     * @param file translation table file.
     */
    public void loadTranslationTable(File file) throws IOException {
        // Each line is "attribute<TAB>tag", and only the first two tokens are read. Lines whose
        // attribute is not already a row are ignored, so loading never adds rows; it only changes
        // column 1.
        BufferedReader br = new BufferedReader(new FileReader(file));
        
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            StringTokenizer st = new StringTokenizer(line, "\t");
            // A line without an attribute and a tag makes the file a bad one.
            if (st.countTokens() < 2) {
                br.close();
                throw new IOException("Bad line: " + line);
            }
            String key = st.nextToken();
            String val = st.nextToken();
            int index = ttm.getTagIndex(key);
            if (index > -1)
                ttm.setValueAt(val, index, 1);
        }
        br.close();
        table.updateUI();
    }
    
    /** Inner-class used to model the <code>JTable</code> containing
     *  attribute/tag names.
     */
    public class TagTableModel
        extends AbstractTableModel 
    {
        /**
         * Three parallel lists indexed by row: data[0] holds attribute names, data[1] tag names,
         * and editableRows the flags. Every add and remove touches all three so they stay the same
         * length.
         */
        private List editableRows = new ArrayList();
        private List[] data = new List[2];

        /** Creates a new <code>TagTableModel</code>.
         */
        public TagTableModel() {
            data[0] = new ArrayList();
            data[1] = new ArrayList();
        }
        
        /** {@inheritDoc}
         */
        public int getRowCount() {
            return data[0].size();
        }

        /** {@inheritDoc}
         */
        public int getColumnCount() {
            return 2;
        }
    
        /** {@inheritDoc}
         */
        public String getColumnName(int col) {
            return columnNames[col];
        }

        /** {@inheritDoc}
         */
        public Object getValueAt(int row, int col) {
            return data[col].get(row);
        }

        /** {@inheritDoc}
         */
        public void setValueAt(Object o, int row, int col) {
            // No change event is fired here. The panel refreshes the JTable with updateUI after
            // each change.
            data[col].set(row, o);
        }

        /** Adds a new row to this <code>TagTableModel</code>.
         * @param tagName tag name
         * @param value tag value
         * @param editable <code>true</code> if this row is editable
         *  (newly added), <code>false</code> if this is a constant entry
         *  (automatically read from input file).
         */
        public void addRow(String tagName, String value, boolean editable) {
            data[0].add(tagName);
            data[1].add(value);
            editableRows.add(new Boolean(editable));
        }

        /** Fills row <code>row</code> with a tag describing an element and
         *  its value.
         */
        public void setRow(int row, String name, String value) {
            // The tag is always set, but the attribute name only on editable rows, so constant
            // rows keep their name.
            setValueAt(value, row, 1);
            if (((Boolean)editableRows.get(row)).booleanValue())
                setValueAt(name, row, 0);
        }

        /** Removes row <code>row</code> from this <code>TagTableModel</code>
         * , only if row <code>row</code> is editable.
         * @param row row index
         */
        public void removeRow(int row) {
            // Out-of-range indices and constant rows are ignored silently.
            if ((row > -1) && (row < getRowCount()) && 
                (((Boolean)editableRows.get(row)).booleanValue())) {
                data[0].remove(row);
                data[1].remove(row);
                editableRows.remove(row);
            }
        }

        /** Removes all the editable rows from the table.
         */
        public void removeEditableRows() {
            // Walks downward so that removals do not shift rows still to be checked.
            for (int i = getRowCount() - 1; i >= 0; i--)
                if (isRowEditable(i))
                    removeRow(i);
        }

        /** Returns whether row <code>row</code> is editable.
         * @return <code>true</code> if row <code>row</code> is editable,
         *  <code>false</code> else.
         */
        public boolean isRowEditable(int row) {
            return ((Boolean)editableRows.get(row)).booleanValue();
        }

        /** Returns whether cell <code>(row, col)</code> is editable or not.
         * <p>The first column is editable for reading, the second for
         * writing.
         * @param row row index
         * @param col column index
         * @return <code>true</code> if editable, <code>false</code> else.
         */
        public boolean isCellEditable(int row, int col) {
            // Depends only on the panel's mode, not on the row's editable flag: column 0 in read
            // mode, column 1 in write mode.
            if (readOrWrite)
                return col == 0;
            return col == 1;
        }

        /** Returns the tag corresponding to attribute <code>s</code>.
         * @param s attibute name
         * @return tag corresponding to <code>s</code>
         */
        public String getTag(String s) {
            for (int j = 0; j < getRowCount(); j++)
                if (getValueAt(j, 0).equals(s))
                    return (String)getValueAt(j, 1);
            return null;
        }

        /** Returns the row index corresponding to the attribute
         *  <code>name</code>.
         * @param name attribute name
         * @return row index, -1 if no such index exists.
         */
        public int getTagIndex(String name) {
            // First match only. Returns -1 when absent, which loadTranslationTable uses to skip
            // unknown attributes.
            for (int j = 0; j < getRowCount(); j++)
                if (getValueAt(j, 0).equals(name))
                    return j;
            return -1;
        }
    }
}
