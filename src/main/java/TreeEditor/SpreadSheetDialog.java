/*
 * Modal dialog that shows a Table in a scrollable SpreadSheet under a toolbar whose single OK
 * action hides it. The constructor calls initActions before initGUI because the toolbar adds the
 * ok action when it is built.
 */
package TreeEditor;

import gnu.jtools.stats.gui.SpreadSheet;
import gnu.jtools.stats.table.Table;
import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class SpreadSheetDialog extends JDialog
{
    // data
    protected SpreadSheet spreadSheet;
    /**
     * The table given to the constructor, which the spreadsheet is built on in initGUI.
     */
    protected Table table;
    //data graphics
    protected Action ok;
    protected JToolBar toolBar;
    /**
    * Constructor.
    * @param frame dialog's parent.
    * @param table tables to display.
    */
    public SpreadSheetDialog(JFrame frame, Table table)
    {
        super(frame, Baobab.message.getString("Navigator.SpreadSheet.Title"), true);
        this.table=table;
        // Must come before initGUI; otherwise ok would still be null when it is added to the
        // toolbar.
        initActions();
        initGUI();
    }

    private void initGUI()
    {
        spreadSheet=new SpreadSheet(table, this);
        toolBar=new JToolBar("SpreadSheet toolbar", SwingConstants.HORIZONTAL);
        toolBar.add(ok);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(spreadSheet), BorderLayout.CENTER);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        // Fixed starting size of 600 by 400; the centering call then uses this size.
        setSize(600, 400);
        setResizable(true);
        GraphicsTools.center(this);
    }

    private void initActions()
    {
        ok=new AbstractAction(Baobab.message.getString("ok"))
        {
            public void actionPerformed(ActionEvent event)
            {
                setVisible(false);
            }
        };
    }
}
