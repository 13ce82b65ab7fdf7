/*
 * Expands a date picture string into text for one DateTime. The static format walks the picture
 * one character at a time and toggles quoted literal text. It tries AM/PM-style markers first,
 * then sends each remaining symbol to a helper. Each helper either appends to the shared output
 * buffer itself or returns text that is appended afterwards. Numeric fields go through
 * appendNumericField, which formats with the chosen FormatterBase and, when a locale applies, with
 * a culture set to that formatter's calendar. For one language id an EraDateField subclass is used
 * instead, so overridable helpers such as dayOfWeekName or meridiemText can change the output.
 */
package app.document;

import app.render.BuilderUtil;
import app.render.CalendarSystem;
import app.render.CultureInfo;
import app.render.DateTime;
import app.render.GraphicsUtils;
import app.render.NumeralText;
import app.render.Region3;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;

public class DatePictureFormatter {
	/**
	 * Calendar-specific formatter used by appendNumericField. Its calendar's class is compared
	 * with the current region's calendars, and its hasDay flag persists across all fields of one
	 * format run.
	 */
	public FormatterBase calendar;
	/**
	 * Accumulates the result. format clears it before use, and several helpers append to it
	 * directly instead of returning text.
	 */
	public StringBuilder output = new StringBuilder();
	public DateTime dateSource;

	public DatePictureFormatter(DateTime dateSource) {
		this.dateSource = dateSource;
		// Without an explicit calendar formatter, the default one is used.
		this.calendar = new DefaultCalendarFormatter();
	}

	public DatePictureFormatter(DateTime dateSource, FormatterBase calendar) {
		this.dateSource = dateSource;
		this.calendar = calendar;
	}

	/**
	 * Counts consecutive repeats of the character at position, starting at 1 and capped at maxRun.
	 * For example, "yyyyy" at 0 with maxRun 4 gives 4, leaving the fifth 'y' for the next loop
	 * step. position must be a valid index.
	 */
	public static int countRun(String text, int position, int maxRun) {
		char target = text.charAt(position);
		int count = 1;
		int scan = position + 1;

		while (count < maxRun && scan < text.length()) {
			if (text.charAt(scan) != target) {
				break;
			}

			++count;
			++scan;
		}

		return count;
	}

	/**
	 * Output for the 'a' symbol is simply the letter 'a' repeated run-length times, so "aa" gives
	 * "aa".
	 */
	public String alphaBy(int count) {
		return StringUtils.repeat('a', count);
	}

	/**
	 * Day 0 maps to a fixed string; any other day number is spelled through NumeralText.
	 */
	public String dayOfWeekName() {
		int dow = this.dateSource.dayOfWeek();
		if (this.dateSource.dayOfWeek() == 0) {
			return "日";
		}

		return NumeralText.toText(dow);
	}

	public String weekLetter() {
		return "w";
	}

	/**
	 * A year below 10 gets one leading zero when the run has two or more letters. For example,
	 * year 7 with "ee" gives "07", while year 2024 is left unchanged.
	 */
	public String formatYear(int digits, String format, int index) {
		int year = this.dateSource.getYear();
		String result = Integer.toString(year);
		if (digits > 1 && year < 10) {
			result = CommonUtils.concatBuilderPair("0", result);
		}

		return result;
	}

	public String fourDigitYear(int digits) {
		int year = this.dateSource.getYear();
		// Renders the year through NumeralText.toDigits with a width of 4.
		return NumeralText.toDigits(year, 4);
	}

	public int maxLength() {
		// Upper bound on the run length for the 'E' symbol; overridable.
		return 4;
	}

	/**
	 * The run length selects the era letter (1), abbreviation (2) or full name (3). Any other
	 * length, or a date with no matching era, yields an empty string. Callers pass the 'g' run as
	 * is and the 'G' run plus one, so "G" gives the abbreviation and "GG" the full name.
	 */
	public final String eraName(int digits) {
		EraDateField.Era era;
		String result;
		switch (digits) {
		case 1:
			era = EraDateField.findEra(this.dateSource);
			result = era != null ? era.letter : "";
			break;
		case 2:
			era = EraDateField.findEra(this.dateSource);
			result = era != null ? era.abbreviation : "";
			break;
		case 3:
			era = EraDateField.findEra(this.dateSource);
			result = era != null ? era.name : "";
			break;
		default:
			result = "";
		}

		return result;
	}

