/*
 * Formats the day, month and year fields of a date in the Hebrew calendar with transliterated
 * names, under the he-IL locale. needsLocale marks 'd', 'M' and 'y' as handled by formatDirect
 * without locale data. formatDirect reads each field from the HebrewCalendarImpl passed to the
 * base class.
 */
package app.document;

import app.render.DateTime;
import app.render.HebrewCalendarImpl;
import app.render.LocaleFactory;
import app.render.Region3;

public final class HebrewDateFormatter extends FormatterBase
{
  public static Region3 locale = LocaleFactory.forTag("he-IL");

  public HebrewDateFormatter()
  {
    super(new HebrewCalendarImpl());
  }

  @Override
  public final Region3 getLocale()
  {
    return locale;
  }

  @Override
  public final boolean needsLocale(char pattern, int length)
  {
    return pattern != 'M' && pattern != 'd' && pattern != 'y';
  }

  @Override
  public final String formatDirect(DateTime dateValue, char pattern, int length)
  {
    switch (pattern)
    {
      case 'd':
        // Three or more 'd' letters give the weekday name, from 0 for "Yom Rishon" to 6 for
        // "Shabat". Fewer letters give the day of the month as digits.
        if (length > 2)
        {
          switch (this.calendar.getDayOfWeek(dateValue))
          {
            case 0:
              return "Yom Rishon";
            case 1:
              return "Yom Sheni";
            case 2:
              return "Yom Shlishi";
            case 3:
              return "Yom Revi'i";
            case 4:
              return "Yom Chamishi";
            case 5:
              return "Yom Shishi";
            case 6:
              return "Shabat";
            default:
              throw new IllegalArgumentException();
          }
        }
        return Integer.toString(this.calendar.getDayOfMonth(dateValue));
      case 'M':
        int month = this.calendar.getMonth(dateValue);
        // Shift the month number so both Adar months get their own entry
        if (this.calendar.isLeapYear(this.calendar.getYear(dateValue), 0))
        {
          // In a leap year, month 6 becomes 7 ("Adar Alef") and month 7 becomes 8 ("Adar Beit").
          // In other years, month 7 becomes 9 ("Nissan"). So "Adar" (6) is reached only outside
          // leap years.
          if (month > 5)
            ++month;
        }
        else if (month > 6)
          month += 2;
        switch (month)
        {
          case 1:
            return "Tishrei";
          case 2:
            return "Cheshvan";
          case 3:
            return "Kislev";
          case 4:
            return "Tevet";
          case 5:
            return "Shevat";
          case 6:
            return "Adar";
          case 7:
            return "Adar Alef";
          case 8:
            return "Adar Beit";
          case 9:
            return "Nissan";
          case 10:
            return "Iyar";
          case 11:
            return "Sivan";
          case 12:
            return "Tamuz";
          case 13:
            return "Av";
          case 14:
            return "Elul";
          default:
            throw new IllegalArgumentException();
        }
      case 'y':
        return Integer.toString(this.calendar.getYear(dateValue));
      default:
        throw new IllegalArgumentException();
    }
  }
}
