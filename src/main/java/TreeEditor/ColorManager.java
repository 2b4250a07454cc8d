/*
 * Builds a modal dialog in which the user sets how values are colored. Each tab pairs an attribute
 * name with an editable table of values and colors, and turns them into a ColoringMethod. The
 * numerical tab extends the descriptive one with an exact/interval choice and an automatic fill of
 * evenly spaced values with spread hues. A caller shows the dialog, the Apply button hides it once
 * an attribute name is given, and getColoringMethod then reads whichever tab is selected. Both
 * tabs share one table model design, a color cell renderer and a button-based color editor that
 * opens a color chooser.
 */
package TreeEditor;

import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ColorManager extends JDialog {

    /**
     * Owner of the parameter dialog that the automatic fill opens.
     */
    private Frame parent;
    private JTabbedPane methods;

    public ColorManager( Frame father ) {
	super(father , true );
	parent = father;
	setLocale( father.getLocale() );
	setTitle( Baobab.message.getString("ColorManagerTitle") );

	methods = new JTabbedPane( JTabbedPane.TOP );
	methods.add( Baobab.message.getString( "ColorManagerMethod_STDS" ),
		     new STDSMethodPanel(this) );
	methods.add( Baobab.message.getString( "ColorManagerMethod_STNV" ),
		     new STNVMethodPanel(this) );

	getContentPane().add( methods );
	
	pack(); 
    }

    public ColoringMethod getColoringMethod() {
	// The cast holds because the constructor adds only ColoringMethodPanel subclasses as tabs.
	return ((ColoringMethodPanel)methods.getSelectedComponent()).getColoringMethod();
    }

    private void setUpColorRenderer(JTable table) {
        // This renderer applies to the column whose class, taken from its row 0 value, is Color,
        // which is the color column.
        table.setDefaultRenderer(Color.class, new ColorRenderer(true));
    }
    
    private void setUpColorEditor(JTable table) {
	// The button itself is the editor component. Ignoring setText keeps the text that
	// getTableCellEditorComponent sets from covering the color.
	JButton button = new JButton("") {
		@Override
		public void setText(String s) {
                // Text is ignored: the button only shows the color
            }
        };
	
	button.setBackground( Color.white );
	button.setBorderPainted(false);
	button.setMargin(new Insets(0, 0, 0, 0));
	final ColorEditor colorEditor = new ColorEditor(button);
	table.setDefaultEditor(Color.class, colorEditor);

	final JColorChooser colorChooser = new JColorChooser();

	// OK writes the chosen color into the editor. With no cancel listener, cancelling leaves
	// currentColor at the cell's color from when editing began, and the editor returns that color.
	ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    colorEditor.currentColor = colorChooser.getColor();
		}
	    };

	final JDialog dialog = JColorChooser.createDialog(button,
							  Baobab.message.getString("ColorManagerChooserTitle"),
							  true,  //modal
							  colorChooser,
							  okListener,
							  null); //no CancelListener

	// A click shows the current color on the button and preselects it in the chooser before
	// opening the modal chooser dialog. ColorEditor's own listener on the same button stops
	// editing.
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    button.setBackground (colorEditor.currentColor );
		    colorChooser.setColor (colorEditor.currentColor );
		    dialog.show();
		}
	    });
    }

    public abstract class ColoringMethodPanel extends JPanel {
	protected Window owner;

	/**
	 * owner is the window that the Apply button hides.
	 */
	public ColoringMethodPanel ( Window owner ) {
	    this.owner = owner;
	}

	abstract ColoringMethod  getColoringMethod();
    }

 
    public class STDSMethodPanel extends ColoringMethodPanel implements ActionListener {

        protected JTextField type = new JTextField( 20 );
	protected STDSTableModel ctm;
        protected JTable table;
        protected JToolBar toolBar;
	protected JButton add, remove, ok;

        public STDSMethodPanel( Window father ) {
	    super( father );

	    JToolBar typeToolBar = new JToolBar( JToolBar.HORIZONTAL );
	    typeToolBar.add(new JLabel( Baobab.message.getString("ColorManagerAttribute") ) );
	    typeToolBar.add( type );
	    typeToolBar.setFloatable(false);

	    ctm = new STDSTableModel();
            
            table = new JTable(ctm);
	    
	    // The editor and renderer are registered on this table instance, so they can be set up
	    // only after the table exists.
	    setUpColorEditor( table );
	    setUpColorRenderer( table );
           
            add = new JButton( Baobab.message.getString("ColorManagerAdd") );
	    add.addActionListener( this );
            remove = new JButton( Baobab.message.getString("ColorManagerRemove") );
	    remove.addActionListener( this );
            ok = new JButton( Baobab.message.getString("ColorManagerApply") );
	    ok.addActionListener( this );

            toolBar = new JToolBar( JToolBar.HORIZONTAL );
	    toolBar.add( add );
	    toolBar.add( remove );
	    toolBar.add( ok );
	    toolBar.setFloatable(false); 

	    setLayout( new BorderLayout() );
	    // Here add is the Container method, not the add button field.
	    add( typeToolBar, BorderLayout.NORTH );
	    add( new JScrollPane( table ), BorderLayout.CENTER );
	    add( toolBar, BorderLayout.SOUTH );
        }


	public void actionPerformed ( ActionEvent e ) {
	    Object o;
	    
	    o = e.getSource();
	    if ( o == add ) {
		ctm.addRow();
	    }
	    if ( o == remove ) {
		// For a single selection the entry is replaced by getSelectedRow. Sorting and then
		// removing from the highest index down keeps the pending indices valid: with rows 1 and 3
		// selected, row 3 goes first, so index 1 still names the same row.
		int[] sel = table.getSelectedRows();
		if ( sel.length == 1 ) sel[0] = table.getSelectedRow();
		Arrays.sort( sel );
		for ( int i=sel.length-1; i>=0; i-- )
		    ctm.removeRow( sel[i] );
	    }
	    if ( o == ok ) {
		// The owner dialog is hidden only when an attribute name is given; an empty name shows an
		// error and leaves the dialog open.
		if ( ! type.getText().equals("") ) {
		    owner.setVisible(false);
		} else {
		    javax.swing.JOptionPane.showMessageDialog(this, 
							      Baobab.message.getString("ColorManagerNoTypeError"),
							      Baobab.message.getString("error"),
							      JOptionPane.ERROR_MESSAGE );
		}
	    }
	}
    
	/**
	 * Keys come from the value column and map to the color column. If a value appears twice, the
	 * color of the later row wins.
	 */
	public Map colorTableModelToMap () {
	    Map r = new HashMap();
	    for ( int i=0; i<ctm.getRowCount(); i++ ) {
		r.put( ctm.getValueAt( i,0 ), ctm.getValueAt( i,1 ) );
	    }
	    return r;
	}

	/**
	 * When the constructor throws NumberFormatException, the message is shown and null is
	 * returned.
	 */
	public ColoringMethod getColoringMethod() {
	    ColoringTools.SingleTypeDescriptiveState stds = null;
	    try {
		stds = new ColoringTools.SingleTypeDescriptiveState( type.getText(),
								     colorTableModelToMap() );
	    }
	    catch ( NumberFormatException e ) {
		javax.swing.JOptionPane.showMessageDialog(  this,
							    e.getMessage(),
							    "Error!", 
							    javax.swing.JOptionPane.ERROR_MESSAGE);
	    }
	    return stds;
	}


	public class STDSTableModel extends  AttributeValuesTableModel {
	    public STDSTableModel() {
		super();
		// Two parallel lists: index 0 holds the values and index 1 holds the colors.
		data = new List[2];
		
		data[0] = new ArrayList();
		data[1] = new ArrayList();
	    
		columnNames = new String[2];
		columnNames[0] = Baobab.message.getString("ColorManagerValues");
		columnNames[1] = Baobab.message.getString("ColorManagerColors");
	    } // STDSTableModel
	}// STDSTableModel

    } // STDSMethodPanel

 public class STNVMethodPanel extends STDSMethodPanel {

    protected JRadioButton exact, interval, distribution, reverseDistribution;
    protected JButton auto;

    public STNVMethodPanel( Window father ) {
	super(father);

	exact = new JRadioButton( Baobab.message.getString("ColorManagerExact") );
	interval = new JRadioButton( Baobab.message.getString("ColorManagerInterval"), true );
	
	ButtonGroup optionGroup = new ButtonGroup();
	optionGroup.add( exact );
	optionGroup.add( interval );
	JPanel optionPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) ); 
	optionPanel.add( exact );
	optionPanel.add( interval );
	toolBar.add( optionPanel );
	
	auto = new JButton( Baobab.message.getString("ColorManagerAutoButton") );
	auto.setToolTipText( Baobab.message.getString("ColorManagerAutoButtonMnemo") );
	auto.addActionListener( new AutoActionListener() );
	toolBar.add( auto );
	// JPanel has no pack, so this call packs the enclosing ColorManager.
	pack();
    }

    public ColoringMethod getColoringMethod () {
	// Only EXACT and INTERVAL are produced here; interval is selected by default.
	int selectedOption = ColoringTools.SingleTypeNumericalValue.EXACT ;
	if ( exact.isSelected() ) selectedOption = ColoringTools.SingleTypeNumericalValue.EXACT;
	if ( interval.isSelected() ) selectedOption = ColoringTools.SingleTypeNumericalValue.INTERVAL;
	// FIXME We should catch an error when casting the string to the data type 
	return new ColoringTools.SingleTypeNumericalValue( type.getText(),
							   colorTableModelToMap(),
							   selectedOption );
    }
    

    public class AutoActionListener implements ActionListener {
	    
	public void actionPerformed( ActionEvent e ) {
	    // Modal form that asks for the first value, the last value and the step count. Cancel, or
	    // closing the window, puts 0 in the count so that no rows are generated.
	    class ParamDialog extends JDialog {
		private JTextField begin, end, nb;
		private JLabel beginLabel, endLabel, nbLabel;
		private JButton ok, cancel;
    
		public ParamDialog( java.awt.Frame f ) {
		    super( f, true);
		    setTitle( Baobab.message.getString("ColorManager.ParamDialogTitle") );
		    beginLabel = new JLabel( Baobab.message.getString("ColorManager.ParamDialogBegin") );
		    endLabel = new JLabel( Baobab.message.getString("ColorManager.ParamDialogEnd") );
		    nbLabel = new JLabel( Baobab.message.getString("ColorManager.ParamDialogNb") );
		    begin = new JTextField( 6 );
		    end = new JTextField( 6 );
		    nb = new JTextField( 6 );
		    ok = new JButton( Baobab.message.getString("ok") );
		    cancel = new JButton( Baobab.message.getString("cancel") );
		    
		    Container cp = getContentPane();
		    cp.setLayout( new GridLayout( 4, 2 ) );
		    
		    cp.add(beginLabel);
		    cp.add(begin);
		    cp.add(endLabel);
		    cp.add(end);
		    cp.add(nbLabel);
		    cp.add(nb);
		    cp.add(ok);
		    cp.add(cancel);
		    
		    ok.addActionListener( 
			new ActionListener() {
			    public void actionPerformed( ActionEvent e ) {
				ParamDialog.this.setVisible(false);
			    }
			});
		    cancel.addActionListener( 
			new ActionListener() {
			    public void actionPerformed( ActionEvent e ) {
				nb.setText("0"); // This will prevent generation.
				ParamDialog.this.setVisible(false);
			    }
			});
		    // Closing the window cancels, as the cancel button does.
		    addWindowListener(
			new java.awt.event.WindowAdapter() {
			    public void windowClosing( java.awt.event.WindowEvent e ) {
				nb.setText("0");
			    }
			});
		    pack();  
		    gnu.jtools.utils.gui.GraphicsTools.center( this );
	    	    
		}
	    }

	    // This is in fact an instance of the local class ParamDialog
		ParamDialog autoDialog = 
		    new ParamDialog( ColorManager.this.parent );
		// Blocks until ok, cancel or closing the window hides the modal dialog.
		autoDialog.setVisible( true );
		autoDialog.dispose();
		
		try {
		    // The count comes first: the zero that cancel sets ends here, whatever begin and end hold.
		    int nb = Integer.parseInt( autoDialog.nb.getText() );
		    if ( nb<=0)  return; // Error in parameters;
		    // All three fields are parsed before any row is added, so a bad number leaves the
		    // table unchanged.
		    double b = Double.parseDouble( autoDialog.begin.getText() );
		    double en = Double.parseDouble( autoDialog.end.getText() );
		    double range = en-b;
		    double step = range/nb;
		    // This makes count+1 rows with both ends included. For begin 0, end 10 and count 2,
		    // the step is 5 and the rows are "0.0", "5.0" and "10.0", with hues 0, 1/3 and 2/3
		    // (red, green, blue). Dividing by count+1 keeps the last hue below 1, because hue 1
		    // would repeat the red of hue 0.
		    for ( int i=0; i<= nb; i++ ) {
			ctm.addRow( Double.toString(b+i*step), Color.getHSBColor((float)i/(float)(nb+1), 1f, 1f) );
		    }
		} 
		catch ( NumberFormatException ne ) {
		    // Reached for any unparsable field, including an empty one.
		    javax.swing.JOptionPane.showMessageDialog( owner,
							       Baobab.message.getString("ColorManager.ParamDialogBadNumber"),
							       Baobab.message.getString("error"),
							       JOptionPane.ERROR_MESSAGE );		
		}
	    }
	}
 }


