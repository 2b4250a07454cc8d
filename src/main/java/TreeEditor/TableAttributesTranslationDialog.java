/*
 * Modal dialog that lists attribute names in three columns: a source name, a target name and a use
 * flag. It builds a map from the checked rows. setAttributeNames fills one row per name, with the
 * name copied into both name columns and the flag set. setReadOrWrite picks which name column can
 * be edited. After OK, getTagTranslation maps column 0 to column 1 for each checked row.
 */
package TreeEditor;

import gnu.jtools.utils.storage.ReverseMap;
import gnu.jtools.utils.storage.SymetricMap;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

public class TableAttributesTranslationDialog
extends JDialog {

    /**
     * Built when the dialog is created, so the column titles come from the message bundle loaded
     * at that time.
     */
    private String[] colNames = {Baobab.message.getString("Navigator.Attributes.Table.IO.Column1"),
            Baobab.message.getString("Navigator.Attributes.Table.IO.Column2"),
            Baobab.message.getString("Navigator.Attributes.Table.IO.Column3")};

    private TagTableModel ttm;
    private JToolBar toolBar;

    public TableAttributesTranslationDialog(Frame frame)
            throws HeadlessException {
        super(frame,
                Baobab.message.getString("Navigator.Attributes.Table.IO.Title"),
                true);
        initGUI();
    }

    private void initGUI() {
        // Starts with the first name column editable until setReadOrWrite changes it.
        ttm = new TagTableModel(true);
        toolBar = new JToolBar("toolbar");
        // Declared final so the OK action can commit an edit that is still open before hiding.
        final JTable table = new JTable(ttm);
        AbstractAction okAction = new AbstractAction(Baobab.message.getString("ok")) {
            public void actionPerformed(ActionEvent event) {
                // A cell still being edited is committed, so a name typed without Enter counts.
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                setVisible(false);
            }
        };
        toolBar.add(okAction);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(table),
                BorderLayout.NORTH);
        getContentPane().add(toolBar, BorderLayout.SOUTH);
        pack();
    }

    public void setReadOrWrite(boolean b) {
        ttm.readOrWrite = b;
    }

    public void setAttributeNames(String[] names) {
        // Clears earlier rows, so each call replaces the whole list rather than adding to it.
        ttm.setRowCount(0);
        for (int i = 0; i < names.length; i++) {
            Object[] element = {new String(names[i]), new String(names[i]),
                     new Boolean(true)};
            ttm.addRow(element);
        }
    }

    public ReverseMap getTagTranslation() {
        SymetricMap returnValue = new SymetricMap();
        for (int i = 0; i < ttm.getRowCount(); i++) {
            // Unchecked rows are left out of the map; with all rows checked and no edits, each
            // name maps to itself.
            if (((Boolean) ttm.getValueAt(i, 2)).booleanValue())
                returnValue.put(ttm.getValueAt(i, 0).toString(),
                        ttm.getValueAt(i, 1).toString());
        }
        return returnValue;
    }

    private class TagTableModel
    extends DefaultTableModel {
        private boolean readOrWrite;

        public TagTableModel(boolean readOrWrite) {
            super(colNames, 0);
            this.readOrWrite = readOrWrite;
        }

        /**
         * The flag column is always editable. With readOrWrite true only column 0 can be edited,
         * and with false only column 1.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == 2)
                return true;
            return readOrWrite ? (column == 0) : (column == 1);
        }

        public Class getColumnClass(int col) {
            // Reporting Boolean for the flag column makes JTable draw and edit it as a check box.
            return (col == 2) ? Boolean.class : String.class;
        }
    }
}
