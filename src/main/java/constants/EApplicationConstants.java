/*
 * Pairs each constant with a fixed string, read through getValue(), which differs from the
 * constant's own name.
 */
package constants;

/**
 * Names of the shared-preference files.
 */
public enum EApplicationConstants {
	PREFS_NAME("BATTERY_ALARM_PREFS"),
	TABLE_EXISTANCE("BATTERY_ALARM_TABLE_EXISTANCE");

	private final String value;

	EApplicationConstants(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
