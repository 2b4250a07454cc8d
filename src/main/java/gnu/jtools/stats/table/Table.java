package gnu.jtools.stats.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table stored column by column. Each column holds cells of one declared type, and all columns
 * are expected to have the same length.
 */
public class Table 
{
	/***
	 * Represents a single column in the table.
	 * 
	 * @see List
	 */
	static public class TableColumn extends ArrayList
	{
		protected Class type;
		protected String name;

		public TableColumn(Class type, String name)
		{
			this.type = type;
			this.name = name;
		}

		public Class getType() { return type; }

		public String getName() { return name; }

		public void setName(String name) { this.name = name; }

		/**
		 * Each value is converted through its toString text into a separate list first. So if any
		 * value fails with NumberFormatException, the column keeps its old values and type. A null
		 * cell throws NullPointerException.
		 */
		public void coerceColumnType(Class columnClass) 
		throws NumberFormatException
		{
			List coercedColumn = new ArrayList();
			Object coercedElement;
			for (int j = 0; j < this.size(); ++j)
			{
				if (columnClass.equals(Integer.class))
				{
					coercedElement = new Integer(get(j).toString()); 
				}
				else if (columnClass.equals(Double.class))
				{
					coercedElement = new Double(get(j).toString());
				}
				else if (columnClass.equals(Boolean.class))
				{
					// Boolean parsing gives true only for "true" in any case. Any other text
					// becomes false instead of failing.
					coercedElement = new Boolean(get(j).toString());
				}
				else if (columnClass.equals(String.class))
				{
					coercedElement = new String(get(j).toString());
				}
				else
				{
					// Unsupported classes fall back to the text of each value, and the column
					// becomes a String column.
					System.err.println("Error, unsupported type. String used.");
					coercedElement = new String(get(j).toString());
					columnClass = String.class;
				}
				coercedColumn.add(coercedElement);
			}
			// The new type is set only after every value converted. set is not overridden, so
			// writing back is not type-checked.
			type = columnClass;
			for (int i = 0; i < this.size(); ++i) 
			{
				set(i, coercedColumn.get(i));
			}
		}

		/**
		 * Null is accepted in any column. A value of the wrong type is not added and false is
		 * returned instead of throwing.
		 */
		public boolean add(Object value) 
		{
			if (value == null) return super.add(value);
			if (type.isAssignableFrom(value.getClass())) {
				return super.add(value);
			} else {
				return false;
			}
		}

		/**
		 * Unlike add(Object), this checks every value's class, so null is not accepted. A mismatch
		 * throws instead of returning false.
		 */
		public void add(int index, Object value) 
		{
			if (type.isAssignableFrom(value.getClass())) {
				super.add(index, value);
			} else {
				throw new ClassCastException();
			}
		}

		/**
		 * The column type needs an accessible no-argument constructor. Otherwise this throws
		 * InstantiationException or IllegalAccessException.
		 */
		public void createCell() throws InstantiationException, IllegalAccessException
		{
			super.add(type.newInstance());
		}

		/**
		 * Columns are filled one at a time. If a later column's type cannot be instantiated,
		 * earlier columns have already grown.
		 */
		public void createCells(int numberOfCellsToCreate) throws InstantiationException, IllegalAccessException
		{
			for (int i = 0; i < numberOfCellsToCreate; ++i)
			{
				super.add(type.newInstance());
			}
		}
	}

	/**
	 * Holds TableColumn instances, one per column, in column order.
	 */
	protected List columns;

	/* If names are present all row names must be present. */
	protected List rowNames;

//////////////////////////////////////////////////////////////
// Constructors and Columns
//////////////////////////////////////////////////////////////
	/***
	 * Construct an empty table.
	 */
	public Table(int numberOfColumns) 
	{
		// Columns of type Object accept any value. Names start as null, so name lookups fail until
		// every column is named.
		columns = new ArrayList(numberOfColumns);
		for (int i = 0; i < numberOfColumns; ++i) 
		{
			columns.add(new TableColumn(Object.class, null));
		}
		rowNames = null;
	}

	/***
	 * Construct an empty table.
	 */
	public Table(Class[] columnClasses) 
	{
		int numberOfColumns = columnClasses.length;
		columns = new ArrayList(numberOfColumns);
		for (int i = 0; i < numberOfColumns; ++i) 
		{
			columns.add(new TableColumn(columnClasses[i], null));
		}
		rowNames = null;
	}

	/***
	 * Get the number of columns in the table.
	 * @return The number of columns in the table.
	 */
	public int getNumberOfColumns() 
	{
		return columns.size();
	}

