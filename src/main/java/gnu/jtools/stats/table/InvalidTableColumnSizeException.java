/*
 * Checked exception that Table.setRowNames throws when the array of row names is not as long as
 * the table's columns, carrying the table and the rejected length.
 */
package gnu.jtools.stats.table;

public class InvalidTableColumnSizeException extends TableException 
{
	/**
	 * This is the length that was offered, not the one expected: 3 names for a 5-row table stores
	 * 3.
	 */
	protected int columnSize;

	public InvalidTableColumnSizeException(Table table, int columnSize) 
	{
		super(table);
		this.columnSize = columnSize;
	}

	public InvalidTableColumnSizeException(String message, Table table, int columnSize) 
	{
		super(message, table);
		this.columnSize = columnSize;
	}

	public InvalidTableColumnSizeException(String message, Throwable cause,
			Table table, int columnSize) 
	{
		super(message, cause, table);
		this.columnSize = columnSize;
	}

	public InvalidTableColumnSizeException(Throwable cause, Table table, 
			int columnSize) 
	{
		super(cause, table);
		this.columnSize = columnSize;
	}

	public int getColumnSize() { return columnSize; } 
}
