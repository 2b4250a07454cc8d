package gnu.jtools.stats.gui;

import gnu.jtools.stats.table.Table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;

/**
 * A spreadsheet JTable
 */
public class SpreadSheet
        extends JTable {
  /**
   * Datas
   */
  protected Table table;
  protected SpreadSheetTableModel sstm;

  /**
   * The column properties editor
   */
  protected ColumnPropertiesDialog cpd;
  /**
   * Static data
   */
  public final static String[] TYPES = {"Integer", "Double", "Boolean", "String"};
  public final static Class[] CLASSES = {Integer.class, Double.class, Boolean.class, String.class};

  /**
   * Constructor for the SpreadSheet object
   *
   * @param table  table to be displayed in the window
   * @param window parent window
   */
  public SpreadSheet(final Table table, final Window window) {
    // The model adds a row-name column at model index 0, so every Table column index is the model
    // index minus one.
    super(new SpreadSheetTableModel(table));
    this.table = table;
    initGUI(window);
  }

  /**
   * Gives a graphical look to the spreadsheet; a single click on a column
   * header opens the column properties editor.
   *
   * @param parentAppPanel parent application window
   */
  private void initGUI(final Window parentAppPanel) {
    cpd = new ColumnPropertiesDialog(parentAppPanel, this);
    super.setColumnSelectionAllowed(false);
    final MouseAdapter ma = new MouseAdapter() {
      @Override
      public void mouseClicked(final MouseEvent me) {
        // The click X is mapped to a view column, then to a model column. ci is -1 when the click
        // falls outside any column and 0 on the row-name column; neither opens the editor.
        final int vci = getColumnModel().getColumnIndexAtX(me.getX());
        final int ci = convertColumnIndexToModel(vci);
        if ((me.getClickCount() == 1) && (ci > 0)) {
          // Converts the model index to a Table column index by dropping the row-name column.
          cpd.setColumnIndex(ci - 1);
          // Both dialog coordinates come from the parent window's origin plus the click position
          // within the header.
          cpd.setLocation(parentAppPanel.getX() + me.getX(),
                  parentAppPanel.getY() + me.getY());
          cpd.setVisible(true);
        }
      }
    };
    getTableHeader().addMouseListener(ma);
  }

  /**
   * A dialog window to set columns name and type through a UI
   */
  class ColumnPropertiesDialog
          extends JWindow {
    /**
     * The GUI components
     */
    protected int columnIndex;
    protected JTextField columnName;
    protected JComboBox typeSelector;
    protected JButton ok;
    protected SpreadSheet spreadSheet;

    /**
     * Constructor for the ColumnPropertiesDialog object
     *
     * @param parent      parent window of the dialog
     * @param spreadSheet spreadsheet whose columns are edited
     */
    public ColumnPropertiesDialog(final Window parent, final SpreadSheet spreadSheet) {
      super(parent);
      this.spreadSheet = spreadSheet;
      initGUI();
      // Stays -1 until setColumnIndex is called from a header click.
      columnIndex = -1;
    }

    /**
     * Gives a nice look to the dialog
     */
    private void initGUI() {
      columnName = new JTextField(15);
      // TYPES and CLASSES are parallel arrays. The selector index picks from CLASSES on ok, and
      // setColumnIndex maps classes back to indices 0 to 3, so all three must keep the same order.
      typeSelector = new JComboBox(TYPES);
      getContentPane().setLayout(new GridBagLayout());
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      getContentPane().add(new Label("Column name"), constraints);
      constraints.gridx = 1;
      constraints.gridy = 0;
      getContentPane().add(columnName, constraints);
      constraints.gridx = 0;
      constraints.gridy = 1;
      getContentPane().add(new Label("Data type"), constraints);
      constraints.gridx = 1;
      constraints.gridy = 1;
      getContentPane().add(typeSelector, constraints);
      ok = new JButton("ok");
      ok.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          final String newColumnName = columnName.getText();
          // Only a changed name triggers an update. A structure change is needed because the
          // header text is read from the model only when columns are rebuilt.
          if (!newColumnName.equals(table.getColumnName(columnIndex))) {
            table.setColumnName(columnIndex, newColumnName);
            ((SpreadSheetTableModel) spreadSheet.getModel()).fireTableStructureChanged();
          }
          final Class newColumnClass = CLASSES[typeSelector.getSelectedIndex()];
          // Coercion runs only when the type differs. A failed cast shows an error, and the dialog
          // still closes.
          if (!newColumnClass.equals(table.getColumnClass(columnIndex))) {
            try {
              table.coerceColumnType(columnIndex, newColumnClass);
            } catch (final NumberFormatException nfe) {
              JOptionPane.showMessageDialog(spreadSheet, "Cast toward type '" + typeSelector.getSelectedItem() + "' failed.",
                      "Error!!!", JOptionPane.ERROR_MESSAGE);
            }
          }
          setVisible(false);
        }
      });
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.gridwidth = 2;
      getContentPane().add(ok, constraints);
      pack();
    }

    /**
     * Sets the columnIndex attribute of the ColumnPropertiesDialog object
     *
     * @param ci The new columnIndex value
     */
    public void setColumnIndex(final int ci) {
      columnIndex = ci;
      columnName.setText(table.getColumnName(ci));
      // Any column class outside the four known types leaves the selector on its previous choice
      // and only prints a warning.
      if (Integer.class.isAssignableFrom(table.getColumnClass(ci))) {
        typeSelector.setSelectedIndex(0);
      } else if (Double.class.isAssignableFrom(table.getColumnClass(ci))) {
        typeSelector.setSelectedIndex(1);
      } else if (Boolean.class.isAssignableFrom(table.getColumnClass(ci))) {
        typeSelector.setSelectedIndex(2);
      } else if (String.class.isAssignableFrom(table.getColumnClass(ci))) {
        typeSelector.setSelectedIndex(3);
      } else {
        System.err.println("Unexpected type found !!!");
      }
    }
  }

}
