/*
 * Null-or-empty checks where whitespace counts as content, so " " is not empty.
 */
package utility;

public class Strings {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotNullOrEmpty(String value) {
		return !isNullOrEmpty(value);
	}
}
