package bio;

/**
 * Checked exception that carries the offending integer along with its message.
 */
public class BadIntegerException extends java.lang.Exception {

  // protected variables
  protected int badInt;
  
  // constructor
  public BadIntegerException(String msg, int bad) {
  	super(msg);
  	badInt = bad;
  } // end of BadIntegerException constructor
  
  // query method
  int getBadInteger() {
  	return badInt;
  } // end of getBadInteger

} // end of BadIntegerException class