	public static String format(String format, DateTime timeSource, int languageId, int calendarType) {
		FormatterBase formatterBase;
		// Calendar types 0, 3 and 4 share the default formatter. Types 1 and 2 get their own
		// formatter, and any other value throws.
		switch (calendarType) {
		case 0:
		case 3:
		case 4:
			formatterBase = new DefaultCalendarFormatter();
			break;
		case 1:
			formatterBase = new ArabicHijriNames();
			break;
		case 2:
			formatterBase = new HebrewDateFormatter();
			break;
		default:
			throw new IllegalArgumentException(
					"Specified argument was out of the range of valid values.\r\nParameter name: calendarType");
		}

		DatePictureFormatter formatter;
		// For this language id an EraDateField built from the date alone is used, so the calendar
		// formatter chosen above is not attached to it.
		if (GraphicsUtils.haveSameLowByte(languageId, 17)) {
			formatter = new EraDateField(timeSource);
		} else {
			formatter = new DatePictureFormatter(timeSource, formatterBase);
		}

		// The static buffer holder is reused, so it is emptied before each run.
		formatter.output.setLength(0);
		boolean literal = false;
		int step;
		for (int cursor = 0; cursor < format.length(); cursor += step) {
			step = 1;
			char current = format.charAt(cursor);
			// Text between single quotes is copied unchanged.
			if (current == '\'') {
				// The quote character itself is never output; each one flips the mode, so "''"
				// produces nothing.
				literal = !literal;
				continue;
			}

			if (literal) {
				formatter.output.append(current);
				continue;
			}

			// Uppercasing the rest of the picture makes the marker match ignore case, so "am/pm"
			// also matches. A match consumes the whole marker, so the 'A' in "A/P" is never taken
			// as the day symbol.
			String tailUpper = format.substring(cursor).toUpperCase();
			step = formatter.matchAnyLiteral(tailUpper, new String[] { "AM/PM", "PM/AM", "A/P", "P/A", "TT" },
					false);
			// The first set of markers inserts the DateTime's own "tt" text. Only if none of them
			// matches is the second set tried, and it inserts meridiemText.
			if (!(step > 0)) {
				step = formatter.matchAnyLiteral(tailUpper, new String[] { "JAM/JPM", "JPM/JAM", "AMPM", "PMAM" },
						true);
			}

			if (step > 0) {
				continue;
			}

			String text = null;
			char symbol = format.charAt(cursor);
			switch (symbol) {
			case 'A':
				formatter.appendNumberWord(formatter.dateSource.getDay());
				step = 1;
				break;
			case 'C':
				formatter.appendNumberWord(formatter.dateSource.getSecond());
				step = 1;
				break;
			case 'I':
				formatter.appendNumberWord(formatter.dateSource.getMinute());
				step = 1;
				break;
			case 'O':
				formatter.appendNumberWord(formatter.dateSource.getMonth());
				step = 1;
				break;
			case 'D':
			case 'M':
			case 'Y':
			case 'd':
			case 'y':
				// Date letters allow runs of up to 4 and time letters up to 2. appendNumericField
				// writes the text itself and returns the run length.
				step = formatter.appendNumericField(format, cursor, 4);
				break;
			case 'H':
			case 'S':
			case 'h':
			case 'm':
			case 's':
				step = formatter.appendNumericField(format, cursor, 2);
				break;
			case 'E':
				step = countRun(format, cursor, formatter.maxLength());
				text = formatter.fourDigitYear(step);
				break;
			case 'G':
				step = countRun(format, cursor, 2);
				text = formatter.eraName(step + 1);
				break;
			case 'R': {
				step = countRun(format, cursor, 2);
				formatter.appendMeridiem(step);
				int hour = formatter.dateSource.getHour();
				// A single 'R' gives the 24-hour hour as numeral text. "RR" adds the meridiem
				// prefix and gives 12-hour digits, so hour 0 becomes "12" and hour 13 becomes "1".
				if (step == 1) {
					text = NumeralText.toText(hour);
				} else {
					hour %= 12;
					text = Integer.toString(hour != 0 ? hour : 12);
				}
				break;
			}
			case 'W':
				text = formatter.dayOfWeekName();
				step = 1;
				break;
			case 'a':
				step = countRun(format, cursor, 3);
				text = formatter.alphaBy(step);
				break;
			case 'e':
				step = countRun(format, cursor, 2);
				text = formatter.formatYear(step, format, cursor);
				break;
			case 'g':
				step = countRun(format, cursor, 3);
				text = formatter.eraName(step);
				break;
			case 'n':
				step = countRun(format, cursor, 2);
				text = EraDateField.formatEraYear(step, formatter.dateSource, format, cursor);
				break;
			case 'r': {
				step = countRun(format, cursor, 2);
				formatter.appendMeridiem(step);
				// Both "r" and "rr" give 12-hour numeral words; only "rr" adds the meridiem
				// prefix.
				int hour = formatter.dateSource.getHour() % 12;
				formatter.appendNumberWord(hour != 0 ? hour : 12);
				break;
			}
			case 'w':
				text = formatter.weekLetter();
				step = 1;
				break;
			default:
				// Any character that is not a symbol is copied unchanged.
				formatter.output.append(symbol);
				step = 1;
				break;
			}

			// text stays null when the helper has already appended its output.
			if (text != null) {
				formatter.output.append(text);
			}
		}

		return formatter.output.toString();
	}