	/***
	 * Get a copy of the column at the specified index.
	 * 
	 * @param index The index of the the column.
	 * @return A copied <code>List</code> of the column data.
	 */
	public List getColumn(int index)
	{
		// The copy is detached. Changing it does not change the table.
		return new ArrayList((TableColumn)columns.get(index));
	}

	/***
	 * Get a <code>TableColumn</code> without copying the underlying
	 * <code>List</code>.
	 * 
	 * @param index The index of the the column.
	 * @return A <code>TableColumn</code>.
	 */
	protected List getColumnPrivate(int index)
	{
		// Returns the live column, so changes through it affect the table directly.
		return (TableColumn)columns.get(index);
	}

	/***
	 * Gets a copy of a column. Uses the column name.
	 * 
	 * @param columnName The name of the column.
	 * @return A copy of the underlying <code>List</code> data.
	 * @throws TableColumnNotFoundException 
	 */
	public List getColumn(String columnName) 
	throws TableColumnNotFoundException
	{
		// Unnamed columns make the lookup fail early. This also keeps the equals call below from
		// running on a null name.
		if (!hasColumnNames())
		{
			throw new TableColumnNotFoundException(this, columnName);
		}
		for (int index = 0; index < getNumberOfColumns(); ++index)
		{
			if (getColumnName(index).equals(columnName))
			{
				return getColumn(index);
			}
		}
		throw new TableColumnNotFoundException(this, columnName);
	}

	/***
	 * Gets a private reference to a column. Uses the column name.
	 * 
	 * @param columnName The name of the column.
	 * @return The underlying <code>List</code> data.
	 * @throws TableColumnNotFoundException 
	 */
	protected List getColumnPrivate(String columnName) 
	throws TableColumnNotFoundException
	{
		if (!hasColumnNames())
		{
			throw new TableColumnNotFoundException(this, columnName);
		}
		for (int index = 0; index < getNumberOfColumns(); ++index)
		{
			if (getColumnName(index).equals(columnName))
			{
				return getColumnPrivate(index);
			}
		}
		throw new TableColumnNotFoundException(this, columnName);
	}

	/***
	 * Get the column index based on the name.
	 * 
	 * @param columnName The name of the column.
	 * @return The column index.
	 * @throws TableColumnNotFoundException If the column was not found.
	 */
	public int getColumnIndex(String columnName) 
	throws TableColumnNotFoundException
	{
		if (!hasColumnNames())
		{
			throw new TableColumnNotFoundException(this, columnName);
		}
		for (int index = 0; index < getNumberOfColumns(); ++index)
		{
			if (getColumnName(index).equals(columnName))
			{
				return index;
			}
		}
		throw new TableColumnNotFoundException(this, columnName);
	}

//////////////////////////////////////////////////////////////
// Column Names
//////////////////////////////////////////////////////////////
	/***
	 * Check whether every column has a name.
	 * 
	 * @return <code>true</code> if no column name is <code>null</code>.
	 */
	public boolean hasColumnNames()
	{
		// True for a table with no columns.
		for (int index = 0; index < getNumberOfColumns(); ++index)
		{
			if (((TableColumn)columns.get(index)).getName() == null)
			{
				return false;
			}
		}
		return true;
	}

	/***
	 * Gets the column names.
	 * 
	 * @return An array of column names.
	 */
	public String[] getColumnNames()
	{
		String[] columnNames = new String[getNumberOfColumns()];
		for (int i = 0; i < columnNames.length; ++i) 
		{
			columnNames[i] = ((TableColumn)columns.get(i)).getName();
		}
		return columnNames;
	}

	/***
	 * Get the name of a column by index.
	 * 
	 * @param index The index of the column.
	 * @return A <code>String</code> containing the name of the column.
	 */
	public String getColumnName(int index)
	{
		return ((TableColumn)columns.get(index)).getName();
	}

	/***
	 * Get the column class. 
	 * 
	 * @param index The index of the column.
	 * @return The column class. 
	 */
	public Class getColumnClass(int index)
	{
		return ((TableColumn)columns.get(index)).getType();
	}

	/***
	 * Convert every value of a column to the given type.
	 * 
	 * @throws NumberFormatException 
	 */
	public void coerceColumnType(int columnIndex, Class columnClass) 
	throws NumberFormatException
	{
		((TableColumn)columns.get(columnIndex)).coerceColumnType(columnClass);
	}

	/***
	 * Sets the column names.
	 * 
	 * @param columnNames The names for each column.
	 * @throws InvalidTableRowSizeException 
	 */
	public void setColumnNames(String[] columnNames) 
	throws InvalidTableRowSizeException
	{
		// The names form one row, so a wrong count is reported as a row size.
		if (columnNames.length != getNumberOfColumns()) 
		{
			throw new InvalidTableRowSizeException(this, columnNames.length);
		}
		for (int i = 0; i < getNumberOfColumns(); ++i) 
		{
			((TableColumn)columns.get(i)).setName(columnNames[i]);
		}
	}

