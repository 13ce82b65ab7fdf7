package chart.render.plot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SerialDateTest {
    @Test
    public void serialNumbersCountDaysFromTheEndOf1899() {
        assertEquals(new SerialDate(2000, 1, 1), SerialDate.fromSerial(36526));
        assertEquals(36526f, new SerialDate(2000, 1, 1).toSerial(), 0f);
        assertEquals(new SerialDate(1900, 3, 1), SerialDate.fromSerial(61));
        SerialDate d = SerialDate.fromSerial(45291.75);
        assertEquals(2023, d.getYear());
        assertEquals(12, d.getMonth());
        assertEquals(31, d.getDay());
        assertEquals(45291.75, d.toSerialDouble(), 1e-9);
        assertEquals(45291.0, d.truncate().toSerialDouble(), 0);
    }

    @Test
    public void leapYearsFollowTheGregorianRule() {
        assertTrue(SerialDate.isLeapYear(2000));
        assertFalse(SerialDate.isLeapYear(1900));
        assertTrue(SerialDate.isLeapYear(2024));
        assertEquals(29, SerialDate.daysInMonth(2024, 2));
        assertEquals(28, SerialDate.daysInMonth(2023, 2));
    }

    @Test
    public void monthArithmeticClampsToTheLastDayAndCrossesYears() {
        assertEquals(new SerialDate(2000, 2, 29), new SerialDate(2000, 1, 31).addMonths(1));
        assertEquals(new SerialDate(2024, 2, 29), new SerialDate(2023, 11, 30).addMonths(3));
        assertEquals(new SerialDate(2022, 12, 15), new SerialDate(2023, 1, 15).addMonths(-1));
        assertEquals(new SerialDate(2025, 2, 28), new SerialDate(2024, 2, 29).addYears(1));
        assertEquals(new SerialDate(2023, 12, 31), new SerialDate(2024, 1, 1).addDays(-1.0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesADayPastTheEndOfTheMonth() {
        new SerialDate(2023, 2, 29);
    }
}
