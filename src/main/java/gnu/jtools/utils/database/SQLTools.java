/*
 * Replaces every single quote in s with a space, so "it's" becomes "it s"; a null s throws
 * NullPointerException.
 */
package gnu.jtools.utils.database;

public class SQLTools {

    public static String checkString(String s) {
        return s.replace('\'', ' ');
    }

}
