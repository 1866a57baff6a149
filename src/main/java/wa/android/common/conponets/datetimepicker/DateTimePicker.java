/*
 * Shows a dialog of wheels for choosing a date, a time or both. show parses the input string with
 * the pattern for the type, updateWheels sets the wheels to that value, and ButtonListener calls
 * getDate when the user confirms. The year wheel spans 100 years on each side of the current year.
 * The year and month listeners rebuild the day wheel so its length matches the chosen month. They
 * share the selected* fields through package access.
 */
package wa.android.common.conponets.datetimepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import wa.android.dialog.ActionDialogs;
import wa.android.common.LayoutIds;
import wa.android.common.ViewIds;
import wa.android.common.conponets.wawheel.WAWheelView;
import wa.android.common.conponets.wawheel.WheelNumericAdapter;

public class DateTimePicker {

	/**
	 * Taken together with rangeAfter, the year wheel holds 201 entries, and the current year sits
	 * at index 100.
	 */
	private final int rangeBefore = 100;

	private final int rangeAfter = 100;

	int selectedYear = 0;

	int selectedMonth = 0;

	int selectedDay = 0;

	private int selectedHour = 0;

	private int selectedMinute = 0;

	private int baseYear = 0;

	private WAWheelView yearWheel;

	private WAWheelView monthWheel;

	private WAWheelView dayWheel;

	private WAWheelView hourWheel;

	private WAWheelView minuteWheel;

	private View contentView;

	private Date date = new Date();

	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	// year is the index on the year wheel, which starts 100 years before the base year
	final int getDaysInMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// The first day, so that today's 29th-31st does not roll a shorter month over.
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.YEAR, baseYear - rangeBefore + year);
		cal.set(Calendar.MONTH, month);
		// Example: with baseYear 2024, year index 100 and month 1 give February 2024, so the
		// method returns 29.
		return cal.getActualMaximum(Calendar.DATE);
	}

	private void updateWheels() {
		// Wheels are looked up again and listeners bound for every show. baseYear is always the
		// current year, not the year of the parsed date.
		createWheels();
		Calendar tempCal = Calendar.getInstance();
		baseYear = tempCal.get(Calendar.YEAR);
		tempCal.setTime(date);
		selectedYear = tempCal.get(Calendar.YEAR);
		selectedMonth = tempCal.get(Calendar.MONTH);
		selectedDay = tempCal.get(Calendar.DAY_OF_MONTH);
		selectedHour = tempCal.get(Calendar.HOUR_OF_DAY);
		selectedMinute = tempCal.get(Calendar.MINUTE);
		yearWheel.setAdapter(new WheelNumericAdapter(baseYear - rangeBefore, baseYear + rangeAfter));
		// A date outside the wheel's span snaps to the current year. For example, in 2024 a date
		// in 1900 falls below 1924 and lands at index 100.
		if (selectedYear < baseYear - rangeBefore || selectedYear > baseYear + rangeAfter) {
			selectedYear = baseYear;
		}
		// Turns the actual year into a wheel index: with base 2024, 2024 becomes 100 and 1990
		// becomes 66.
		yearWheel.setCurrentItem(selectedYear - baseYear + rangeBefore);
		monthWheel.setCurrentItem(selectedMonth);
		// Calendar months are already zero-based and match the 01–12 adapter. Days are one-based,
		// so day 15 becomes index 14.
		dayWheel.setCurrentItem(selectedDay - 1);
		hourWheel.setCurrentItem(selectedHour);
		minuteWheel.setCurrentItem(selectedMinute);

	}

	private void bindListeners(WAWheelView yearWheel, WAWheelView monthWheel, WAWheelView dayWheel) {
		yearWheel.addChangingListener(new YearChangeListener(this, dayWheel));
		monthWheel.addChangingListener(new MonthChangeListener(this, dayWheel));
		dayWheel.addChangingListener(new DayChangeListener(this));
	}

	private void createWheels() {
		yearWheel = (WAWheelView) contentView.findViewById(ViewIds.year);
		yearWheel.setLabel(contentView.getResources().getString(wa.android.common.ResourceIds.wheel_year_label));
		yearWheel.setCyclic(true);
		monthWheel = (WAWheelView) contentView.findViewById(ViewIds.month);
		monthWheel.setAdapter(new WheelNumericAdapter(1, 12, "%02d"));
		monthWheel.setLabel(contentView.getResources().getString(wa.android.common.ResourceIds.wheel_month_label));
		monthWheel.setCyclic(true);
		Calendar calendar = Calendar.getInstance();
		dayWheel = (WAWheelView) contentView.findViewById(ViewIds.day);
		// The day wheel starts with the length of the current month, not of the parsed date's
		// month.
		dayWheel.setAdapter(new WheelNumericAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		dayWheel.setLabel(contentView.getResources().getString(wa.android.common.ResourceIds.wheel_day_label));
		dayWheel.setCyclic(true);
		hourWheel = (WAWheelView) contentView.findViewById(ViewIds.hour);
		hourWheel.setAdapter(new WheelNumericAdapter(0, 23, "%02d"));
		hourWheel.setLabel(contentView.getResources().getString(wa.android.common.ResourceIds.wheel_hour_label));
		hourWheel.setCyclic(true);
		minuteWheel = (WAWheelView) contentView.findViewById(ViewIds.min);
		minuteWheel.setAdapter(new WheelNumericAdapter(0, 59, "%02d"));
		minuteWheel.setLabel(contentView.getResources().getString(wa.android.common.ResourceIds.wheel_min_label));
		minuteWheel.setCyclic(true);
		bindListeners(yearWheel, monthWheel, dayWheel);

	}

	final Date getDate() {
		Calendar calendar = Calendar.getInstance();
		// Wheel indices are turned back into values: the year index plus baseYear minus 100, and
		// the day index plus 1. Seconds and milliseconds keep the values of the moment this runs,
		// because the Calendar is not cleared.
		calendar
				.set(baseYear - rangeBefore + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
						dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
		return calendar.getTime();
	}

	public void show(Activity context, DateTimeType type, String dateStr, final DateTimePickerCallback callback) {
		String wheelTitle = null;
		contentView = LayoutInflater.from(context).inflate(LayoutIds.layout_datetimepicker, null);
		// If parsing fails, the stack trace is printed and date keeps its earlier value, which at
		// first is the moment the picker was created.
		try {
			if (type.equals(DateTimeType.DATE)) {
				wheelTitle = "选择日期";
				date = dateFormat.parse(dateStr);
			} else if (type.equals(DateTimeType.TIME)) {
				wheelTitle = "选择时间";
				contentView.findViewById(ViewIds.datepicker).setVisibility(View.GONE);
				contentView.findViewById(ViewIds.timepicker).setVisibility(View.VISIBLE);
				date = timeFormat.parse(dateStr);
			} else if (type.equals(DateTimeType.DATETIME)) {
				wheelTitle = "选择日期和时间";
				contentView.findViewById(ViewIds.line).setVisibility(View.VISIBLE);
				contentView.findViewById(ViewIds.timepicker).setVisibility(View.VISIBLE);
				date = dateTimeFormat.parse(dateStr);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		updateWheels();
		ButtonListener listener = new ButtonListener(this, callback);
		// Labels are passed in confirm, cancel, clear order.
		ActionDialogs.showDialog(wheelTitle, contentView, new String[] { "确定", "取消", "清空" }, context, listener, false, false);

	}
}
