package TreeEditor;

import gnu.jtools.utils.OperatingSystem;
import gnu.jtools.utils.commandline.Argument;
import gnu.jtools.utils.commandline.ArgumentsList;
import gnu.jtools.utils.commandline.ArgumentsTools;
import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.UIManager;

public class Baobab {

    static public ResourceBundle message;
    static public Locale locale;
    static public OperatingSystem OS;
    static public boolean defaultLNF;
    static public File path; /** By default, no preferred path. See the doc of javax.swing.JFileChooser */

public static final String[] AVAILABLE_LOCALE = { "en_US" };
public static final String[] AVAILABLE_OS = { "Linux",
					      "Unix",
					      "Win32",
					      "MacOS" };


static public ArgumentsList currentArgumentsList;
static public File configFile;
static public File userdefinedConfigFile;

/**
 * An unreadable file is only logged, and settings already in place stay. currentArgumentsList
 * always holds the last list read from a file, never the command-line list.
 */
private static void setArgumentsFromFile( File where ) {
    try {
	ArgumentsList l = ArgumentsTools.parseArguments( new BufferedReader( new FileReader( where ) ) );
	currentArgumentsList = l;
	setArgumentsFromList( l );
    }
    catch ( IOException e ) {
	System.err.println("Bad configuration file: "+where.getAbsolutePath() );
    }
}

/**
 * Takes an ArgumentsList that has been filled. Sets Baobab's parameters with them.
 * @param args the ArgumentsList read from where ever (command line, file, ...).
 */
static void setArgumentsFromList( ArgumentsList args ) {
    
    // Only keys that are present change anything, so each later source overrides just the settings
    // it names.
    Argument a; // temporary handling variable

    // Setting the Look and Feel
    a = args.get("LookNFeel");
    if ( a != null ) 
	defaultLNF=a.getValue().equalsIgnoreCase("METAL");
    
    // Setting Locale
    a = args.get("Locale");
    if ( a != null ) {
	String s = a.getValue();
	// Exactly two parts are required: "en_US" gives language "en" and country "US", while "en" or
	// "en_US_x" ends the program.
	StringTokenizer t = new StringTokenizer(s, "_");
	if ( t.countTokens() == 2 ) {
	    locale = new Locale ( new String( t.nextToken() ),
				  new String( t.nextToken() ) );
	    // message is loaded only here, so some source must carry a Locale entry before any dialog
	    // reads message.
	    message = ResourceBundle.getBundle("TreeEditor/bundle", locale );
	}
	else {
	    System.out.println("Bad Locale parameter: "+ s);
	    System.exit(-1);
	}
    }
    
    if ( args.get("PreferredPath") != null ) {
	String directory = args.get("PreferredPath").getValue();
	// "Install", in any case, means the working directory at start-up.
	if ( directory.equalsIgnoreCase("Install") ) {
	    path = new File(System.getProperty("user.dir"));
	} else {
	    try {
		path = new File( directory );
		// A missing path or a plain file is fatal.
		if ( ! path.exists() || ! path.isDirectory() ) 
		    throw new IOException();
	    }
	    catch ( IOException e ) {
		System.out.println("Error in argument 'PreferredPath'. File "
				   +path.getAbsolutePath()
				   +" does not exists or is not a directory." );
		System.exit(-1);
	    }
	}
    }
    
    if ( args.get("OS") != null ) {
	// Linux and Unix map to the same value, UNIX, which main also sets as default. An unknown name
	// leaves OS unchanged.
	String s = args.get("OS").getValue();
	if ( s.equalsIgnoreCase("MACOS") )
	    OS = new OperatingSystem(OperatingSystem.MacOS);
	if ( s.equalsIgnoreCase("LINUX") )
	    OS = new OperatingSystem(OperatingSystem.LINUX);
	if ( s.equalsIgnoreCase("UNIX") )
	    OS = new OperatingSystem(OperatingSystem.UNIX);
	if ( s.equalsIgnoreCase("WIN32") )
	    OS = new OperatingSystem(OperatingSystem.Win32);
    }	  	
}


/**
 * Asks for the locale, then the OS. Cancelling either one deletes configFile and exits, so the
 * next start asks again.
 */
private static void createConfigurationFile( File where ) throws IOException {
    // TODO: customizing installation visually
    Object returnInstall = javax.swing.JOptionPane.showInputDialog(null,
								   "Set locale:",
								   "Baobab installation",
								   javax.swing.JOptionPane.QUESTION_MESSAGE,
								   null,
								   AVAILABLE_LOCALE,
								   AVAILABLE_LOCALE[0] );
    if ( returnInstall == null ) {
	System.out.println("Installation cancelled by user.");
	configFile.delete();
	System.exit(0);
    }
    Object returnOS = javax.swing.JOptionPane.showInputDialog(null,
							    "Set OS:",
							    "Baobab installation",
							    javax.swing.JOptionPane.QUESTION_MESSAGE,
							    null,
							    AVAILABLE_OS,
							    AVAILABLE_OS[0] );
    // The install dir is kept as preferred path.
    if ( returnOS == null ) {
	System.out.println("Installation cancelled by user.");
	configFile.delete();
	System.exit(0);
    }
    
    // Written as key=value lines that setArgumentsFromFile reads back. OS and Locale hold the
    // picked list entries, for example "Win32" and "en_US".
    PrintWriter p = new PrintWriter( new FileWriter( where ) );
    p.println("# All directories are relative to the Baobab installation directory" );
    p.println("# i.e. directory '..'." );
    p.println("#" );
    p.println("PreferredPath=install" );
    p.println("OS=" + returnOS );
    p.println("Locale=" + returnInstall );
    p.close();
}

public static void error( Component w, String msg ) {
    javax.swing.JOptionPane.showMessageDialog( w,
					       msg,
					       message.getString("failure"),
					       javax.swing.JOptionPane.ERROR_MESSAGE );
}

/**
 * Returns the JOptionPane code: YES_OPTION, NO_OPTION or CLOSED_OPTION.
 */
public static int warning( Component w, String msg ) {
    return javax.swing.JOptionPane.showConfirmDialog( w,
						      msg,
						      message.getString("warning"),
						      javax.swing.JOptionPane.YES_NO_OPTION,
						      javax.swing.JOptionPane.QUESTION_MESSAGE );
}

/**
 * Returns null when the user cancels.
 */
public static String request( Component w, String msg, String def ) {
    return javax.swing.JOptionPane.showInputDialog( w, msg, def );
}

public static void message( Component w, String msg ){
    javax.swing.JOptionPane.showMessageDialog( w,
					       msg,
					       message.getString("Info"),
					       javax.swing.JOptionPane.INFORMATION_MESSAGE );
}

