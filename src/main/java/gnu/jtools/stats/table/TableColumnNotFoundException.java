/*
 * Checked exception thrown by Table's name-based column lookups, both when some column has no name
 * and when no column name matches.
 */
package gnu.jtools.stats.table;

public class TableColumnNotFoundException extends TableException 
{
	/**
	 * The name that was searched for, kept so a handler can tell which lookup failed.
	 */
	protected String columnName;

	public TableColumnNotFoundException(Table table, String columnName) 
	{
		super(table);
		this.columnName = columnName;
	}

	public TableColumnNotFoundException(String message, Table table,
			String columnName) 
	{
		super(message, table);
		this.columnName = columnName;
	}

	public TableColumnNotFoundException(String message, Throwable cause,
			Table table, String columnName) 
	{
		super(message, cause, table);
		this.columnName = columnName;
	}

	public TableColumnNotFoundException(Throwable cause, Table table,
			String columnName) 
	{
		super(cause, table);
		this.columnName = columnName;
	}

	public String getColumnName() { return columnName; } 
}