/**
 * Holds one list per column, and all lists keep the same length. The row count comes from the
 * first list. A subclass must fill data and columnNames in its constructor.
 */
public static abstract class AttributeValuesTableModel extends AbstractTableModel {
	protected List[] data; // Needed for dynamic additions of elements
	protected String[] columnNames;
	
	public int getColumnCount() {
	    return columnNames.length;
	}

	public int getRowCount() {
	    return data[0].size();
	}
	public String getColumnName( int col ) {
	    return columnNames[col];
	}
	public Object getValueAt( int row, int col ) { 
	    return data[col].get(row);
	}
	public Class getColumnClass( int c ) {
	    // The column class is taken from the value in row 0. This is how the color column gets the
	    // Color renderer and editor while the value column keeps the default String handling.
	    return (getValueAt( 0, c ).getClass());
	}    
	
	public boolean isCellEditable( int row, int col ) {
	    return true;
	}
	public void setValueAt( Object value, int row, int col ) {
	    data[col].set( row, value );
	    fireTableCellUpdated( row, col );
	}
	
	public void addRow () {
	    // A new row holds the placeholder "new value" and black, which the user then edits.
	    data[0].add("new value");
	    data[1].add( Color.black );
	    fireTableDataChanged();
	}

	public void addRow ( String s, Color c ) {
	    data[0].add( s );
	    data[1].add( c );
	    fireTableDataChanged();
	}

