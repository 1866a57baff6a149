/*
 * Chooses which wheels DateTimePicker shows and which pattern parses its input string.
 */
package wa.android.common.conponets.datetimepicker;

public enum DateTimeType {
	DATE, TIME, DATETIME
}
