package app.render;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumberFormatter {
   public static final ThreadLocal<NumberFormatSet> threadFormats;
   public static final ThreadLocal<Locale2> threadLocale;
   public static final String[] datePatterns;
   public static Locale2 enUsSource;
   public static Locale2 enUsLocale;
   public static Locale2 enNzSource;
   public static Locale2 enNzLocale;

   public static Locale2 currentLocale() {
      ThreadLocal<Locale2> local = threadLocale;
      if (local != null && local.get() != null) {
         return threadLocale.get();
      }

      return Locale2.current();
   }

   public static Locale2 prepareLocale(Locale2 locale) {
      Locale2 s = locale.copy();
      s.formatInfo.freeze();
      return s;
   }

   public static Locale2 localeOrDefault(Region3 region) {
      if (region != null) {
         return region.toLocale();
      }

      return currentLocale();
   }

   public static PatternString formatWithPattern(double n, PatternString pattern, boolean allowPercent, boolean simple, PatternFactory store) {
      PatternString result = pattern;
      boolean percent = pattern.indexOf("%") >= 0 && pattern.indexOf("'%'") < 0;
      if (!allowPercent && percent) {
         result = pattern.replace("%", "'%'");
      }

      double absN = Math.abs(n);
      if (absN >= 1000.0D) {
         // Make sure a grouping separator is preceded by a digit placeholder.
         TextBuffer dest = null;
         boolean insideQuotes = false;
         boolean valid = false;

         for(int i = 0; i < (dest != null ? dest.getLength() : result.getLength()); ++i) {
            Element3 src;
            if (dest != null) {
               src = dest.getElement(i);
            } else {
               src = result.elementAt(i);
            }

            char ch = src.charValue();
            switch(ch) {
            case '#':
            case 'x':
            case '0':
               if (!insideQuotes) {
                  valid = true;
               }
               break;
            case '\'':
               insideQuotes = !insideQuotes;
               break;
            case ',':
               if (!valid) {
                  if (dest == null) {
                     dest = store.bufferOf(result);
                  }

                  dest.insertChar(i, '#', src);
                  ++i;
                  valid = true;
               }
               break;
            case ';':
               valid = false;
            }
         }

         if (dest != null) {
            result = dest.build();
         }
      }

      if (simple) {
         String s = NumberFormatSet.formatWithPattern(n, result.value(), percent, false);
         return store.newBuffer().insertString(s, null).build();
      } else {
         return PatternFormatter.format(result, n, ZoneCache.current(), store);
      }
   }

   public static String formatDecimal(double n, int decimals) {
      if (Double.isNaN(n)) {
         return "NaN";
      } else {
         assert decimals >= 0 && decimals <= 9;

         n = FloatMath.round(n, decimals);
         NumberFormatSet numberFormatSet = threadFormats.get();

         assert decimals >= 0 && decimals <= 9;

         return !Double.isNaN(n) ? numberFormatSet.decimalFormats[decimals].format(n) : "NaN";
      }
   }

   public static String formatFloat(float aFloat, int decimals) {
      NumberFormatSet numberFormatSet = threadFormats.get();

      assert decimals >= 0 && decimals <= 9;

      String s;
      if (Float.isNaN(aFloat)) {
         s = "NaN";
      } else {
         double adjusted = NumberFormatSet.normalize(NumberFormatSet.adjustPrecision(FloatMath.round(aFloat, decimals), decimals));
         String formatted = numberFormatSet.decimalFormats[decimals].format(adjusted);
         s = Float.toString(aFloat);
         // Prefer the shorter of the formatted and the plain representation.
         if (formatted.length() <= s.length()) {
            s = formatted;
         }
      }

      return s;
   }

   public static DateTime parseDateDefault(String text) {
      return parseDateWithStyle(text, Region3.invariant, false);
   }

   public static DateTime parseDateStrict(String text) {
      DateTime result = DateTime.parse(text, Region3.invariant, 0);
      return result == null ? DateTime.EMPTY : result;
   }

   public static DateTime parseDateWithStyle(String text, DateStyle style, boolean autoDetect) {
      int datelessFlags = 16;
      if (autoDetect) {
         datelessFlags |= 112;
      }

      return DateTime.parse(text, style, datelessFlags);
   }

   public static DateTime parseDateAnyLocale(String text) {
      Locale2 currentLocale = prepareLocale(currentLocale());
      Locale2[] locales = new Locale2[]{currentLocale, NumberFormatter.enUsLocale, NumberFormatter.enNzLocale};

      for(int i = 0; i < locales.length; ++i) {
         DateTime result = parseDateWithStyle(text, locales[i], false);
         if (!DateTime.areEqual(result, DateTime.EMPTY)) {
            return result;
         }
      }

      return DateTime.EMPTY;
   }

   public static String formatDateCompact(DateTime dt) {
      dt = dt == null ? DateTime.EMPTY : dt;
      return dt.format("yyyyMMddHHmmssZ", Region3.invariant);
   }

   public static String formatDateIso(DateTime dt) {
      dt = dt == null ? DateTime.EMPTY : dt;
      return dt.format("yyyy-MM-ddTHH:mm:ss", Region3.invariant);
   }

   public static String formatDateIsoZone(DateTime dt) {
      dt = dt == null ? DateTime.EMPTY : dt;
      return dt.format("yyyy-MM-ddTHH:mm:ssZ", Region3.invariant);
   }

   public static String formatDateLong(DateTime dt) {
      StringBuilder s = new StringBuilder(dt.format("ddd, d MMM yyyy HH':'mm':'ss zzzz", Locale2.current()));
      int colon = s.lastIndexOf(":");
      if (colon > 0) {
         s.deleteCharAt(colon);
      }

      return s.toString();
   }

   public static String formatDouble(double avalue) {
      if (Double.isNaN(avalue)) {
         return "NaN";
      } else {
         avalue = FloatMath.round(avalue, 2);
         NumberFormatSet numberFormatSet = threadFormats.get();
         if (Double.isNaN(avalue)) {
            return "NaN";
         }

         return numberFormatSet.twoDecimalFormat.format(NumberFormatSet.normalize(NumberFormatSet.adjustPrecision(avalue, 2)));
      }
   }

   public static String formatGeneral(double value) {
      if (Double.isNaN(value)) {
         return "NaN";
      } else {
         NumberFormatSet numberFormatSet = threadFormats.get();
         return numberFormatSet.generalFormat.format(value);
      }
   }

   public static String formatAdaptive(double n) {
      if (Double.isNaN(n)) {
         return "NaN";
      } else {
         NumberFormatSet numberFormatSet = threadFormats.get();
         double absN = Math.abs(n);
         boolean smallNumber = absN > 0.0D && absN < 1.0E-4D;
         if (smallNumber) {
            return numberFormatSet.smallNumberFormat.format(n);
         } else {
            n = NumberFormatSet.normalize(n);
            return numberFormatSet.defaultFormat.format(n);
         }
      }
   }

   public static String formatHighPrecision(double aDouble) {
      if (Double.isNaN(aDouble)) {
         return "NaN";
      } else {
         aDouble = FloatMath.round(aDouble, 9);
         NumberFormatSet numberFormatSet = threadFormats.get();
         if (Double.isNaN(aDouble)) {
            return "NaN";
         }

         return numberFormatSet.highPrecisionFormat.format(NumberFormatSet.normalize(NumberFormatSet.adjustPrecision(aDouble, 9)));
      }
   }

   public static String formatPattern(double n, String pattern, boolean simple, boolean invariant) {
      PatternString fmt = PatternStrings.create(pattern);
      return formatPattern(n, fmt, true, simple, invariant, PatternStyle.defaultFactory).value();
   }

   public static PatternString formatPattern(double n, PatternString pattern, boolean allowPercent, boolean simple, boolean invariant, PatternFactory store) {
      if (invariant) {
         return formatWithPattern(n, pattern, allowPercent, simple, store);
      }

      PatternString converted;
      if (store.isDefault(pattern)) {
         converted = store.defaultPattern();
      } else {
         // Map the locale's symbols back to invariant pattern characters.
         DecimalFormatSymbols symbols = LocaleSymbols.symbols();
         TextBuffer buffer = store.newBuffer();

         for(int i = 0; i < pattern.getLength(); ++i) {
            char invariantChar;
            if (matchesAt(pattern, i, "" + symbols.getDecimalSeparator())) {
               invariantChar = '.';
            } else if (matchesAt(pattern, i, "" + LocaleSymbols.groupingSeparator())) {
               invariantChar = ',';
            } else if (matchesAt(pattern, i, "" + symbols.getPercent())) {
               invariantChar = '%';
            } else if (matchesAt(pattern, i, "" + symbols.getPerMill())) {
               invariantChar = '\u2030';
            } else {
               buffer.append(pattern.elementAt(i));
               continue;
            }

            buffer.appendChar(invariantChar, pattern.elementAt(i));
         }

         int quotes = 0;

         for(int i = 0; i < buffer.getLength(); ++i) {
            if (buffer.getElement(i).charValue() == '\'' && (i == 0 || buffer.getElement(i - 1).charValue() != '\\')) {
               ++quotes;
            }
         }

         if (quotes % 2 == 1) {
            buffer.replaceString("#'##", "#,##");
         }

         converted = buffer.build();
      }

      return formatWithPattern(n, converted, allowPercent, simple, store);
   }

   public static boolean matchesAt(PatternString pattern, int index, String s) {
      return StringUtils.compareRegion(pattern.value(), index, s, s.length()) == 0;
   }

   public static String formatIntGrouped8(int value) {
      return threadFormats.get().formatInt(value, 8, true);
   }

   public static String formatIntGrouped4(int value) {
      return threadFormats.get().formatInt(value, 4, true);
   }

   public static String formatIntGrouped2(int value) {
      return threadFormats.get().formatInt(value, 2, true);
   }

   public static String formatIntGrouped0(int value) {
      return threadFormats.get().formatInt(value, 0, true);
   }

   public static String formatIntInvariant(int i) {
      return Integer.toString(i);
   }

   public static String formatFloat9(float f) {
      NumberFormatSet numberFormatSet = threadFormats.get();
      if (Float.isNaN(f)) {
         return "NaN";
      }

      return numberFormatSet.float9Format.format(NumberFormatSet.normalize(NumberFormatSet.adjustPrecision(f, 9)));
   }

   public static String formatFloat8(float f) {
      NumberFormatSet numberFormatSet = threadFormats.get();
      if (Float.isNaN(f)) {
         return "NaN";
      }

      return numberFormatSet.float8Format.format(NumberFormatSet.normalize(NumberFormatSet.adjustPrecision(f, 8)));
   }

   public static String formatIntPlain0(int n) {
      return threadFormats.get().formatInt(n, 0, false);
   }

   public static String formatIntPlain2(int n) {
      return threadFormats.get().formatInt(n, 2, false);
   }

   public static String formatInteger(long integer) {
      return threadFormats.get().integerFormat.format(integer);
   }

   public static String formatGroupedLong(long value) {
      return threadFormats.get().groupedFormat.format(value);
   }

   public static String formatScientific(double x) {
      if (Double.isNaN(x)) {
         return "NaN";
      } else {
         NumberFormatSet numberFormatSet = threadFormats.get();
         return numberFormatSet.scientificFormat.format(x).replace('E', 'e');
      }
   }

   public static String currentLocaleName() {
      return currentLocale().name;
   }

   public static double parseDouble(String str) {
      return NumberFormatSet.parse(str, threadFormats.get().defaultFormat);
   }

   public static boolean parseBoolean(String str) {
      if (str == null) {
         throw new IllegalArgumentException("Cannot parse a string into boolean.");
      } else if (StringUtil.equalsIgnoreCase("true", str)) {
         return true;
      } else if (StringUtil.equalsIgnoreCase("false", str)) {
         return false;
      } else {
         String s = StringUtils.trim(str);
         s = StringUtils.trimEnd(s, '\u0000');
         if (StringUtil.equalsIgnoreCase("true", s)) {
            return true;
         } else if (StringUtil.equalsIgnoreCase("false", s)) {
            return false;
         } else {
            throw new IllegalArgumentException("Cannot parse a string into boolean.");
         }
      }
   }

   public static long parseLongTrimmed(String str) {
      return Long.parseLong(str.trim());
   }

   public static int parseIntTrimmed(String str) {
      return Integer.parseInt(str.trim());
   }

   public static double parseDoubleOrZero(String number) {
      double n = parseDouble(number);
      return Double.isNaN(n) ? 0.0D : n;
   }

   // Tries ever shorter prefixes of the string until one parses as an int.
   public static int parseIntPrefix(String str) {
      int N = Integer.MIN_VALUE;

      for(String s = str; s.length() > 0; s = s.substring(0, s.length() - 1)) {
         N = parseIntOrMin(s);
         if (N != Integer.MIN_VALUE) {
            break;
         }
      }

      return N;
   }

   public static long parseLongSafe(String s) {
      try {
         String trimmed = s.trim();
         return Long.parseLong(trimmed.endsWith(".0") ? trimmed.substring(0, trimmed.length() - 2) : trimmed);
      } catch (Exception e) {
         return Long.MIN_VALUE;
      }
   }

   public static int parseIntSafe(String s) {
      int val = Integer.MIN_VALUE;

      try {
         String trimmed = s.trim();
         val = Math.toIntExact(Long.parseLong(trimmed.endsWith(".0") ? trimmed.substring(0, trimmed.length() - 2) : trimmed));
      } catch (Exception e) {
         // Unparseable input leaves Integer.MIN_VALUE.
      }

      return val;
   }

   public static NullableInt parseIntWrapper(String str) {
      try {
         String trimmed = str.trim();
         String unsigned = trimmed.charAt(0) == '+' ? trimmed.substring(1) : trimmed;
         return new NullableInt(Integer.parseInt(unsigned));
      } catch (Exception e) {
         return new NullableInt();
      }
   }

   public static int parseIntValue(String aNumber) {
      return (int)(long)parseDoubleOrZero(aNumber);
   }

   public static int parseUnsignedShort(String str) {
      return (int)(long)parseDoubleOrZero(str) & 0xffff;
   }

   public static int parseIntOrMin(String s) {
      return parseIntWrapper(s).getOrDefault(Integer.MIN_VALUE);
   }

   public static boolean isDigits(String s) {
      for(int i = 0; i < s.length(); ++i) {
         if (!Character.isDigit(s.charAt(i))) {
            return false;
         }
      }

      return true;
   }

   public static int parseHexSafe(String hex) {
      if (!StringUtil.hasText(hex)) {
         return Integer.MIN_VALUE;
      } else {
         try {
            return parseHex(hex);
         } catch (Exception e) {
            return Integer.MIN_VALUE;
         }
      }
   }

   public static boolean isIntegerString(String s) {
      if (s == null) {
         return false;
      } else {
         int start;
         for(start = 0; start < s.length(); ++start) {
            char c = s.charAt(start);
            if (!MathUtil.isWhitespace(c)) {
               break;
            }
         }

         int end;
         for(end = s.length() - 1; end > start; --end) {
            char c = s.charAt(end);
            if (!MathUtil.isWhitespace(c)) {
               break;
            }
         }

         if (end < start) {
            return false;
         } else {
            char sign = s.charAt(start);
            if (sign == '-' || sign == '+') {
               if (start == end) {
                  return false;
               }

               ++start;
            }

            long result = 0L;

            for(; start <= end; ++start) {
               int i = s.charAt(start);
               if (i < 48 || i > 57) {
                  return false;
               }

               int digit = i - 48;
               result = 10L * result + digit;
               if (sign == '-') {
                  if (-result < -2147483648L) {
                     return false;
                  }
               } else if (result > 2147483647L) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   public static int parseHex(String str) {
      if (str != null && !"".equals(str)) {
         int result = 0;

         for(int i = 0; i < str.length(); ++i) {
            char ch = str.charAt(i);
            if (ch != ' ') {
               if (!StringUtil.isHexDigit(ch)) {
                  throw new NumberFormatException("Invalid hex string.");
               }

               result = (result << 4) | StringUtil.hexValue(ch);
            }
         }

         return result;
      } else {
         throw new NumberFormatException("Empty hex string.");
      }
   }

   public static String longToString(long value) {
      return Long.toString(value);
   }

   public static String intToString(int number) {
      return Integer.toString(number);
   }

   public static String intToStringOrEmpty(int value) {
      if (value == 0) {
         return "";
      }

      return Integer.toString(value);
   }

   public static String unsignedToString(int n) {
      return Long.toString(n & 4294967295L);
   }

   public static String booleanToString(boolean aBool) {
      return aBool ? "true" : "false";
   }

   public static char percentChar() {
      return LocaleSymbols.percentSymbol();
   }

   public static char groupingSeparator() {
      String s = Region3.current().numberFormat().groupSeparator;
      return StringUtil.hasText(s) ? s.charAt(0) : ',';
   }

   public static char groupingSeparatorSymbol() {
      return LocaleSymbols.groupingSeparator();
   }

   public static int groupingDigits() {
      return LocaleSymbols.groupingSize();
   }

   public static String currencyCode() {
      if ("fr-CH".equals(LocaleFactory.currentName())) {
         return "CHF";
      }

      return LocaleSymbols.currencyCode();
   }

   public static String removeSubstring(String value, String substring) {
      if (value.indexOf(substring) >= 0) {
         value = StringUtils.format("{0} {1}", value.replace(substring, "").replace("\u00a0", ""), "CHF");
      }

      return value;
   }

   public static String toRoundTripString(double value) {
      if (Double.isNaN(value)) {
         return "NaN";
      } else {
         try {
            return NumberToString.format(value, "R", ZoneCache.current());
         } catch (NumberFormatException e) {
            return NumberToString.format(value, "R", Region3.invariant);
         }
      }
   }

   public static String longToText(long value) {
      return NumberToString.toText(value);
   }

   public static String formatNumber(double value, boolean asCurrency, boolean grouping, int decimals, boolean parentheses) {
      if (decimals > 15) {
         decimals = 15;
      }

      if (asCurrency) {
         DecimalFormat df = NumberFormatSet.createCurrencyFormat();
         if (decimals > 0) {
            df.setMinimumFractionDigits(decimals);
            df.setMaximumFractionDigits(decimals);
         } else {
            df.setMinimumFractionDigits(2);
         }

         if (!grouping) {
            df.setGroupingUsed(false);
         }

         String currencySymbol = new StringBuilder("(").append(df.getCurrency().getSymbol(ZoneCache.current().javaLocale())).toString();
         if (parentheses && value < 0.0D) {
            df.setNegativePrefix(currencySymbol);
            df.setNegativeSuffix(")");
         }

         return fixLocaleSuffix(df.format(value));
      }

      String pattern;
      if (grouping) {
         pattern = "#,##0";
      } else {
         pattern = "0";
      }

      if (decimals > 0) {
         pattern = pattern + ".";
      }

      for(int i = 0; i < decimals; ++i) {
         if (i == 0 && (int) value == 0) {
            pattern = pattern + "0";
         } else {
            pattern = pattern + "#";
         }
      }

      return NumberFormatSet.formatWithPattern(value, pattern, false, parentheses);
   }

   public static String fixLocaleSuffix(String formatted) {
      String match = null;
      String replacement = "";
      String localeName = LocaleFactory.currentName();
      if ("fr-CH".equals(localeName)) {
         formatted = removeSubstring(formatted, "SFr.");
         formatted = removeSubstring(formatted, "fr.");
         match = "'";
         replacement = "";
      } else if ("ru-RU".equals(localeName)) {
         match = "\u0440.";
         replacement = "\u0440\u0443\u0431.";
         if (!formatted.contains("\u0440.")) {
            return formatted;
         }
      }

      if (match != null) {
         formatted = formatted.replace(match, replacement);
      }

      return formatted;
   }

   static {
      threadFormats = new ThreadLocal<NumberFormatSet>() {
         @Override
         public final NumberFormatSet initialValue() {
            return new NumberFormatSet();
         }
      };
      threadLocale = new ThreadLocal<>();
      datePatterns = new String[]{"yyyy-MM-ddTHH:mm:ss.FFFFFFFzzz", "yyyy-MM-ddTHH:mm:ss.FFFFFFFK", "yyyy-MM-ddTHH:mm:ss.FFFFFFF", "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm:ss%K"};
      enUsSource = LocaleFactory.forName("en-US").toLocale();
      enUsLocale = prepareLocale(NumberFormatter.enUsSource);
      enNzSource = LocaleFactory.forName("en-NZ").toLocale();
      enNzLocale = prepareLocale(NumberFormatter.enNzSource);
   }

   /** The value rounded to at most decimals places (halves away from zero), without trailing zeros: 1.5 for 1.504f and 2. */
   public static String format(float value, int decimals) {
      String text = new java.math.BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString();
      return text.equals("-0") ? "0" : text;
   }

   /** The value with exactly decimals places (halves away from zero): "1.50" for 1.5f and 2. */
   public static String formatFixed(float value, int decimals) {
      return new java.math.BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString();
   }

   /** The decimal integer the text holds: 42L for "42". Text that is no integer throws NumberFormatException. */
   public static long parseLong(String text) {
      return Long.parseLong(text.trim());
   }

   /** The value rounded to two decimal places, as formatDouble writes it. */
   public static String formatTwoDecimals(double value) {
      return formatDouble(value);
   }
}
