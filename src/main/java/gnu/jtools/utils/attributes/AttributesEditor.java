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

///<summary>This class represents an attributes editor.</summary>
public class AttributesEditor extends JPanel
{
	///<summary>The table.</summary>
	protected JTable table;
	///<summary>The table model.</summary>
	protected AttributesTableModel atm=new AttributesTableModel(new AttributesMap());
	
	///<summary>The add action.</summary>
	protected Action add;
	///<summary>The remove action.</summary>
	protected Action remove;
	
	///<summary>The edit bar.</summary>
	protected JToolBar editBar;
	
	///<summary>The names of the table columns.</summary>
	private static String[] columnNames={"Attribute: ","Value: "};
	///<summary>The list of tablemodel listeners.</summary>
	private List listeners;
	
	///<summary>The only one constructor.</summary>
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
	
	///<summary>Initializes the actions.</summary>
	private void initActions()
	{
		add=new AbstractAction("Add")
		{
			///<summary>The action.</summary>
			///
			///<param name="e">The action event.</param>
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
			///<summary>The action.</summary>
			///
			///<param name="e">The action event.</param>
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

	///<summary>This class models the attributes editor table.</summary>
	public static class AttributesTableModel extends AbstractTableModel
	{
		///<summary>The data.</summary>
		private List data;
		
		///<summary>The only one constructor.</summary>
		///
		///<param name="map">The map from which the table model is created.</param>
		public AttributesTableModel(AttributesMap map)
		{
			super();
			// The list holds the same Attribute objects as the map, so cell edits change them, but
			// adding or removing rows leaves the map's set untouched. Row order follows the set's
			// iteration order.
			data=new ArrayList(Arrays.asList((Attribute[])map.attributes.toArray(new Attribute[]{})));
		}

		///<summary>Returns the number of rows.</summary>
		///
		///<return>The number of rows.</return>
		public int getRowCount()
		{
			return data.size();
		}

		///<summary>Returns the number of columns.</summary>
		///
		///<return>The number of columns.</return>
		public int getColumnCount()
		{
			return 2;
		}

		///<summary>Returns the name of a column.</summary>
		///
		///<param name="columnIndex">The index of the column.</param>
		///<return>The name of the column.</return>
		public String getColumnName(int columnIndex)
		{
			// Only 0 and 1 are valid here; any other index goes past the end of columnNames.
			return columnNames[columnIndex];
		}

		///<summary>Returns true if a cell is editable, false otherwise.</summary>
		///
		///<param name="rowIndex">The row index.</param>
		///<param name="columnIndex">The column index.</param>
		///<return>True if the cell is editable, false otherwise.</return>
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

		///<summary>Returns the value at a cell.</summary>
		///
		///<param name="rowIndex">The row index.</param>
		///<param name="columnIndex">The column index.</param>
		///<return>The cell value.</return>
		public Object getValueAt(int rowIndex,int columnIndex)
		{
			if(columnIndex==0)
				return ((Attribute)data.get(rowIndex)).getKey();
			if(columnIndex==1)
				return ((Attribute)data.get(rowIndex)).getValue();
			return null;
		}
	
		///<summary>Sets the value at a cell.</summary>
		///
		///<param name="aValue">The cell new value.</param>
		///<param name="rowIndex">The row index.</param>
		///<param name="columnIndex">The column index.</param>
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
		
		///<summary>Adds a row.</summary>
		///
		///<param name="name">The name of the new row.</param>
		///<param name="value">The value of the new row.</param>
		public void addRow(String name,String value)
		{
			Attribute a=new Attribute(name,value);
			data.add(a);
			fireTableChanged(new TableModelEvent(this));
		}
		
		///<summary>Adds a row.</summary>
		///
		///<param name="name">The name of the new row.</param>
		///<param name="value">The value of the new row.</param>
		public void addRow(String name,String value,boolean isNameEd,boolean isValueEd)
		{
			Attribute a=new Attribute(name,value,isNameEd,isValueEd);
			data.add(a);
			fireTableChanged(new TableModelEvent(this));
		}

		///<summary>Removes a row.</summary>
		///
		///<param name="i">The row index.</param>
		public void removeRow(int i)
		{
			// An index out of range removes nothing, but the change event is still fired.
			if(i>-1&&i<getRowCount())
				data.remove(i);
			fireTableChanged(new TableModelEvent(this));
		}
		
		///<summary>Returns an attribute.</summary>
		///
		///<param name="rowIndex">The row index of the attribute.</param>
		///<return>the attribute.</return>
		public Attribute getAttribute(int rowIndex)
		{
			return (Attribute)data.get(rowIndex);
		}
	
		///<summary>Returns all the attributes stored in this table model.</summary>
		///
		///<return>The attributes.</return>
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
