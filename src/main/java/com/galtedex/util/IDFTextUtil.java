/*
 * isNull is the one static test here, shared across the app.
 */
package com.galtedex.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null checks shared by the whole app.
 */
public class IDFTextUtil {
	/**
	 * True for null, an empty string, an empty collection or an empty map.
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}
		// Only length counts, so whitespace such as " " has length 1 and is not null here.
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Any other type, including an empty array or the number 0, counts as present.
		return false;
	}
}
