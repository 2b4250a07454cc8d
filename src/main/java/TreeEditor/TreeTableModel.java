package TreeEditor;

import gnu.jtools.stats.array.ArrayOperators;
import gnu.jtools.utils.string.TextTools;

import javax.swing.table.AbstractTableModel;

/**
 * data model for Trees Table
 */
public class TreeTableModel extends AbstractTableModel {

  /** trees */
  private StockTree trees;

  /**
   * constructor
   * 
   * @param trees trees
   */
  public TreeTableModel(final StockTree trees) {
    super();
    this.trees = trees;
  }

  /**
   * get row count
   * 
   * @return row count
   */
  public int getRowCount() {
    return trees.size();
  }

  /**
   * get column count
   * 
   * @return column count
   */
  public int getColumnCount() {
    // Column 0 is the tree name, column 1 its number of leaves.
    return 2;
  }

  /**
   * get value at
   * 
   * @return value at
   */
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    switch (columnIndex) {
      case 0:
        return trees.getNameAt(rowIndex);
      case 1:
        return new Integer(trees.treeAt(rowIndex).getNumberOfLeaves());
      default:
        return null;
    }
  }

  /**
   * set value at
   */
  public void setValueAt(final Object value, final int row, final int col) {
    if (col == 0) { // tree name
      // Re-entering the current name returns before the saved-names check, so it is not reported
      // as a duplicate.
      if (value.toString().equals(trees.getNameAt(row)))
        return;

      // Void or already-used names show an error and leave the stored name unchanged.
      if (value == null || TextTools.isVoid(value.toString()) || ArrayOperators.indexOf(trees.getSavedNames(), value.toString()) > -1) {
        Baobab.error(null, Baobab.message.getString("loadDialogBadTreeName"));
      }

      else {
        trees.setNameAt(row, value.toString());
        trees.treeAt(row).setName(value.toString());
      }
    }
  }

  /**
   * get name of a column
   */
  public String getColumnName(final int column) {
    switch (column) {
      case 0:
        return Baobab.message.getString("TreeTableModel.RowName0");
      case 1:
        return Baobab.message.getString("TreeTableModel.RowName1");
      default:
        return null;
    }
  }

  /**
   * is a cell editable
   */
  public boolean isCellEditable(final int row, final int col) {
    // Only the name column is editable; the leaf count is derived from the tree.
    return col == 0;
  }
}
