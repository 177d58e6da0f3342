/*
 * Orders RingItem objects by name with the default locale's Collator, so the order follows that
 * locale's text rules rather than raw character codes.
 */
package com.nd.hilauncherdev.myphone.myring.model;

import java.text.Collator;
import java.util.Comparator;

public final class RingNameComparator implements Comparator {

	@Override
	public int compare(Object one, Object other) {
		return compareNames((RingItem) one, (RingItem) other);
	}

	// 按名字排序
	private static int compareNames(RingItem lhs, RingItem rhs) {
		// Any exception thrown while comparing leaves this 0, so the pair compares as equal.
		int result = 0;
		try {
			Collator c = Collator.getInstance();
			return c.compare(lhs.name, rhs.name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
