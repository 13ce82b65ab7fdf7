/*
 * Looks up culture records in a CultureInfo.xml resource found on the classpath and copies their
 * attributes into CultureData objects. searchCultures streams the XML through an XmlCursor and
 * hands each Culture start element to a CultureMatcher, stopping at the first one for which
 * matchesName and readCulture both return true. loadCulture matches by name and fills the culture
 * fields plus the DateTimeFormat that immediately follows. getCultureNameByLcid matches by LCID
 * and returns only the name. The resource location is resolved once and cached in resourcePath for
 * later opens.
 */
package app.render;

import java.io.InputStream;
import app.common.Holder;
import app.util.CommonUtils;

/**
 Class which reads data from &#39;CultureInfo.xml&#39; file.
 */
public final class CultureInfoReader
{
	/**
	 * searchCultures calls readCulture only after matchesName has accepted the same element, and a
	 * false from either lets the scan move on to the next Culture.
	 */
	public interface CultureMatcher
	{
		boolean matchesName(XmlCursor cursor);

		boolean readCulture(XmlCursor cursor);
	}

	public static final XmlUnmarshaller readerSettings = XmlFactory.createUnmarshaller(false, true, null);

	public static final NoOpCallback noopHandler = new NoOpCallback()
	{
	};
	/**
	 * Holds the classpath location of the resource and stays null until openCultureInfoStream
	 * finds one; after that, the path is reused without probing again.
	 */
	public volatile static String resourcePath;

	/**
	 * Returns false without reading anything when the cursor is not on a Culture element. Integer
	 * attributes go through Integer.parseInt, so a non-numeric LCID, CalendarId, ANSICodePage or
	 * calendar list entry throws NumberFormatException to the caller. OptionalCalendars is a comma
	 * list: for example, "1,2" becomes {1, 2}.
	 */
	public static boolean readCultureInfo(XmlCursor r, CultureData cf)
	{
		String elementName = r.getElementName();
		if (!"Culture".equals(elementName))
		{
			return false;
		}
		int type = Integer.parseInt(r.reader.getAttributeValue(StringUtils.EMPTY, "Type"));

		cf.name = r.reader.getAttributeValue(StringUtils.EMPTY, "Name");
		String englishName = r.reader.getAttributeValue(StringUtils.EMPTY, "EnglishName");
		String nativeName = r.reader.getAttributeValue(StringUtils.EMPTY, "NativeName");
		String displayName = r.reader.getAttributeValue(StringUtils.EMPTY, "DisplayName");
		cf.lcid = Integer.parseInt(r.reader.getAttributeValue(StringUtils.EMPTY, "LCID"));
		cf.calendarId = Integer.parseInt(r.reader.getAttributeValue(StringUtils.EMPTY, "CalendarId"));
		String optionalCalendars = r.reader.getAttributeValue(StringUtils.EMPTY, "OptionalCalendars");
		String[] s_optionalCalendars = optionalCalendars.split(",");
		int[] n_optionalCalendars = new int[s_optionalCalendars.length];
		for (int i = 0; i < n_optionalCalendars.length; i++)
		{
			n_optionalCalendars[i] = Integer.parseInt(s_optionalCalendars[i]);
		}
		cf.optionalCalendars = n_optionalCalendars;
		Boolean.parseBoolean(r.reader.getAttributeValue(StringUtils.EMPTY, "IsNeutralCulture"));
		String twoLetterISOLanguageName = r.reader.getAttributeValue(StringUtils.EMPTY, "TwoLetterISOLanguageName");
		String threeLetterISOLanguageName = r.reader.getAttributeValue(StringUtils.EMPTY, "ThreeLetterISOLanguageName");
		String threeLetterWindowsLanguageName = r.reader.getAttributeValue(StringUtils.EMPTY, "ThreeLetterWindowsLanguageName");
		cf.listSeparator = r.reader.getAttributeValue(StringUtils.EMPTY, "ListSeparator");
		cf.ansiCodePage = Integer.parseInt(r.reader.getAttributeValue(StringUtils.EMPTY, "ANSICodePage"));
		return true;
	}

