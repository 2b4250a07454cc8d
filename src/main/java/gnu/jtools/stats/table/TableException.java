/*
 * Checked base exception for table errors, where each constructor mirrors one of Exception's and
 * adds the Table involved, which the subclasses pass through super.
 */
package gnu.jtools.stats.table;

public class TableException extends Exception {
	protected Table table;

	public TableException(Table table) 
	{
		super();
		this.table = table;
	}

	public TableException(String message, Table table) 
	{
		super(message);
		this.table = table;
	}

	public TableException(String message, Throwable cause,
			Table table) 
	{
		super(message, cause);
		this.table = table;
	}

	public TableException(Throwable cause, Table table) 
	{
		super(cause);
		this.table = table;
	}
	
	public Table getTable() { return table; } 
}
