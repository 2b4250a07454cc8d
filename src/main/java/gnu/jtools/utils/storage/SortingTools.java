package gnu.jtools.utils.storage;

public class SortingTools {
	
//************************************************************************************************************************************//
//      STATIC METHODS
//************************************************************************************************************************************//	
	
	public static void swap(Sortable obj,int p1,int p2) {
		Object tmp = obj.get(p1);
		obj.set(p1, obj.get(p2));
		obj.set(p2, tmp);
	}
	
//************************************************************************************************************************************//
//      STRAIGHT INSERTION
//************************************************************************************************************************************//	

	/**
	 * The straightInsertion() remains the most efficient method only for small values of N.
	 */
	public static void straightInsertion(Sortable obj) {
		straightInsertion(obj, 0);
	}
	
	public static void straightInsertion(Sortable obj, int left) {
		straightInsertion(obj, left, obj.size());
	}

	/**
	 * Sorts the range [left, right) in place and leaves elements outside it untouched. Each
	 * element is reinserted after the last earlier element that is not greater, so equal elements
	 * keep their order.
	 */
	public static void straightInsertion(Sortable obj, int left, int right) {
		int i;
		for (i = left + 1 ; i < right ; i++) {
			Object elt = obj.get(i);
			// Removing first leaves positions left..i-1 unchanged, so the scan reads the sorted
			// prefix. Inserting at j+1 then restores the original size.
			obj.remove(i);
			int j;
			for (j = i-1 ; j >= left && obj.getComparator().compare(obj.get(j), elt) > 0 ; j--) ;
			obj.add(j+1, elt);				
		}
	}

//************************************************************************************************************************************//
//      SHELL'S METHOD
//************************************************************************************************************************************//	
	
	/**
	 * Shell's method, in which the straight insertion method is employed but modified so that it takes elements at 
	 * intervals N, then it moves on interval I, then with intervals I, then N, and so on, until the last sortation is 
	 * performed with interval 1, which is a straight insertion sorting. For sorting 365 elements, for instance, 
	 * the intervals can be chosen to be 121, 40, 13, 4, 1. Thus, we first take every 121st element in a straight insertion 
	 * sort, then take every 40th of what results, then every 13th, then 4th, and finally every element. 
	 * This final straight insertion sort will go very quickly, because the interleaved sorting will have already ordered 
	 * the original set of numbers so that no element is very far from its intended place. 
	 * 
	 * @param obj the object to sort
	 */
	public static void shellsMethod(Sortable obj) {
		shellsMethod(obj,0);
	}
	
	public static void shellsMethod(Sortable obj,int left) {
		shellsMethod(obj, left, obj.size());
	}
	
	public static void shellsMethod(Sortable obj,int left,int right) {
		int i, j, increment, jump; 
		// The increment grows as 4, 13, 40, 121, each step being 3h+1, until it reaches the
		// number of elements. For 365 elements it stops at 1093, and the divisions below then give
		// passes of 364, 121, 40, 13, 4 and 1.
		increment = 1;
		do                              
			increment *= 3;
		while ((++increment) < right - left);
		do 
		{
			increment /= 3;
			// i is a 1-based position from left: the element handled sits at index left + i - 1,
			// and the loop runs up to right - left inclusive.
			for (i = increment + 1 ; i <=  right - left ; i++) 
			{
				Object tmp = obj.get(left + i - 1);
				j = i;
				jump = j - increment;
				while ((obj.getComparator().compare(obj.get(left + jump - 1), tmp)) > 0) 
				{
					j -= increment;
					jump = j - increment;
					// Stops once j cannot step back a full increment, which keeps jump - 1 at or
					// above zero.
					if (j <= increment) break; 
				}
				obj.remove(left + i - 1);
				obj.add(left + j - 1, tmp);
			}
		}
		while (increment > 1);
	}
	
//************************************************************************************************************************************//
//      QUICKSORT
//************************************************************************************************************************************//	
	
	public static void quicksort(Sortable obj) {
		quicksort(obj,0);
	}

	public static void quicksort(Sortable obj,int b) {
		quicksort(obj,b,obj.size());
	}
	
	public static void quicksort(Sortable obj,int b,int m) {
		quicksort(obj,b,m,7);
	}
	
	/**
	 * Iterative quicksort on [b, m) with an explicit stack of pending (left, right) pairs. Ranges
	 * of at most ThreshHOld elements are handed to shellsMethod.
	 */
	public static void quicksort(Sortable obj,int b,int m,int threshold) {
		int i, j, k, l, r; 
		Object v; 
		// The 50 slots hold 25 pending ranges. The larger side is always pushed and the smaller
		// one processed next, so depth stays logarithmic. Overflow throws
		// ArrayIndexOutOfBoundsException.
		int stackLength = 50;
		int[] stackl = new int[stackLength];
		int sp; 
		// r is inclusive, so the exclusive bound m becomes m - 1.
		l = b; r = m - 1; sp = -1;
		while (true) 
		{
			if (r - l < threshold) 
			{
				System.out.println("SHELL");
				shellsMethod(obj, l, r + 1);
				// An empty stack means every range has been handled.
				if (sp < 0) break; 
				r = stackl[sp--];
				l = stackl[sp--];
			}
			else 
			{
				System.out.println("QUICK");
				// Median of three: the middle element is moved to l+1, then l, l+1 and r are
				// ordered so that get(l) <= pivot <= get(r). These bound the scans below.
				k = (l + r) >> 1;
				swap(obj,k,l+1);
				if (obj.getComparator().compare(obj.get(l), obj.get(r)) > 0)
					swap(obj,l,r);
				if (obj.getComparator().compare(obj.get(l+1), obj.get(r)) > 0)
					swap(obj,l+1,r);			
				if (obj.getComparator().compare(obj.get(l), obj.get(l + 1)) > 0) 
					swap(obj,l,l + 1);
				i = l + 1; j = r; v = obj.get(l + 1);
				while (true) 
				{
					while (++i < m && obj.getComparator().compare(obj.get(i), v) < 0);
					while (--j >= b && obj.getComparator().compare(obj.get(j), v) > 0);
					// Once the scans cross, the pivot goes to j, with smaller elements in l..j-1
					// and larger ones in i..r.
					if (j < i) 
					{
						obj.set(l + 1, obj.get(j));
						obj.set(j, v);
						if ((sp += 2) >= stackLength) 
						  throw new ArrayIndexOutOfBoundsException(); 
						// Pushes the larger side and narrows l or r to the smaller side.
						if (r - i + 1 >= j - l) 
						{
							stackl[sp] = r;
							stackl[sp - 1] = i;
							r = j - 1;
						}
						else 
						{
							stackl[sp] = j - 1;
							stackl[sp - 1] = l;
							l = i;
						}
						break;
					}
					else swap(obj,i,j);
				}
			}
		}
	}

}
