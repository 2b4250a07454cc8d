/*
 * Modal Swing dialog that collects driver, host, port, database and credentials, then opens a JDBC
 * connection from them. The Connect and Cancel buttons hide the dialog and record which one was
 * pressed in closeOption. Because the dialog is modal, setVisible(true) blocks until a button
 * hides it, so the caller shows the dialog and then calls getConnection, which returns null unless
 * Connect was chosen. getConnection loads the driver class for the selected index and builds a
 * jdbc URL from the field texts.
 */
package gnu.jtools.utils.database;

import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ConnectionDialog extends JDialog {

    private JComboBox driver;
    private JTextField domain;
    private JTextField port;
    private JTextField database;
    private JTextField login;
    private JPasswordField password;

    private JButton connect;
    private JButton cancel;

    /**
     * Starts as CANCEL so that getConnection returns null when the dialog was never confirmed.
     */
    private int closeOption = CANCEL;

    /**
     * Parallel by index with availableDrivers and with the combo box entries: index 0, 1 and 2
     * name the same driver in both arrays, and getConnection uses the selected index for each.
     */
    public static final String[] availableDriversNames = {
            "JDBC-ODBC",
            "MySQL and ConnectorJ (must be installed)",
            "postgresql (must be installed)"
    };

    /**
     * Each entry becomes the subprotocol after 'jdbc:' in the URL built by getConnection.
     */
    public static final String[] availableDrivers = {
            "jdbc",
            "mysql",
            "postgresql"
    };

    public static final int CANCEL = -1;
    public static final int CONNECT = 0;

    public ConnectionDialog(Frame owner) {
        super(owner, "Connection Manager", true);

        initGUI();

        pack();

        GraphicsTools.center(this);
    }

    private void initGUI() {
        driver = new JComboBox(availableDrivers);
        driver.setEditable(false);

        domain = new JTextField("localhost");

        // Prefilled port, left the same whichever driver is picked.
        port = new JTextField("5432");

        database = new JTextField();

        login = new JTextField();

        password = new JPasswordField();

        connect = new JButton("Connect");
        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The order matters: the overridden setVisible resets closeOption to CANCEL, so
                // CONNECT has to be assigned after hiding.
                ConnectionDialog.this.setVisible(false);
                closeOption = CONNECT;
            }
        });

        cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConnectionDialog.this.setVisible(false);
                closeOption = CANCEL;
            }
        });

        Container cp = getContentPane();


        // Seven rows of two cells: six label and field pairs, then the two buttons side by side.
        cp.setLayout(new java.awt.GridLayout(7, 2));
        cp.add(new JLabel("Driver:"));
        cp.add(driver);
        cp.add(new JLabel("Domain:"));
        cp.add(domain);
        cp.add(new JLabel("Port:"));
        cp.add(port);
        cp.add(new JLabel("Database:"));
        cp.add(database);
        cp.add(new JLabel("Login:"));
        cp.add(login);
        cp.add(new JLabel("Password:"));
        cp.add(password);
        cp.add(connect);
        cp.add(cancel);
    }

    /**
     * Every show or hide resets closeOption, so a choice from an earlier showing cannot carry over
     * into the next getConnection.
     */
    public void setVisible(boolean visible) {
        closeOption = CANCEL;
        super.setVisible(visible);
    }

    public Connection getConnection() throws Exception {
        if (closeOption == CANCEL) {
            return null;
        }

        // Class.forName registers the chosen JDBC driver with DriverManager; a class missing from
        // the classpath throws ClassNotFoundException out of this method.
        int selectedDriver = driver.getSelectedIndex();
        if (selectedDriver == 0) {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        }
        if (selectedDriver == 1) {
            Class.forName("com.mysql.jdbc.Driver");
        }
        if (selectedDriver == 2) {
            Class.forName("org.postgresql.Driver");
        }
        // The loading message is printed only for indexes 1 and 2.
        if (selectedDriver > 0) {
            System.out.println("Loading driver " +
                    availableDriversNames[selectedDriver]);
        }

        StringBuffer chain = new StringBuffer();
        chain.append("jdbc:").
                append(availableDrivers[selectedDriver]).
                append("://").
                append(domain.getText()).
                append(":").
                append(port.getText()).
                append("/").
                append(database.getText());

        System.out.println("Executing " + chain.toString());

        // The password char array is turned into a String here and passed with the login text to
        // DriverManager.
        return DriverManager.getConnection(chain.toString(), login.getText(),
                new String(password.getPassword()));
    }
}
