package gnu.jtools.utils.attributes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** This class represents an attributes editor. */
public class AttributesEditor extends JPanel
{
	/** The table. */
	protected JTable table;
	/** The table model. */
	protected AttributesTableModel atm=new AttributesTableModel(new AttributesMap());
	
	/** The add action. */
	protected Action add;
	/** The remove action. */
	protected Action remove;
	
	/** The edit bar. */
	protected JToolBar editBar;
	
	/** The names of the table columns. */
	private static String[] columnNames={"Attribute: ","Value: "};
	/** The list of tablemodel listeners. */
	private List listeners;
	
	/** The only one constructor. */
	public AttributesEditor()
	{
		super();
		
		// The table starts on a model built from an empty map, so it has no rows until some are
		// added or a model is set.
		table=new JTable(atm);
		// Must run before the tool bar is filled, because add and remove stay null until this
		// call.
		initActions();
		setLayout(new BorderLayout());
		add(new JScrollPane(table),"Center");
		editBar=new JToolBar(JToolBar.HORIZONTAL);
		editBar.add(add);
		editBar.add(remove);
		add(editBar,"South");
		
		// Listeners are recorded here so setAttributesTableModel can register them again on a
		// replacement model.
		listeners=new ArrayList();
	}
	
	/** Initializes the actions. */
	private void initActions()
	{
		add=new AbstractAction("Add")
		{
			/**
			 * The action.
			 *
			 * @param e The action event.
			 */
			public void actionPerformed(ActionEvent e)
			{
				// Every new row gets the same name, so repeated adds give several rows named
				// alike; getAttributes later keeps only the last of them.
				atm.addRow("New attribute","value",true,true);
				table.updateUI();
			}
		};
		remove=new AbstractAction("Remove")
		{
			/**
			 * The action.
			 *
			 * @param e The action event.
			 */
			public void actionPerformed(ActionEvent e)
			{
				int[] rows=table.getSelectedRows();
				if(rows.length==1)
					rows[0]=table.getSelectedRow();
				// Rows are removed from the highest index down, so each removal leaves the lower
				// indices still to be handled valid. With rows 1 and 3 selected, removing 1 first
				// would shift old row 3 to 2.
				Arrays.sort(rows);
				
				for(int i=rows.length-1;i>=0;i--)
				{
					// Only rows whose value is editable are removed; any other row stays and an
					// error dialog names it.
					if(atm.getAttribute(rows[i]).isValueEditable())
					{
						atm.removeRow(rows[i]);
						table.updateUI();
					}
					else
						JOptionPane.showMessageDialog(AttributesEditor.this,"This attribute can't be removed: "+atm.getAttribute(rows[i]).getName(),"Error.",JOptionPane.ERROR_MESSAGE);
				}
			}
		};
	}
	
	public void addTableModelListener(TableModelListener listener)
	{
		listeners.add(listener);
		atm.addTableModelListener(listener);
	}
	
	/**
	 * Returns the value, as text, of the first row with a matching name, or null if none.
	 */
	public String getAttributeValue(String name)
	{
		for(int i=0;i<atm.getRowCount();i++)
			if(((String)atm.getValueAt(i,0)).equals(name))
				return Objects.toString(atm.getValueAt(i,1), null);
		
		return null;
	}
	
	public String getAttributeName(int row)
	{
		return (String)atm.getValueAt(row,0);
	}
	
	public String getAttributeValue(int row)
	{
		return Objects.toString(atm.getValueAt(row,1), null);
	}
	
	public TableModel getAttributesTableModel()
	{
		return atm;
	}
	
	public void setAttributesTableModel(AttributesTableModel atm)
	{
		this.atm=atm;
		// Recorded listeners are attached to the new model before the table switches to it.
		for(int i=0;i<listeners.size();i++)
			atm.addTableModelListener((TableModelListener)listeners.get(i));
		table.setModel(atm);
	}

	/** This class models the attributes editor table. */
	public static class AttributesTableModel extends AbstractTableModel
	{
		/** The data. */
		private List data;
		