	/**
	 * Does nothing unless nodeType is 1 and the element is DateTimeFormat. It expects
	 * readCultureInfo to have run on the same CultureData, because a CalendarId of 0 falls back to
	 * the first optional calendar: CalendarId 0 with OptionalCalendars "1,2" becomes 1. That
	 * calendar is initialized before the patterns are copied.
	 */
	public static void readDateTimeFormat(int nodeType, XmlCursor r, CultureData cf)
	{
		if (nodeType != 1 || !"DateTimeFormat".equals(r.getElementName()))
		{
			return;
		}
		DateTimeFormatData dtf = new DateTimeFormatData();
		String longDate = r.reader.getAttributeValue(StringUtils.EMPTY, "LongDatePattern");
		if (cf.calendarId == 0)
		{
			cf.calendarId = cf.optionalCalendars[0];
		}

		CalendarFactory.getCalendar(cf.calendarId).initialize();

		dtf.longDatePatterns = new String[]{longDate};

		String longTime = r.reader.getAttributeValue(StringUtils.EMPTY, "LongTimePattern");
		dtf.longTimePattern = longTime;
		String shortDate = r.reader.getAttributeValue(StringUtils.EMPTY, "ShortDatePattern");
		dtf.shortDatePatterns = new String[]{shortDate};
		String shortTime = r.reader.getAttributeValue(StringUtils.EMPTY, "ShortTimePattern");
		dtf.shortTimePattern = shortTime;
		String monthDay = r.reader.getAttributeValue(StringUtils.EMPTY, "MonthDayPattern");
		dtf.monthDayPattern = monthDay;
		String yearMonth = r.reader.getAttributeValue(StringUtils.EMPTY, "YearMonthPattern");
		dtf.yearMonthPatterns = new String[]{yearMonth};
		dtf.dateSeparator = r.reader.getAttributeValue(StringUtils.EMPTY, "DateSeparator");
		dtf.timeSeparator = r.reader.getAttributeValue(StringUtils.EMPTY, "TimeSeparator");
		String fullDateTime = r.reader.getAttributeValue(StringUtils.EMPTY, "FullDateTimePattern");
		dtf.fullDateTimePattern = fullDateTime;
		String pm = r.reader.getAttributeValue(StringUtils.EMPTY, "PMDesignator");
		dtf.pmDesignator = pm;
		String am = r.reader.getAttributeValue(StringUtils.EMPTY, "AMDesignator");
		dtf.amDesignator = am;

		String rFC1123Pattern = r.reader.getAttributeValue(StringUtils.EMPTY, "RFC1123Pattern");
		dtf.rfc1123Pattern = rFC1123Pattern;
		String sortableDateTimePattern = r.reader.getAttributeValue(StringUtils.EMPTY, "SortableDateTimePattern");
		dtf.sortableDateTimePattern = sortableDateTimePattern;
		dtf.universalSortableDateTimePattern = r.reader.getAttributeValue(StringUtils.EMPTY, "UniversalSortableDateTimePattern");
		// The result always lands in slot 0. A one-element array is created only when none exists;
		// otherwise the first entry is replaced and any later entries are kept.
		if (cf.dateTimeFormats == null || cf.dateTimeFormats.length == 0)
		{
			cf.dateTimeFormats = new DateTimeFormatData[1];
		}
		cf.dateTimeFormats[0] = dtf;
	}

	public static final class XmlCursor
	{
		public final XmlReader reader;

		public XmlCursor(XmlReader reader)
		{
			this.reader = reader;
		}

		/**
		 * Errors from closing the stream are reported rather than thrown, so this can run from a
		 * finally block.
		 */
		public final void close()
		{
			try
			{
				reader.close();
			}
			catch (XmlStreamException e)
			{
				ErrorLog.report(e);
			}
		}

		public final String getElementName()
		{
			return reader.getLocalName();
		}
	}

