package gnu.jtools.utils.gui;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Dialog for changing zoom controls.
 */
public class ZoomDialog extends JDialog implements ActionListener {

    private JButton ok, cancel;
    private JTextField setaw, setbw, setah, setbh;
    private double aw, ah;
    private int bw, bh;
    private ArrayList ZC;
    private Container loadDialogContent;
    private GridBagLayout layout;
    private GridBagConstraints constraints;
    private ResourceBundle message;

    /**
     * Constructor.
     * @param parent the parent {@link javax.swing.JFrame} for this dialog.
     */
    public ZoomDialog(JFrame parent) {
        // Modal, so showing the dialog blocks the caller until it is hidden.
        super(parent,true);
        // Centres the initial 250x150 box on the parent. For example, a parent at x=100 that is
        // 850 wide gives x = 100 + (850-250)/2 = 400. pack() later changes the size, so setVisible
        // centres it again.
        setBounds(parent.getX()+(parent.getWidth()-250)/2,parent.getY()+(parent.getHeight()-150)/2,250,150);
        ZC=new ArrayList();
        // Messages follow the parent's locale. A missing key throws MissingResourceException.
        message=ResourceBundle.getBundle("gnu/jtools/utils/gui/bundle",parent.getLocale());
        setLocale(parent.getLocale());
        setTitle(message.getString("zoomDialogTitle"));
        setaw=new JTextField(5);
        setbw=new JTextField(5);
        setah=new JTextField(5);
        setbh=new JTextField(5);
        ok=new JButton(message.getString("ok"));
        ok.addActionListener(this);
        cancel=new JButton(message.getString("cancel"));
        cancel.addActionListener(this);
        loadDialogContent=super.getContentPane();
        layout=new GridBagLayout();
        loadDialogContent.setLayout(layout);
        // One constraints object is reused for every cell. GridBagLayout copies it on each add, so
        // every field is set again before each add.
        constraints=new GridBagConstraints();
        constraints.gridx=0;
        constraints.gridy=0;
        // Row 0 holds the explanation across all four columns. Rows 1 and 2 hold the width and
        // height inputs. Row 3 holds the buttons, each spanning two columns.
        constraints.gridwidth=4;
        constraints.gridheight=1;
        constraints.weightx=0.0;
        constraints.weighty=10.0;
        loadDialogContent.add(new JLabel(message.getString("zoomDialogExplain")),constraints);
        constraints.gridx=0;
        constraints.gridy=1;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.weightx=0.0;
        constraints.weighty=0.0;
        loadDialogContent.add(new JLabel("a:"),constraints);
        constraints.gridx=1;
        constraints.gridy=1;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.weightx=0.0;
        constraints.weighty=0.0;
        loadDialogContent.add(setaw,constraints);
        constraints.gridx=2;
        constraints.gridy=1;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.weightx=0.0;
        constraints.weighty=0.0;
        loadDialogContent.add(new JLabel("* "+message.getString("zoomDialogCurrentWidth")+" + b:"),constraints);
        constraints.gridx=3;
        constraints.gridy=1;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.weightx=0.0;
        constraints.weighty=10.0;
        loadDialogContent.add(setbw,constraints);
        constraints.gridx=0;
        constraints.gridy=2;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.weightx=10.0;
        constraints.weighty=0.0;
        loadDialogContent.add(new JLabel("a:"),constraints);
        constraints.gridx=1;
        constraints.gridy=2;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.weightx=50.0;
        constraints.weighty=0.0;
        loadDialogContent.add(setah,constraints);
        constraints.gridx=2;
        constraints.gridy=2;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.weightx=20.0;
        constraints.weighty=0.0;
        loadDialogContent.add(new JLabel("* "+message.getString("zoomDialogCurrentHeight")+" + b:"),constraints);
        constraints.gridx=3;
        constraints.gridy=2;
        constraints.gridwidth=1;
        constraints.gridheight=1;
        constraints.weightx=50.0;
        constraints.weighty=10.0;
        loadDialogContent.add(setbh,constraints);
        constraints.gridx=0;
        constraints.gridy=3;
        constraints.gridwidth=2;
        constraints.gridheight=1;
        constraints.weightx=0.0;
        constraints.weighty=0.0;
        loadDialogContent.add(ok,constraints);
        constraints.gridx=2;
        constraints.gridy=3;
        constraints.gridwidth=2;
        constraints.gridheight=1;
        constraints.weightx=0.0;
        constraints.weighty=10.0;
        loadDialogContent.add(cancel,constraints);
        pack();
    }

