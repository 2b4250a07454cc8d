/*
 * Checked exception that Table.setColumnNames and Table.addRow throw when the array or row they
 * receive does not hold one entry per column, carrying the table and that size.
 */
package gnu.jtools.stats.table;

public class InvalidTableRowSizeException extends TableException 
{
	/**
	 * This is the rejected size: a 2-element row for a 4-column table stores 2.
	 */
	protected int rowSize;

	public InvalidTableRowSizeException(Table table, int rowSize) 
	{
		super(table);
		this.rowSize = rowSize;
	}

	public InvalidTableRowSizeException(String message, Table table, int rowSize) 
	{
		super(message, table);
		this.rowSize = rowSize;
	}

	public InvalidTableRowSizeException(String message, Throwable cause,
			Table table, int rowSize) 
	{
		super(message, cause, table);
		this.rowSize = rowSize;
	}

	public InvalidTableRowSizeException(Throwable cause, Table table, 
			int rowSize) 
	{
		super(cause, table);
		this.rowSize = rowSize;
	}

	public int getRowSize() { return rowSize; } 
}