	public void removeRow (int row ) {
	    // Removing the same index from both lists keeps values and colors aligned.
	    data[0].remove(row);
	    data[1].remove(row); 
	    fireTableDataChanged();
	}
    }
    
    /**
     * DefaultCellEditor needs a check box, combo box or text field, so a dummy check box is passed
     * and then replaced by the button.
     */
    public static class ColorEditor extends DefaultCellEditor {
	Color currentColor = null;

	public ColorEditor(JButton b) {
	    super(new JCheckBox()); //Unfortunately, the constructor
	    //expects a check box, combo box,
	    //or text field.
	    editorComponent = b;
	    // A single click starts editing and so opens the chooser at once.
	    setClickCountToStart(1); //This is usually 1 or 2.
	    
	    //Must do this so that editing stops when
	    //appropriate.
	    b.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		    }
		});
	}

	protected void fireEditingStopped() {
	    super.fireEditingStopped();
	}

	/**
	 * Returns the color set by getTableCellEditorComponent, or the one the chooser's OK listener
	 * wrote.
	 */
	public Object getCellEditorValue() {
	    return currentColor;
	}

	public Component getTableCellEditorComponent(JTable table,
						     Object value,
						     boolean isSelected,
						     int row,
						     int column) {
	    ((JButton)editorComponent).setText( value.toString() );
	    // The value is cast to Color because this editor is registered only for the Color column
	    // class.
	    currentColor = (Color)value;
	    return editorComponent;
	}
    }
    // We need a render to render colors in the table
    class ColorRenderer extends JLabel 
	implements TableCellRenderer {
	/**
	 * Each border is built once, from the table's colors at first use, and then reused.
	 */
	Border unselectedBorder = null;
        Border selectedBorder = null;
        boolean isBordered = true;
	
	public ColorRenderer(boolean isBordered) {
	    this.isBordered = isBordered;
            setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object color,
						       boolean isSelected, boolean hasFocus,
						       int row, int column) {
            Color newColor = (Color)color;
            setBackground(newColor);
            // When bordered, the swatch gets a matte edge of 2 pixels top and bottom and 5 pixels
            // at the sides, in the selection color or the table background.
            if (isBordered) {
                if (isSelected) {
                    if (selectedBorder == null) {
                        selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
									 table.getSelectionBackground());
                    }
                    setBorder(selectedBorder);
                } else {
                    if (unselectedBorder == null) {
                        unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
									   table.getBackground());
                    }
                    setBorder(unselectedBorder);
                }
            }
	    
            return this;
	}
	
    }

}