	/***
	 * Set the name of a column by index.
	 * 
	 * @param index The index of the column.
	 * @param columnName The name of the column.
	 */
	public void setColumnName(int index, String columnName)
	{
		((TableColumn)columns.get(index)).setName(columnName);
	}

//////////////////////////////////////////////////////////////
// Cells
//////////////////////////////////////////////////////////////
	/***
	 * Append a row where each cell is instantiated with the
	 * default constructor of its column type.
	 * 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public void createRow() 
	throws InstantiationException, IllegalAccessException 
	{
		for (int i = 0; i < getNumberOfColumns(); ++i) 
		{
			((TableColumn)columns.get(i)).createCell();
		}
	}

	/***
	 * Create <code>numberOfRowsToCreate</code> rows.
	 * 
	 * @param numberOfRowsToCreate The number of rows to create.
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * 
	 * @see createRow
	 */
	public void createRows(int numberOfRowsToCreate) 
	throws InstantiationException, IllegalAccessException
	{
		// Adds all cells to the first column, then all to the next, and so on. This differs from
		// createRow, which goes row by row.
		for (int i = 0; i < getNumberOfColumns(); ++i) 
		{
			((TableColumn)columns.get(i)).createCells(numberOfRowsToCreate);
		}
	}

	/***
	 * Get the value at the specified row and column.
	 * @param row The row number. This starts from 0.
	 * @param column The column number. this starts from 0.
	 * @return An <code>Object</code> containing the value. 
	 */
	public Object getCell(int row, int column) 
	{
		return ((TableColumn)columns.get(column)).get(row);
	}

	/***
	 * Get the value at the specified row and the column specified
	 * by column name.
	 * 
	 * @param row The row number. This starts from 0.
	 * @param columnName The name of the column.
	 * @return An <code>Object</code> containing the value.
	 * @throws TableColumnNotFoundException If the columnName does not 
	 * exist in this table.
	 */
	public Object getCell(int row, String columnName) 
	throws TableColumnNotFoundException
	{
		return getColumnPrivate(columnName).get(row);
	}

	/***
	 * Set the value of the cell in the specified row and column.
	 * @param row The row number. This starts from 0.
	 * @param column The column number. This starts from 0.
	 * @param cell New contents for the cell.
	 * @throws ClassCastException
	 */
	public void setCell(int row, int column, Object cell) 
	throws ClassCastException
	{
		((TableColumn)columns.get(column)).set(row, cell);
	}

	/***
	 * Set the value of the cell in the specified row and the column specified
	 * by column name.
	 * 
	 * @param row The row number. This starts from 0,
	 * @param columnName The name of the column.
	 * @param cell New contents for the cell.
	 * @throws TableColumnNotFoundException 
	 */
	public void setCell(int row, String columnName, Object cell) 
	throws ClassCastException, TableColumnNotFoundException
	{
		// Like setCell by index, the value is stored without a type check.
		getColumnPrivate(columnName).set(row, cell);
	}

//////////////////////////////////////////////////////////////
// Rows
//////////////////////////////////////////////////////////////
	/***
	 * Get the number of rows in the table.
	 * @return The number of rows.
	 */
	public int getNumberOfRows()
	{
		// Row count comes from the first column. A table with no columns throws
		// IndexOutOfBoundsException here.
		return ((TableColumn)columns.get(0)).size();
	}

	/***
	 * Get a row by index.
	 * 
	 * @param index The index of the row.
	 * @return A new <code>List</code> holding the cells of the row.
	 */
	public List getRow(int index) 
	{
		List row = new ArrayList(getNumberOfColumns());
		for (int i = 0; i < getNumberOfColumns(); ++i)
		{
			row.add(getCell(index, i));
		}
		return row;
	}

	/***
	 * Get a row by row name.
	 * 
	 * @param rowName The name of the row.
	 * @return A new <code>List</code> holding the cells of the row.
	 * @throws TableRowNotFoundException If the row was not found.
	 */
	public List getRow(String rowName)
	throws TableRowNotFoundException 
	{
		if (!hasRowNames())
		{
			throw new TableRowNotFoundException(this, rowName);
		}
		for (int index = 0; index < rowNames.size(); ++index)
		{
			if (rowNames.get(index).equals(rowName))
			{
				return getRow(index);
			}
		}
		throw new TableRowNotFoundException(this, rowName);
	}

