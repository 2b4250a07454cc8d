/*
 * Wraps an operating-system flag given at construction and tests it against the constants below.
 */
package gnu.jtools.utils;

public class OperatingSystem
{
	private int OS;
	
	public static final int MacOS = 1;
	public static final int Win32 = 2;
	public static final int UNIX = 3;
	/**
	 * LINUX shares UNIX's value, so isUNIXorLINUX is true for either, while a flag matching no
	 * constant makes all three tests false.
	 */
	public static final int LINUX = UNIX;
	
	public OperatingSystem(int flag) { OS = flag; }
	
	public boolean isMacOS() { return OS == MacOS; }
	public boolean isWin32() { return OS == Win32; }
	public boolean isUNIXorLINUX() { return OS == UNIX; }
}
