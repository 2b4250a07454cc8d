package gnu.jtools.utils.storage;

import java.util.ArrayList;
import java.util.List;

public class ListTools {
	
	/**
	 * Creates a list from a given list and an
	 * array of index.
	 * <br> 
	 * <ul>
	 * <li> <code>list</code> = <br>
	 * <table border = "1px">
	 * 	<tr> <td> 0 </td> <td> a </td> </tr>
	 *  <tr> <td> 1 </td> <td> b </td> </tr>
	 *  <tr> <td> 2 </td> <td> c </td> </tr>
	 *  <tr> <td> 3 </td> <td> d </td> </tr>
	 *  <tr> <td> 4 </td> <td> e </td> </tr>
	 *  <tr> <td> 5 </td> <td> f </td> </tr>
	 * </table>
	 * <li> <code>{ 0, 1, 4 }</code><br> gives <br>
	 * <table border = "1px">
	 * 	<tr> <td> 0 </td> <td> a </td> </tr>
	 *  <tr> <td> 1 </td> <td> b </td> </tr>
	 *  <tr> <td> 2 </td> <td> e </td> </tr>
	 * </table>
	 * <li> <code>{ 5, 3, 1 }</code><br> gives <br>
	 * <table border = "1px">
	 * 	<tr> <td> 0 </td> <td> f </td> </tr>
	 *  <tr> <td> 1 </td> <td> d </td> </tr>
	 *  <tr> <td> 2 </td> <td> b </td> </tr>
	 * </table>
	 * </ul>
	 * 
	 * @param list a list
	 * @param indexes an array of intgers 
	 * @return a list filtered by indexes.
	 */
	public static List subList(List list,int[] indexes) {
		// Indexes may repeat and come in any order. Each one is read with list.get, so an
		// out-of-range index throws IndexOutOfBoundsException. An empty array gives an empty list.
		// The elements are the same references as in list.
		List l = new ArrayList(indexes.length);
		for (int i = 0 ; i < indexes.length ; i++) {
			l.add(list.get(indexes[i]));
		}
		return l;
	}
	
}