    /**
     * Main function of Baobab.
     * @param s command line arguments
     */
    public static void main(String s[]){

	defaultLNF = false;

	// Setting a few default values before we parse arguments
	locale = new Locale("en", "US"); // reasonable starting points
	path = null;
	OS = new OperatingSystem( OperatingSystem.UNIX ); // reasonable.

	// Now we try to find out if we have our configuration file
	File BaobabHome = new File( System.getProperty("user.home"),
				    ".Baobab" );
	configFile = new File( BaobabHome,
			       "config.cfg");
	try {
	    // The license is shown only while the home directory is absent. Declining exits before the
	    // directory is made, so the license is shown again on the next start.
	    if ( ! BaobabHome.exists() ) {
		// We have to create directory first
		URL cecill = gnu.jtools.license.LicenseDisplayDialog.class.getResource("Licence_CeCILL_V1-US.txt");
		gnu.jtools.license.LicenseDisplayDialog ld = 
		    new gnu.jtools.license.LicenseDisplayDialog("CeCILL General Public License",
								true,
								cecill);
		ld.setVisible(true);
		if ( ld.userAcceptsTheTermsOfTheLicense() ) {
		    BaobabHome.mkdir();
		    System.out.println("Created directory "+ BaobabHome.getAbsolutePath() );
		} else {
		    // The class javax.swing.JOptionPane is used directly as we should not rely on Baobab.message
		    // which is locale dependant.
		    javax.swing.JOptionPane.showMessageDialog( 	null,
								"You must remove each copy of this\n program files from your harddisk",
								"License declined.",
								javax.swing.JOptionPane.ERROR_MESSAGE );
		    System.exit(0);
		}
	    }
	    if ( ! configFile.exists() ) {
		// createConfigurationFile deletes this file if the user cancels.
		configFile.createNewFile();
		createConfigurationFile( configFile );
	    }
	} catch ( IOException e ) {
	    System.err.println("Baobab encountered a problem when initializing "+
			       "configuration files, check permissions.");
	    System.exit(-1);
	}
	
	// The order sets precedence: config.cfg, then user-config.cfg, then command-line arguments,
	// each overriding keys set earlier.
	setArgumentsFromFile( configFile );
	
	// User-defined settings override the default configuration
	userdefinedConfigFile = new File( BaobabHome, "user-config.cfg");
	if ( userdefinedConfigFile.exists() ) {
	    setArgumentsFromFile( userdefinedConfigFile );
	}

	// At last: we parse command line arguments that may be present
	if(s.length>0) 
	    setArgumentsFromList( ArgumentsTools.parseArguments(  s ) );
	
	// A failure to set the system look and feel is ignored, and Swing keeps its default.
	if (!defaultLNF) {
	    try {
		// Select the system Look and Feel
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    }
	    catch (Exception ex) {}
	}

	// Built after all sources are parsed, so it gets the final locale and OS.
	MainInterface mi = new MainInterface( locale, OS );
	GraphicsTools.center( mi );
	mi.setVisible(true);
    }
}
