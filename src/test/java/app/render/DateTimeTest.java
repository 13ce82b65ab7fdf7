package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateTimeTest {

    @Test
    public void kindIsPackedInTheTopTwoBitsBesideTheTicks() {
        DateTime utc = new DateTime(DateTime.EPOCH_TICKS, DateTime.KIND_UTC);
        long packed = utc.toBinary();
        assertEquals(1L, packed >>> 62);
        assertEquals(DateTime.EPOCH_TICKS, packed & 0x3FFFFFFFFFFFFFFFL);
        DateTime back = DateTime.fromBinary(packed);
        assertEquals(DateTime.KIND_UTC, back.getOffsetKind());
        assertEquals(0L, back.getEpochMillis());
        // The kind does not take part in equality.
        assertTrue(DateTime.areEqual(back, new DateTime(DateTime.EPOCH_TICKS, DateTime.KIND_LOCAL)));
    }

    @Test
    public void gregorianCalendarSplitsTheTicksOfALeapDay() {
        DateTime leapDay = new DateTime(2000, 2, 29, 13, 45, 30, 250);
        CalendarSystem calendar = GregorianChronology.getInstance();
        assertEquals(2000, calendar.getYear(leapDay));
        assertEquals(2, calendar.getMonth(leapDay));
        assertEquals(29, calendar.getDayOfMonth(leapDay));
        // 29 February 2000 was a Tuesday.
        assertEquals(2, calendar.getDayOfWeek(leapDay));
        assertEquals(60, leapDay.getDayOfYear());
        assertEquals(13, leapDay.getHour());
        assertEquals(250, leapDay.getMillisecond());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aDayPastTheMonthIsRejected() {
        new DateTime(2001, 2, 29, 0, 0, 0, 0);
    }

    @Test
    public void customPatternsFormatAndParseBack() {
        DateTime time = new DateTime(2024, 7, 5, 9, 3, 7, 0);
        assertEquals("2024-07-05T09:03:07", time.format("yyyy-MM-ddTHH:mm:ss", null));
        assertEquals("Fri, 5 Jul 2024", time.format("ddd, d MMM yyyy", null));
        assertEquals("09:03 AM", time.format("hh:mm tt", null));
        DateTime parsed = DateTime.parse("07/05/2024 09:03:07", null, 0);
        assertTrue(DateTime.areEqual(time, parsed));
        assertTrue(DateTime.areEqual(time, DateTime.parse("2024-07-05T09:03:07", null, DateTime.TRY_ISO)));
        assertNull(DateTime.parse("2024-13-05", null, DateTime.TRY_ISO));
        assertNull(DateTime.parse("09:03:07", null, 0));
        DateTime timeOnly = DateTime.parse("09:03:07", null, DateTime.ALLOW_TIME_ONLY);
        assertEquals(1, timeOnly.getYear());
        assertEquals(9, timeOnly.getHour());
    }
}