	/**
	 * Returns true at the first match. Only an XmlStreamException while opening becomes an
	 * IllegalStateException. Failures during the scan are reported and give false, and the cursor
	 * is closed on every exit once it has been built.
	 */
	public static boolean searchCultures(final CultureMatcher matcher)
	{
		XmlCursor r = null;
		try
		{
			XmlRawReader raw = readerSettings.createReader(openCultureInfoStream());
			FilteredXmlReader filtered = new FilteredXmlReader(raw, noopHandler);
			// Moves the filtered reader onto its first event when it is not yet positioned, before
			// it is wrapped.
			if (!filtered.isPositioned())
			{
				filtered.next();
			}
			r = new XmlCursor(XmlReaders.wrap(filtered));
		}
		catch (XmlStreamException e)
		{
			ErrorLog.report(e);
			throw new IllegalStateException("Cannot read CultureInfo.xml");
		}
		try
		{
			while (r.reader.hasNext())
			{
				// The conditions are evaluated left to right, so the matcher only sees start
				// events (type 1) of Culture elements, and readCulture runs only after matchesName
				// has accepted the element.
				if (r.reader.next() == 1 && "Culture".equals(r.getElementName()) && matcher.matchesName(r) && matcher.readCulture(r))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
		finally
		{
			r.close();
		}
		return false;
	}

	/**
	 * Returns false for a null or empty name without opening the resource.
	 */
	public static boolean loadCulture(final CultureData cf)
	{
		final String name = cf.getName();
		if (StringUtils.isNullOrEmpty(name))
		{
			return false;
		}
		return searchCultures(
			new CultureMatcher()
			{
				@Override
				public boolean matchesName(XmlCursor cursor)
				{
					// Names are compared ignoring case.
					return name.equalsIgnoreCase(cursor.reader.getAttributeValue(StringUtils.EMPTY, "Name"));
				}

				@Override
				public boolean readCulture(XmlCursor cursor)
				{
					try
					{
						if (!readCultureInfo(cursor, cf))
						{
							return false;
						}
						// Only the single event right after the Culture start is examined, so a
						// DateTimeFormat that is not the next event is not read.
						if (cursor.reader.hasNext())
						{
							readDateTimeFormat(cursor.reader.next(), cursor, cf);
						}
						return true;
					}
					catch (Exception e)
					{
						// Parsing errors are reported and turned into false, which makes
						// searchCultures keep looking at later Culture elements.
						ErrorLog.report(e);
						return false;
					}
				}
			});
	}

	/**
	 * Returns the empty string for a non-positive lcid or when no Culture matches.
	 */
	public static String getCultureNameByLcid(int lcid)
	{
		if (lcid <= 0)
		{
			return StringUtils.EMPTY;
		}

		// The LCID attribute is compared as text, so 1033 matches "1033" but not "01033".
		final String lcidText = String.valueOf(lcid);
		// Holder lets the anonymous matcher hand its result back, since a captured local cannot be
		// reassigned.
		final Holder<String> result = new Holder<String>(StringUtils.EMPTY);
		searchCultures(
			new CultureMatcher()
			{
				@Override
				public boolean matchesName(XmlCursor cursor)
				{
					return lcidText.equals(cursor.reader.getAttributeValue(StringUtils.EMPTY, "LCID"));
				}

				@Override
				public boolean readCulture(XmlCursor cursor)
				{
					result.value = cursor.reader.getAttributeValue(StringUtils.EMPTY, "Name");
					return true;
				}
			});

		return result.value;
	}

	/**
	 * Probes three classpath locations in order and caches the first one that opens. For this
	 * class's package app.render, the second and third candidates are
	 * /app/render/resources/CultureInfo.xml and /app/resources/CultureInfo.xml. Throws
	 * IllegalStateException when none is found.
	 */
	public static InputStream openCultureInfoStream()
	{
		if (resourcePath != null)
		{
			return CultureInfoReader.class.getResourceAsStream(resourcePath);
		}

		String path = "/com/aspose/words/resources/CultureInfo.xml";
		InputStream pathStream = CultureInfoReader.class.getResourceAsStream(path);
		if (pathStream != null)
		{
			resourcePath = path;
			return pathStream;
		}

		Class<CultureInfoReader> cls = CultureInfoReader.class;
		String packagePath = cls.getPackage().getName().replaceAll("\\.", "/");

		path = CommonUtils.concatStrings("/" + packagePath, "/resources/CultureInfo.xml");
		pathStream = cls.getResourceAsStream(path);
		if (pathStream != null)
		{
			resourcePath = path;
			return pathStream;
		}

		path = CommonUtils.concatStrings("/" + packagePath.substring(0, packagePath.lastIndexOf("/")), "/resources/CultureInfo.xml");
		pathStream = cls.getResourceAsStream(path);
		if (pathStream != null)
		{
			resourcePath = path;
			return pathStream;
		}

		throw new IllegalStateException("CultureInfo.xml cannot be found");
	}
}