	/***
	 * Get the row index based on the name.
	 * 
	 * @param rowName The name of the row.
	 * @return The row index if found. A value of -1 if the row was not found.
	 * @throws TableRowNotFoundException 
	 */
	public int getRowIndex(String rowName) 
	throws TableRowNotFoundException
	{
		// Missing row names throw, but a name that is not found returns -1.
		if (!hasRowNames())
		{
			throw new TableRowNotFoundException(this, rowName);
		}
		for (int index = 0; index < rowNames.size(); ++index)
		{
			if (rowNames.get(index).equals(rowName))
			{
				return index;
			}
		}
		return -1;
	}

//////////////////////////////////////////////////////////////
// Row Names
//////////////////////////////////////////////////////////////
	/***
	 * Check whether row names have been set.
	 * 
	 * @return <code>true</code> if the table has row names.
	 */
	public boolean hasRowNames()
	{
		return rowNames != null;
	}

	/***
	 * Gets the row names.
	 * 
	 * @return An array of row names.
	 */
	public String[] getRowNames()
	{
		// Throws NullPointerException when no row names are set.
		return (String[])rowNames.toArray(new String[0]);
	}

	/***
	 * Get the name of a row by index.
	 * 
	 * @param index The index of the row.
	 * @return A <code>String</code> containing the name of the row.
	 */
	public String getRowName(int index)
	{
		return (String)rowNames.get(index);
	}

	/***
	 * Set the name of a row by index.
	 * 
	 * @param index The index of the row.
	 * @param rowName The name of the row.
	 */
	public void setRowName(int index, String rowName)
	{
		// Writes through to the array given to setRowNames.
		rowNames.set(index, rowName);
	}

	/***
	 * Sets the row names.
	 * 
	 * @param rowNames The names for each row.
	 * @throws InvalidTableColumnSizeException 
	 */
	public void setRowNames(String[] rowNames) 
	throws InvalidTableColumnSizeException
	{
		// The names run down a column, so a wrong count is reported as a column size.
		if (rowNames.length != getNumberOfRows()) 
		{
			throw new InvalidTableColumnSizeException(this, rowNames.length);
		}
		// The list is fixed-size and backed by the caller's array, so later changes to either side
		// show in the other. Adding rows afterwards does not add names.
		this.rowNames = Arrays.asList(rowNames);
	}
	
//////////////////////////////////////////////////////////////
// Adding Rows
//////////////////////////////////////////////////////////////
	/***
	 * Adds a row to the table. Adds the objects in the specified
	 * <code>List</code> as row contents.
	 * 
	 * @param rowToAdd A <code>List</code> of <code>Objects</code>.
	 * @throws InvalidTableRowSizeException
	 * @throws ClassCastException If a value does not fit the type of its column.
	 */
	public void addRow(List rowToAdd) 
	throws InvalidTableRowSizeException, ClassCastException
	{
		// A wrong cell count is rejected before any column is touched.
		if (rowToAdd.size() != getNumberOfColumns())
		{
			throw new InvalidTableRowSizeException(this, rowToAdd.size());
		}
		for (int i = 0; i < rowToAdd.size(); ++i)
		{
			if (!((TableColumn)columns.get(i)).add(rowToAdd.get(i)))
			{
				// The cells already added to the earlier columns are taken back, so all columns
				// keep the same length.
				for (int j = 0; j < i; ++j)
					((TableColumn)columns.get(j)).remove(((TableColumn)columns.get(j)).size() - 1);
				throw new ClassCastException();
			}
		}
	}

	/***
	 * Adds a row to the table. Adds the objects in the specified
	 * <code>List</code> as row contents.
	 * 
	 * @param index The index of the inserted Row. Rows at and after
	 * this index are shifted down.
	 * @param rowToAdd A <code>List</code> of <code>Objects</code>.
	 * @throws InvalidTableRowSizeException
	 * @throws ClassCastException If a value does not fit the type of its column.
	 */
	public void addRow(int index, List rowToAdd) 
	throws InvalidTableRowSizeException, ClassCastException
	{
		// Each column's add(int, Object) throws ClassCastException on a type mismatch. A null cell
		// throws NullPointerException.
		if (rowToAdd.size() != getNumberOfColumns())
		{
			throw new InvalidTableRowSizeException(this, rowToAdd.size());
		}
		for (int i = 0; i < rowToAdd.size(); ++i) {
			try {
				((TableColumn)columns.get(i)).add(index, rowToAdd.get(i));
			} catch (RuntimeException e) {
				// As in addRow(List), the earlier columns give their new cell back.
				for (int j = 0; j < i; ++j)
					((TableColumn)columns.get(j)).remove(index);
				throw e;
			}
		}
	}
}