		/**
		 * The only one constructor.
		 *
		 * @param map The map from which the table model is created.
		 */
		public AttributesTableModel(AttributesMap map)
		{
			super();
			// The list holds the same Attribute objects as the map, so cell edits change them, but
			// adding or removing rows leaves the map's set untouched. Row order follows the set's
			// iteration order.
			data=new ArrayList(Arrays.asList((Attribute[])map.attributes.toArray(new Attribute[]{})));
		}

		/**
		 * Returns the number of rows.
		 *
		 * @return The number of rows.
		 */
		public int getRowCount()
		{
			return data.size();
		}

		/**
		 * Returns the number of columns.
		 *
		 * @return The number of columns.
		 */
		public int getColumnCount()
		{
			return 2;
		}

		/**
		 * Returns the name of a column.
		 *
		 * @param columnIndex The index of the column.
		 * @return The name of the column.
		 */
		public String getColumnName(int columnIndex)
		{
			// Only 0 and 1 are valid here; any other index goes past the end of columnNames.
			return columnNames[columnIndex];
		}

		/**
		 * Returns true if a cell is editable, false otherwise.
		 *
		 * @param rowIndex The row index.
		 * @param columnIndex The column index.
		 * @return True if the cell is editable, false otherwise.
		 */
		public boolean isCellEditable(int rowIndex,int columnIndex)
		{
			switch(columnIndex)
			{
				case 0:
					return getAttribute(rowIndex).isNameEditable();
				case 1:
					return getAttribute(rowIndex).isValueEditable();
				default:
					return false;
			}
		}

		/**
		 * Returns the value at a cell.
		 *
		 * @param rowIndex The row index.
		 * @param columnIndex The column index.
		 * @return The cell value.
		 */
		public Object getValueAt(int rowIndex,int columnIndex)
		{
			if(columnIndex==0)
				return ((Attribute)data.get(rowIndex)).getKey();
			if(columnIndex==1)
				return ((Attribute)data.get(rowIndex)).getValue();
			return null;
		}
	
		/**
		 * Sets the value at a cell.
		 *
		 * @param aValue The cell new value.
		 * @param rowIndex The row index.
		 * @param columnIndex The column index.
		 */
		public void setValueAt(Object aValue,int rowIndex,int columnIndex)
		{
			// Edits to cells that are not editable are dropped without notice.
			if(!isCellEditable(rowIndex,columnIndex))
				return;
				
			if(columnIndex==0)
				((Attribute)data.get(rowIndex)).setName((String)aValue);
			if(columnIndex==1)
				((Attribute)data.get(rowIndex)).setValue(aValue);
			fireTableChanged(new TableModelEvent(this));
		}
		
		/**
		 * Adds a row.
		 *
		 * @param name The name of the new row.
		 * @param value The value of the new row.
		 */
		public void addRow(String name,String value)
		{
			Attribute a=new Attribute(name,value);
			data.add(a);
			fireTableChanged(new TableModelEvent(this));
		}
		
		/**
		 * Adds a row.
		 *
		 * @param name The name of the new row.
		 * @param value The value of the new row.
		 */
		public void addRow(String name,String value,boolean isNameEd,boolean isValueEd)
		{
			Attribute a=new Attribute(name,value,isNameEd,isValueEd);
			data.add(a);
			fireTableChanged(new TableModelEvent(this));
		}

		/**
		 * Removes a row.
		 *
		 * @param i The row index.
		 */
		public void removeRow(int i)
		{
			// An index out of range removes nothing, but the change event is still fired.
			if(i>-1&&i<getRowCount())
				data.remove(i);
			fireTableChanged(new TableModelEvent(this));
		}
		
		/**
		 * Returns an attribute.
		 *
		 * @param rowIndex The row index of the attribute.
		 * @return the attribute.
		 */
		public Attribute getAttribute(int rowIndex)
		{
			return (Attribute)data.get(rowIndex);
		}
	
		/**
		 * Returns all the attributes stored in this table model.
		 *
		 * @return The attributes.
		 */
		public AttributesMap getAttributes()
		{
			// Each call builds a new map; among rows that share a name, the last one replaces the
			// others.
			AttributesMap m=new AttributesMap();
			for(int i=0;i<getRowCount();i++)
			{
				m.put(getAttribute(i));
			}
			return m;
		}
	}
}
