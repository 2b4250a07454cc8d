package gnu.jtools.utils.string;

public class StringOperators {

	/**
	 * Returns a String in which all occurrences of <b>character</b> have
	 * been removed.
	 * @param s a String
	 * @param character
	 * 			a char to remove.
	 * @return the modified string.
	 */
	public static String removeChar(String s,char character) {
		// i steps back after each deletion so that the character shifted into position i is tested
		// too. For example, "aab" with 'a' gives "b".
		StringBuffer sb = new StringBuffer(s);
		int i;
		for (i = 0 ; i < sb.length() ; i++) {
			if (sb.charAt(i) == character) {
				sb.deleteCharAt(i);
				i--;
			}
		}
		return sb.toString();		
	}
	
	/**
	 * Returns <code>base</code> repeated <code>n</code> times.
	 * 
	 * @param base the string to repeat
	 * @param n the number of repetitions
	 * @return the concatenated string
	 */
	public static String getString(String base,int n) {
		// An n of zero or less gives an empty string.
		StringBuffer sb = new StringBuffer("");
		for (int i = 0 ; i < n ; i++) sb.append(base);
		return sb.toString();
	}
	
	/**
	 * Replaces all occurrences of <code>src</code> by
	 * <code>target<code> in the specified <code>string</code>.
	 * 
	 * @param string the string to segment.
	 * @param src pattern to replace.
	 * @param target replacement string.
	 */
	public static String replaceAll(String string,String src,String target) {
		// If any argument is null or empty, string comes back unchanged, so an empty target cannot
		// be used to delete src.
		if (string != null && src != null && target != null &&
			!string.equals("") && !src.equals("") && !target.equals("")) {

			StringBuffer temp = new StringBuffer(string);
			int pos = temp.indexOf(src);
			while (pos > -1) {
				temp.replace(pos, pos + src.length(), target);
				// The search resumes after the inserted text, so a target containing src is not
				// replaced again. For example, "ab" with src "a" and target "aa" gives "aab".
				pos = temp.indexOf(src,pos + target.length());
			}
			return temp.toString();
		}
		return string;
	}
	
}