    /**
     * Add a {@link gnu.jtools.utils.gui.ZoomControls} to
     * this dialog.
     * @param ZC the {@link gnu.jtools.utils.gui.ZoomControls}
     *           to add.
     */
    public void addZoomControls(ZoomControls ZC) {
        this.ZC.add(ZC);
        // Only the first ZoomControls added fills the fields. Later ones keep their own values
        // until OK overwrites them.
        if (this.ZC.size()==1) {
            aw=ZC.getCoefs()[0];
            ah=ZC.getCoefs()[1];
            bw=ZC.getCtes()[0];
            bh=ZC.getCtes()[1];
            setaw.setText(aw+"");
            setah.setText(ah+"");
            setbw.setText(bw+"");
            setbh.setText(bh+"");
        }
    }

    /**
     * Removes a {@link gnu.jtools.utils.gui.ZoomControls}
     * from the list of {@link gnu.jtools.utils.gui.ZoomControls}
     * @param ZC the {@link gnu.jtools.utils.gui.ZoomControls}
     *           to remove.
     */
    public void removeZoomControls(ZoomControls ZC) {
        // Matching uses equals. The values shown in the fields stay unchanged.
        this.ZC.remove(ZC);
    }

    /**
     * Removes a {@link gnu.jtools.utils.gui.ZoomControls}
     * from the list of {@link gnu.jtools.utils.gui.ZoomControls}
     * @param position The position of the
     *                 {@link gnu.jtools.utils.gui.ZoomControls}
     *                 to remove.
     */
    public void removeZoomControls(int position) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        ZC.remove(position);
    }

    /**
     * Returns the number of {@link gnu.jtools.utils.gui.ZoomControls}
     */
    public int getZoomControlsCount() {
        return ZC.size();
    }

    /**
     * Shows the dialog.
     * @param visible set true to set visible
     */
    public void setVisible(boolean visible) {
        // Recentres on every call because pack() and the owner's movements change the geometry.
        // The owner is the non-null parent given to the constructor.
        Rectangle r=getOwner().getBounds();
        super.setLocation(r.x+(r.width-getSize().width)/2,
                          r.y+(r.height-getSize().height)/2);
        super.setVisible(visible);
    }

    /**
     * For the dialog actions.
     */
    public void actionPerformed(ActionEvent event) {
        Object source=event.getSource();
        if (source==ok) {
            try {
                // The held values change only once all four are read and accepted.
                double newAw=Double.parseDouble(setaw.getText());
                int newBw=Integer.parseInt(setbw.getText());
                double newAh=Double.parseDouble(setah.getText());
                int newBh=Integer.parseInt(setbh.getText());
                // Coefficients below 1 and negative constants are refused, and the dialog stays
                // open. The labels read "a * current width + b", so a=1.5 and b=10 turn a width
                // of 200 into 310.
                if (newAw<1 || newAh<1) error(message.getString("badNumber"));
                else if (newBw<0 || newBh<0) error(message.getString("badNumber"));
                else {
                    aw=newAw;
                    bw=newBw;
                    ah=newAh;
                    bh=newBh;
                    // Every registered ZoomControls gets the same pair of values. With none
                    // registered, nothing is applied.
                    for (int i=0;i<ZC.size();i++) {
                        ((ZoomControls)ZC.get(i)).setCoefs(aw,ah);
                        ((ZoomControls)ZC.get(i)).setCtes(bw,bh);
                    }
                    this.setVisible(false);
                }
            }
            catch (NumberFormatException e) {
                // Text that does not parse leaves the dialog open so the entry can be corrected.
                error(message.getString("badNumber"));
            }
        }
        if (source==cancel) this.setVisible(false);
    }

    /**
     * Gets the current coefficients.
     * @return an array of two elements (width coefficient and
     *         height coefficient)
     */
    public double[] getCurrentCoefs() {
        // A new array is returned each time, so changing it does not affect the dialog.
        double a[]=new double[2];
        a[0]=aw;
        a[1]=ah;
        return a;
    }

    /**
     * Gets the current constants.
     * @return an array of two elements (width constant and
     *         height constant)
     */
    public int[] getCurrentCtes() {
        int a[]=new int[2];
        a[0]=bw;
        a[1]=bh;
        return a;
    }

    /**
     * Makes the fields show the current coefficients and
     * constants (the same as when opened the dialog).
     */
    public void actualize() {
        // Discards unapplied edits by showing the held values again.
        setaw.setText(aw+"");
        setbw.setText(bw+"");
        setah.setText(ah+"");
        setbh.setText(bh+"");
    }

    /**
     * Shows an error message in a JOptionPane.
     * @param msg The error message.
     */
    public void error(String msg) {
        // Modal, so it blocks until the message is closed.
        JOptionPane.showMessageDialog(this,msg,message.getString("failure"),JOptionPane.ERROR_MESSAGE);
    }
}
