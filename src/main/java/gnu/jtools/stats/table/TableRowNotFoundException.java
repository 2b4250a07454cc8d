/*
 * Checked exception thrown by Table's name-based row lookups when the table has no row names, and
 * by getRow(String) for an unmatched name, whereas getRowIndex returns -1 there.
 */
package gnu.jtools.stats.table;

public class TableRowNotFoundException extends TableException 
{
	/**
	 * The row name that was searched for.
	 */
	protected String rowName;

	public TableRowNotFoundException(Table table, String rowName) 
	{
		super(table);
		this.rowName = rowName;
	}

	public TableRowNotFoundException(String message, Table table,
			String rowName) 
	{
		super(message, table);
		this.rowName = rowName;
	}

	public TableRowNotFoundException(String message, Throwable cause,
			Table table, String rowName) 
	{
		super(message, cause, table);
		this.rowName = rowName;
	}

	public TableRowNotFoundException(Throwable cause, Table table,
			String rowName) 
	{
		super(cause, table);
		this.rowName = rowName;
	}

	public String getRowName() { return rowName; } 
}
