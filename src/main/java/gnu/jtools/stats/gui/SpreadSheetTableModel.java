/*
 * Adapts a Table to a Swing table model by putting a row-name column in front: model column 0
 * holds row names and model column c maps to table column c - 1. Writes go straight to the table,
 * then fire an update for the edited cell.
 */
package gnu.jtools.stats.gui;

import gnu.jtools.stats.table.Table;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Model to be used with a spreadsheet JTable
 */
public class SpreadSheetTableModel extends AbstractTableModel {
  protected Table table;

  public SpreadSheetTableModel(final Table t) {
    table = t;
  }

  public int getColumnCount() {
    // The extra column is the leading row-name column.
    return table.getNumberOfColumns() + 1;
  }

  public int getRowCount() {
    return table.getNumberOfRows();
  }

  @Override
  public boolean isCellEditable(final int rowIndex, final int columnIndex) {
    // Only table columns are editable; column 0 is not.
    return columnIndex > 0;
  }

  @Override
  public Class getColumnClass(final int columnIndex) {
    return columnIndex == 0 ? String.class : table.getColumnClass(columnIndex - 1);
  }

  public Object getValueAt(final int rowIndex, final int columnIndex) {
    return columnIndex == 0 ? table.getRowName(rowIndex) : table.getCell(rowIndex, columnIndex - 1);
  }

  @Override
  public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
    if (columnIndex == 0) {
      table.setRowName(rowIndex, (String) aValue);
    } else {
      table.setCell(rowIndex, columnIndex - 1, aValue);
    }
    // Event covers just this row and column.
    fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
  }

  @Override
  public String getColumnName(final int columnIndex) {
    return columnIndex == 0 ? "Node names" : table.getColumnName(columnIndex - 1);
  }
}
