/*
 * Unlike Strings.isNullOrEmpty, treats whitespace-only text such as "  " as blank.
 */
package utility;

public class Utils {

	public static boolean isNullOrBlank(String value) {
		return value == null || value.trim().length() == 0;
	}
}