	/**
	 * Returns the length of the first literal that the text starts with, or 0 if none matches, so
	 * the order of the array decides ties. On a match, the meridiem text is appended from
	 * meridiemText when useNativeText is set, and otherwise from the DateTime's "tt" pattern.
	 */
	public final int matchAnyLiteral(String text, String[] literals, boolean useNativeText) {
		int matchLength = 0;
		for (int index = 0; index < literals.length; ++index) {
			String literal = literals[index];
			java.util.Objects.requireNonNull(literal);
			if (StringUtils.startsWith(text, literal, 5)) {
				matchLength = literal.length();
				break;
			}
		}

		if (matchLength > 0) {
			String meridiem = useNativeText ? this.meridiemText() : this.dateSource.formatPattern("tt");
			if (meridiem != null) {
				this.output.append(meridiem);
			}
		}

		return matchLength;
	}

	public final void appendNumberWord(int value) {
		String word = NumeralText.toText(value);
		if (word != null) {
			this.output.append(word);
		}
	}

	public final void appendMeridiem(int run) {
		// A single-letter run adds no prefix; two or more letters choose between the two strings
		// by hour < 12.
		if (run > 1) {
			this.output.append(this.dateSource.getHour() < 12 ? "上午" : "下午");
		}
	}

	/**
	 * Same split at hour 12 as appendMeridiem, but without a run check; subclasses may override
	 * it.
	 */
	public String meridiemText() {
		return this.dateSource.getHour() < 12 ? "上午" : "下午";
	}

	public final int appendNumericField(String text, int position, int maxRun) {
		int count = countRun(text, position, maxRun);
		FormatterBase calendar = this.calendar;
		DateTime dateSource = this.dateSource;
		char symbol = text.charAt(position);
		CultureInfo culture = null;
		if (calendar == null) {
			throw null;
		}

		// Y, D and S are folded to lower case so that they build the same pattern as y, d and s;
		// M, H, h and m keep their case.
		char key = symbol == 'Y' || symbol == 'D' || symbol == 'S' ? Character.toLowerCase(symbol) : symbol;
		// The current region is kept only if one of its calendars has the same class as the
		// formatter's calendar. Otherwise the formatter's needsLocale decides whether its own
		// locale is used; a null locale means no culture is used.
		Region3 locale = Region3.current();
		int[] calendarIds = locale.calendarData.calendarIds;
		int length = calendarIds.length;
		CalendarSystem[] calendars = new CalendarSystem[length];
		for (int index = 0; index < length; index++) {
			calendars[index] = Region3.createCalendar(calendarIds[index]);
		}

		boolean supported = false;
		for (int index = 0; index < length; index++) {
			if (calendars[index].getClass() == calendar.calendar.getClass()) {
				supported = true;
				break;
			}
		}

		if (!supported) {
			if (calendar.needsLocale(key, count)) {
				locale = calendar.getLocale();
			} else {
				locale = null;
			}
		}

		if (locale != null) {
			culture = locale.getCulture();
			// On a mismatch, the calendar is set on culture.copy() rather than on the culture
			// returned by getCulture.
			if (culture.calendar.getClass() != calendar.calendar.getClass()) {
				culture = culture.copy();
				culture.setCalendar(calendar.calendar);
			}
		}

		String value;
		if (culture == null) {
			value = calendar.formatDirect(dateSource, key, count);
		} else {
			// hasDay stays true once any 'd' field has been seen, so a later 'M' field in the
			// locales below gets the day suffix.
			calendar.hasDay = calendar.hasDay || key == 'd';
			StringBuilder pattern = new StringBuilder(count + 1);
			// A single letter gets a '%' prefix, so a count of 1 with key M gives "%M".
			if (count == 1) {
				pattern.append('%');
			}

			BuilderUtil.appendRepeated(pattern, key, count);
			calendar.adjustPattern(dateSource, pattern, key, count, locale, text, position);
			int lcid = locale.getLcid();
			// For these locales the month is formatted together with a day, which is cut off again afterwards.
			boolean withDay = (lcid == 1029 || lcid == 1032 || lcid == 1045 || lcid == 1049 || lcid == 1051
					|| lcid == 1063 || lcid == 2073 || lcid == 1058 || lcid == 1059) && calendar.hasDay && key == 'M';
			if (withDay) {
				pattern.append("dd");
			}

			value = dateSource.format(pattern.toString(), culture);
			// Removes the two characters produced by the appended "dd". For example, a value
			// ending in "05" for day 5 loses those two characters.
			if (withDay) {
				value = value.substring(0, value.length() - 2);
			}
		}

		if (value != null) {
			this.output.append(value);
		}

		return count;
	}
}
