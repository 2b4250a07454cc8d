package gnu.jtools.utils.string;

public class TextTools 
{
	
	/**
	 * These five are the only characters treated as white space in this class. Other Unicode
	 * spaces count as text.
	 */
	public static boolean isWhiteSpaceCharacter(char c) {
		return 	(c == ' ') || (c == '\t') || (c == '\n') || (c == '\r') || (c == '\f');
	}
	
	/**
	 * Starts at i + 1, so the character at i is never examined. Returns string.length() when only
	 * white space follows.
	 */
	public static int getNextNonBlanckCharIndex(String string,int i) {
		i++;
		while (i < string.length() && isWhiteSpaceCharacter(string.charAt(i))) i++;
		return i;
	}

	
	/**
	 * Starts at i + 1 as well. Returns string.length() when no white space follows.
	 */
	public static int getNextBlanckCharIndex(String string,int i) {
		i++;
		while (i < string.length() && !isWhiteSpaceCharacter(string.charAt(i))) i++;
		return i;
	}
	
	public static char toUpperCase(char c) {
		// Characters in this set are returned unchanged. All others go through
		// Character.toUpperCase.
		if ("&\"#'{([-|_\\^@)]=}$\u00e9*%\u00e8\u00e0".indexOf(c) > -1) {
			return c;
		}
		return Character.toUpperCase(c);
	}
	
	/**
	 * Calls Character.toUpperCase directly, so the exceptions listed in toUpperCase(char) do not
	 * apply here.
	 */
	public static String toUpper(String str) {
		String res = "";
		for (int i = 0 ; i < str.length() ; i++) {
			res += Character.toUpperCase(str.charAt(i));
		}
		return res;
	}
	
	public static String toLower(String str) {
		String res = "";
		for (int i = 0 ; i < str.length() ; i++) {
			res += Character.toLowerCase(str.charAt(i));
		}
		return res;
	}
	

	public static String normalizeCase(String string) {
		if (string == null) return null;
		StringBuffer sb = new StringBuffer(string.toLowerCase());
		for (int i = 0 ; i < sb.length() ; i++) {
			if (i == 0) {
				sb.setCharAt(i, toUpperCase(sb.charAt(i)));
				continue;
			}
			// The window i-1..i+2 is four characters, and the bound i < length - 2 keeps it inside
			// the buffer. A '.' in the last two positions is not examined.
			if (sb.charAt(i) == '.' && i > 0 && i < sb.length() - 2) {
				String string2 = sb.substring(i - 1,i + 3);
				if (string2.equalsIgnoreCase("i.e.")) {
					i = getNextNonBlanckCharIndex(string, i);
				}
				if (string2.equalsIgnoreCase("e.g.")) {
					// On the abbreviation's second '.', so it ends no sentence.
					i = getNextNonBlanckCharIndex(string, i) + 1;
				}
				else {
					i = getNextNonBlanckCharIndex(string, i);
					if (i < sb.length()) sb.setCharAt(i, toUpperCase(sb.charAt(i)));					
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * From inside a word, skips to the word's end and then past the white space after it. From
	 * white space, skips only that white space. The result can lie past the last index.
	 */
	public static int getNextWordFirstCharIndex(String string,int i) {
		if (isWhiteSpaceCharacter(string.charAt(i))) return getNextNonBlanckCharIndex(string, i);
		return getNextNonBlanckCharIndex(string,getNextBlanckCharIndex(string, i));
	}
	
	/**
	 * Searchs the first occurrence of <code>index</code>
	 * different of the specified <code>string</code>.
	 * @param str a string.
	 * @param index a sequence of characters.
	 * @return the first occurence.
	 */
	public static int indexOfFirstOf(String str,String index) {
		// index is treated as a set of characters. Returns the position in str of the first
		// character that belongs to it, or -1.
		for (int i = 0 ; i < str.length() ; i++) {
			if (index.indexOf(str.charAt(i)) > -1) return i;
		}
		return -1;
	}
	
	/**
	 * Searchs the last occurrence of <code>index</code>
	 * different of the specified <code>string</code>.
	 * @param str a string.
	 * @param index a sequence of characters.
	 * @return the last occurrence.
	 */
	public static int indexOfLastOf(String str,String index) {
		// Same as indexOfFirstOf, scanning from the end.
		for (int i = str.length() - 1 ; i >= 0 ; i--) {
			if (index.indexOf(str.charAt(i)) > -1) return i;
		}
		return -1;
	}
	
	/**
	 * Return the first index of a char different of 
	 * a white character on the specified <code>str</code>.
	 * 
	 * @param str
	 * @return the first index of a char different of a white character, -1
	 * if <code>str</code> is completely filled of white characters.
	 */
	public static int indexOfFirstNonBlankChar(String str) {
		
		int i = 0;

		while( i < str.length() &&
		       (str.charAt(i) == ' ' || str.charAt(i) == '\t' ||
		       str.charAt(i) == '\n' || str.charAt(i) == '\r' ||
		       str.charAt(i) == '\f') ) i++;
		
		// An empty or all-blank string gives -1.
		return i < str.length() ? i : -1;
	}
	
	/**
	 * Return the first char different of 
	 * a white character on the specified <code>st<\code>.
	 * 
	 * @param str
	 * @return the first char different of a white character, is 
	 * <code>str</code> is fully or partially filled with white characters,
	 * then if the remaining part of the string is empty or if <code>str</code>
	 * is null, then an empty string is returned.
	 */				
	public static String getFirstNonBlankChar(String str) {
		
		if( isVoid(str) ) 
		 return "";
		
		// isVoid returned false, so a non-blank character exists and ends the scan before i
		// reaches the end.
		int i = 0;

		while( (str.charAt(i) == ' ' || str.charAt(i) == '\t' ||
		       str.charAt(i) == '\n' || str.charAt(i) == '\r' ||
		       str.charAt(i) == '\f') && i < str.length() ) i++;
		
		return i < str.length() ? str.charAt(i)+"" : "";
	}
		
	public static String setFirstCharsOfEachWordsToUpperCase(String string) 
	{
		if (string == null) return null;
		StringBuffer sb = new StringBuffer(string.toLowerCase());
		for (int i = 0 ; i < sb.length() ; i++) 
		{
				if (i == 0) {
					sb.setCharAt(i, toUpperCase(sb.charAt(i)));
					continue;
				}
				// i jumps to the start of each following word. After the loop increment, i lies
				// inside that word, so the next call moves on to the word after.
				i = getNextWordFirstCharIndex(string, i);
				if (i < sb.length()) sb.setCharAt(i, toUpperCase(sb.charAt(i)));
		}
		return sb.toString();
	}
	
	/**
	 * Returns a String in which all white-space characters have
	 * been removed.
	 * 
	 * @param s a String.
	 * @return the whole <code>s</code> completed white-space characters 
	 *         removed.
	 */
	public static String removeBlanks(String s) {
		StringBuffer sb = new StringBuffer(s);
		int i;
		for (i = 0 ; i < sb.length() ; i++) {
			if ( sb.charAt(i) == ' ' || sb.charAt(i) == '\t' ||
				 sb.charAt(i) == '\n' || sb.charAt(i) == '\r' ||
				 sb.charAt(i) == '\f') {
				// Stepping i back after a deletion rechecks the shifted character, so runs of
				// white space are removed completely.
				sb.deleteCharAt(i);
				i--;
			}
		}
		return sb.toString();
		
	}
	
	/**
	 * Returns a String in which all first white-space
	 * characters have been removed.
	 * 
	 * @param string a String.
	 * @return the whole <code>string</code> completed white-space characters 
	 *		   removed.
	 */	

	public static String removeFirstBlanks(String string)
	{
		StringBuffer sb = new StringBuffer(string);
		// An all-blank string ends up empty.
		while (sb.length() > 0 && isWhiteSpaceCharacter(sb.charAt(0))) {
			sb.deleteCharAt(0);
		}	
		return sb.toString();
	}
	
	/**
	 * Returns a String in which all last white-space characters have
	 * been removed.
	 *
	 * @param string a string.
	 * @return the whole <code>string</code> completed white-space characters
	 * 		   removed.		
	 */
	public static String removeLastBlanks(String string)
	{
		StringBuffer sb = new StringBuffer(string);
		while (sb.length() > 0 && isWhiteSpaceCharacter(sb.charAt(sb.length() -1))) {
			sb.deleteCharAt(sb.length()-1);
		}	
		return sb.toString();
	}

	/**
	 * Removes leading and trailing white-space characters.
	 * 
	 * @param string a string.
	 * @return the string without leading and trailing white-space characters.
	 */
	public static String removeFirstAndLastBlanks(String string) 
	{
		// Trailing blanks are removed first. Doing it the other way round gives the same result.
		return removeFirstBlanks(removeLastBlanks(string));
	}
	
	public static String removeEOL(String string) {
		// Only '\n' is removed, so the '\r' of a "\r\n" pair stays.
		return removeChar(string,'\n');
	}
	
	/**
	 * Returns the index of the last non white-space character
	 * located before <code>i</code>.
	 * 
	 * @param string a string.
	 * @param i the start index.
	 * @return the index found, or -1 if there is none.
	 */
	public static int firstCharBefore(String string,int i) 
	{
		// Returns -1 when only white space, or nothing, comes before i.
		int j = i - 1;
		while (j >= 0 && isWhiteSpaceCharacter(string.charAt(j))) j--;
		return j;
	}

	public static String normalizeLinebreaks(String string) 
	{
		
		if (string == null) return null;
		
		StringBuffer sb = new StringBuffer(string);
		int fcb;
		// Starts at 1, so a break at index 0 is kept.
		for (int i = 1 ; i < sb.length() ; i++) 
		{
			fcb = firstCharBefore(sb.toString(), i);
			if ( (sb.charAt(i) == '\n' || sb.charAt(i) == '\r' ||
					sb.charAt(i) == '\f') &&  
				(fcb == -1 || sb.charAt(fcb) != '.')) 
			{
					sb.deleteCharAt(i);
					i--;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces occurrences of two adjacent white characters by one
	 * white space.
	 * 
	 * @param string a string.
	 * @return the newly obtained String.
	 */
	public static String normalizeSpaces(String string) 
	{
		
		if (string == null) return null;
		
		// Trims both ends and turns tabs into spaces first, so the loop only has to collapse
		// spaces. For example, " a\t\tb " becomes "a b".
		String str = removeLastBlanks(removeFirstBlanks(string)).replaceAll("\t", " ");
		StringBuffer sb = new StringBuffer(str);
		
		for (int i = 1 ; i < sb.length() ; i++) 
		{
			// A space right after a line break is dropped too, so lines never start with a space.
			// The break itself stays.
			if ( sb.charAt(i) == ' ' && 
				(sb.charAt(i-1) == ' ' || sb.charAt(i-1) == '\n' ||
				sb.charAt(i-1) == '\r' || sb.charAt(i-1) == '\f')) 
			{
					sb.deleteCharAt(i);
					i--;
			}
		}
		return sb.toString();
	}

	public static String normalizeSpacesAndLinebreaks(String string) 
	{
		if ( string == null ) 
		 return null;
		
		return normalizeSpaces(normalizeLinebreaks(string));
	}

	/**
	 * Normalizes the specified string. The normalization
	 * process is a three step process : first <code>normalizeLinebreaks</code>
	 * is run, then <code>normalizeSpaces</code>, then <code>normalizeCase</code>.
	 * 
	 * @param string a string.
	 * @return the normalized string.
	 * 
	 * @see gnu.jtools.utils.string.TextTools#normalizeLinebreaks(String)
	 * @see gnu.jtools.utils.string.TextTools#normalizeCase(String)
	 * @see gnu.jtools.utils.string.TextTools#normalizeSpaces(String)
	 */
	public static String normalize(String string) {
		
		if ( string == null ) 
		 return null;
		
		return normalizeCase(normalizeSpaces(normalizeLinebreaks(string)));
	}	
	
	/**
	 * Returns a String in which all occurrences of <b>character</b> have
	 * been removed.
	 * @param s a String.
	 * @param character
	 * 			a char to remove.
	 * @return the whole <code>s</code> completed <code>character</code>s
	 *		   removed.
	 */
	public static String removeChar(String s,char character) 
	{
		StringBuffer sb = new StringBuffer(s);
		int i;
		// Steps back after each deletion, as removeBlanks does.
		for (i = 0 ; i < sb.length() ; i++) 
		{
			if (sb.charAt(i) == character) 
			{
				sb.deleteCharAt(i);
				i--;
			}
		}
		return sb.toString();
		
	}

	/**
	 * Return true if the specified string is null or if it contains nothing.
	 * Note that a string containing only characters among &quot;&#32;&quot;, &quot;\t&quot;,
	 * &quot;\n&quot;, &quot;\r&quot; or &quot;\f&quot; is detected as void.
	 * 
	 * @param str a string. 
	 * @return is <code>str</code> can be considered as void.
	 */
	public static boolean isVoid(String str) {
		
		if ( str == null ) return true; 
		
		// Tests the string with all five white-space characters removed, so " \t\n" counts as
		// void.
		return removeBlanks(str).length() == 0 ;
	}
	
	/**
	 * Replaces all occurrences of <code>src</code> by
	 * <code>target<code> in the specified <code>string</code>.
	 * 
	 * @param span the string to segment.
	 * @param src pattern to replace.
	 * @param target replacement string.
	 */
	public static String replace(String span,String src,String target) 
	{
		
		// There are no guards here, unlike StringOperators.replaceAll: a null argument throws
		// NullPointerException. The search resumes after each inserted target.
		StringBuffer temp = new StringBuffer(span);
		int pos = temp.indexOf(src);
		while (pos > -1) 
		{
			temp.replace(pos, pos + src.length(), target);
			pos = temp.indexOf(src,pos + target.length());
		}
		return temp.toString();
	}

	/**
	 * Resizes the specified <code>string</code> to adjust it in
	 * the limit of <code>length</code> and fill the right part
	 * with the character <code>fillCharacter</code>. If the specified
	 * string is out of length, then it is trimmed at right.
	 * 
	 * @param string the string to resize.
	 * @param length the length of the resulting string.
	 * @param fillCharacter the filling character.
	 * @return a resized string.
	 */
	public static String resizeRight(String string,int length,char fillCharacter) 
	{
		// A longer string is cut to its first length characters. A negative length throws from
		// substring.
		if (string.length() > length) return string.substring(0,length);
		String res = string;
		for (int i = 0 ; i < length - string.length() ; i++) 
		{
			res += fillCharacter;
		}
		return res;
	}

	/**
	 * Resizes the specified <code>string</code> to adjust it in
	 * the limit of <code>length</code> and fill the left part
	 * with the character <code>fillCharacter</code>. If the specified
	 * string is out of length, then it is trimmed at left.
	 * 
	 * @param string the string to resize.
	 * @param length the length of the resulting string.
	 * @param fillCharacter the filling character.
	 * @return a resized string.
	 */
	public static String resizeLeft(String string,int length,char fillCharacter) 
	{
		if (string.length() > length) 
		{
			// Keeps the last length characters. For example, "abcdef" with length 4 gives "cdef".
			return string.substring(string.length()-length);
		}
		String res = new String();
		for (int i = 0 ; i < length - string.length() ; i++) 
		{
			res += fillCharacter;
		}
		return res + string;
	}
	
	/**
	 * Returns the specified <code>string</code> in a table of
	 * string of at most the specified <code>length</code>.
	 * 
	 * <p><b>Example :</b></p>
	 * <listing>
	 * TextTools.split( "this string", 3 );
	 * // Result string[] -> { "thi","s s","tri","ng" }
	 * </listing>
	 * 
	 * @param string the string to split
	 * @param length the range of a part in the generated array.
	 * @return an array of character string.
	 */
	public static String[] split(String string,int length) 
	{
		// Rounds the part count up: 11 characters with length 3 give 4 parts, the last holding 2.
		// A length of 0 throws ArithmeticException.
		int count = string.length()/length;
		if (count * length < string.length()) count++;
		// An empty string gives one empty part.
		String[] result = new String[Math.max(count, 1)];
		int i = 0;
		String res = new String(string);
		while (res.length() > length) 
		{
			result[i++] = res.substring(0,length);
			res = res.substring(length);
		}
		result[i] = res;
		return result;
	}
	
	public static String rep(char c,int n) 
	{
		String res = "";
		// An n of zero or less gives an empty string.
		for (int i = 0 ; i < n ; i++) 
		{
			res += c;
		}
		return res;
	}
	
}
