/*
 * Reads style elements through the shared context reader and turns each into a pattern string
 * stored in the style's label3, then registers the style with context.styles. Each write method
 * first consumes the element's attributes, with name and display-name going through
 * readCommonAttribute. It then walks the child elements in document order and appends one fragment
 * per recognised child. Children and attributes are identified by their index in propertyNames.
 * Unsupported ones go to context.reportError with one of two flag values and are mostly skipped,
 * so reading carries on to the next sibling.
 */
package app.document;

import app.render.Color2;
import app.render.EmptyBytes;
import app.render.Key;
import app.render.LanguageCodes;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;

public final class PatternWriter {
    // Element and attribute names; their positions are the indexes compared below.
    public static final Key propertyNames = new Key("text-properties", "text", "day", "month", "year", "era", "day-of-week", "hours", "am-pm", "minutes", "seconds", "week-of-year", "quarter", "map", "language", "country", "automatic-order", "format-source", "rfc-language-tag", "script", "title", "transliteration-country", "transliteration-format", "transliteration-language", "transliteration-style", "truncate-on-overflow", "volatile", "number", "scientific-number", "fraction", "apply-style-name", "condition", "base-cell-address", "decimal-places", "grouping", "min-integer-digits", "decimal-replacement", "display-factor", "embedded-text", "min-exponent-digits", "text-content");

    /**
     * Takes the attributes every data style has: style:name (the name the style is kept under)
     * and style:display-name. False for any other attribute, which the caller then reads itself.
     */
    public static boolean readCommonAttribute(StylesXmlReader reader, NamedContainer style) {
        String name = reader.getLocalName();
        if ("name".equals(name)) {
            ((ValuePair) style).name = reader.getValue();
            return true;
        }
        if ("display-name".equals(name)) {
            style.label = reader.getValue();
            return true;
        }
        return false;
    }

    /**
     * Builds a pattern from text-properties (a colour prefix), text (a quoted literal) and map (a
     * range rule that adds no text). text-content and every other child are reported and skipped.
     */
    public static void writeDatePattern(OdfReadContext context, boolean automatic) {
        XmlReader2 reader = context.reader;
        String elementName = reader.getName();
        NamedContainer style = new TextStyle();
        StylesXmlReader attributeReader = (StylesXmlReader) context.reader;
        attributeReader.startAttributes();
        // Every attribute is handled before the first child is read.
        while (attributeReader.nextAttribute()) {
            if (!readCommonAttribute(attributeReader, style)) {
                int index = propertyNames.indexOf(attributeReader.getName());
                int flag = 16777216;
                // Indexes 14, 15, 18 to 24 and 26 are language, country, rfc-language-tag, script,
                // title, the four transliteration attributes and volatile. These get flag 256; any
                // other unread attribute gets 16777216.
                if (index == 14 || index == 15 || index == 18 || index == 19 || index == 20 || index == 21 || index == 22 || index == 23 || index == 24 || index == 26) {
                    flag = 256;
                }
                context.reportError(flag, false, elementName);
            }
        }
        StringBuilder sb = new StringBuilder();
        while (reader.readChild(elementName, 0)) {
            int childIndex = propertyNames.indexOf(reader.getName());
            if (childIndex != 0) {
                if (childIndex != 1) {
                    if (childIndex == 13) {
                        addRangeRule(context, style);
                    } else {
                        if (childIndex != 40) {
                            context.reportError(16777216, false, elementName);
                        } else {
                            // text-content is reported with flag 256 and true, unlike unknown
                            // children.
                            context.reportError(256, true, elementName);
                        }
                        reader.skip();
                    }
                } else {
                    String literal = quoteLiteral(reader.readText());
                    if (literal != null) {
                        sb.append(literal);
                    }
                }
            } else {
                String str = formatColor(context, style);
                if (str != null) {
                    sb.append(str);
                }
            }
        }
        // The pattern is stored only after the last child, so fragments keep document order.
        style.label3 = sb.toString();
        context.styles.addStyle(style, context.readingContent, automatic);
    }

    /**
     * Attribute handling matches writeDatePattern. The children add a colour prefix, quoted text,
     * map rules, and number or scientific-number patterns, while fraction and any other child are
     * reported and skipped. The loop ends only when readChild returns false; that is when the
     * pattern is stored and the style added.
     */
    public static void writeNumberPattern(OdfReadContext context, boolean automatic) {
        XmlReader2 reader = context.reader;
        String elementName = reader.getName();
        NamedContainer numberStyle = new NumberStyle();
        StylesXmlReader attributeReader = (StylesXmlReader) context.reader;
        attributeReader.startAttributes();
        while (attributeReader.nextAttribute()) {
            if (!readCommonAttribute(attributeReader, numberStyle)) {
                int index = propertyNames.indexOf(attributeReader.getName());
                int flag = 16777216;
                if (index == 14 || index == 15 || index == 18 || index == 19 || index == 20 || index == 21 || index == 22 || index == 23 || index == 24 || index == 26) {
                    flag = 256;
                }
                context.reportError(flag, false, elementName);
            }
        }
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (reader.readChild(elementName, 0)) {
                int childIndex = propertyNames.indexOf(reader.getName());
                String pattern = null;
                if (childIndex == 0) {
                    pattern = formatColor(context, numberStyle);
                } else if (childIndex != 1) {
                    if (childIndex == 13) {
                        addRangeRule(context, numberStyle);
                    } else if (childIndex != 27) {
                        // scientific-number reads decimal-places, grouping, min-integer-digits and
                        // min-exponent-digits. Any other attribute is reported against the
                        // scientific-number element.
                        if (childIndex == 28) {
                            XmlReader2 scientificReader = context.reader;
                            scientificReader.endAttributes();
                            String scientificName = scientificReader.getName();
                            boolean grouping = false;
                            // Here decimal-places defaults to -1, whereas the number branch uses
                            // 0; the default reaches buildPattern unchanged when the attribute is
                            // absent.
                            int decimalPlaces = -1;
                            int minExponentDigits = 0;
                            int minIntegerDigits = 0;
                            while (scientificReader.nextAttribute()) {
                                int attributeIndex = propertyNames.indexOf(scientificReader.getName());
                                if (attributeIndex != 39) {
                                    switch (attributeIndex) {
                                        case 33:
                                            decimalPlaces = scientificReader.readInt();
                                            break;
                                        case 34:
                                            grouping = scientificReader.getBooleanValue();
                                            break;
                                        case 35:
                                            minIntegerDigits = scientificReader.readInt();
                                            break;
                                        default:
                                            context.reportError(16777216, false, scientificName);
                                            break;
                                    }
                                } else {
                                    minExponentDigits = scientificReader.readInt();
                                }
                            }
                            // Any child of scientific-number is reported and skipped before the
                            // exponent is added.
                            skipToEnd(context, scientificName);
                            // Appends E+ followed by one 0 per required exponent digit, or # when
                            // none is set. For example, min-exponent-digits 2 gives E+00 and 0
                            // gives E+#.
                            pattern = NumberFormatBuilder.buildPattern(minIntegerDigits, decimalPlaces, grouping) + "E+" + (minExponentDigits > 0 ? StringUtils.repeat('0', minExponentDigits) : "#");
                        } else if (childIndex != 29) {
                            context.reportError(16777216, false, elementName);
                            reader.skip();
                        } else {
                            // fraction is reported with flag 256 and true and adds no text.
                            context.reportError(256, true, elementName);
                            reader.skip();
                        }
                    } else {
                        // number builds a plain pattern without an exponent, with grouping false
                        // and both digit counts 0 unless set.
                        XmlReader2 numberReader = context.reader;
                        numberReader.endAttributes();
                        String numberName = numberReader.getName();
                        boolean grouping = false;
                        int minIntegerDigits = 0;
                        int decimalPlaces = 0;
                        while (numberReader.nextAttribute()) {
                            int attributeIndex = propertyNames.indexOf(numberReader.getName());
                            if (attributeIndex == 33) {
                                decimalPlaces = numberReader.readInt();
                            } else if (attributeIndex == 34) {
                                grouping = numberReader.getBooleanValue();
                            } else if (attributeIndex != 35) {
                                // decimal-replacement and display-factor are reported with flag
                                // 256; other unknown attributes get 16777216.
                                if (attributeIndex != 36 && attributeIndex != 37) {
                                    context.reportError(16777216, false, numberName);
                                } else {
                                    context.reportError(256, false, numberName);
                                }
                            } else {
                                minIntegerDigits = numberReader.readInt();
                            }
                        }
                        // Every child of number is skipped; embedded-text is reported with flag
                        // 256 and true, anything else with 16777216.
                        while (numberReader.nextChild(numberName)) {
                            if (propertyNames.indexOf(numberReader.getName()) != 38) {
                                context.reportError(16777216, false, numberName);
                            } else {
                                context.reportError(256, true, numberName);
                            }
                            numberReader.skip();
                        }
                        pattern = NumberFormatBuilder.buildPattern(minIntegerDigits, decimalPlaces, grouping);
                    }
                } else {
                    pattern = quoteLiteral(reader.readText());
                }
                if (pattern != null) {
                    sb.append(pattern);
                }
            } else {
                numberStyle.label3 = sb.toString();
                context.styles.addStyle(numberStyle, context.readingContent, automatic);
                return;
            }
        }
    }

    /**
     * Applies the element's text properties to the style, then reads property 160 from its
     * geometry map. Eight colours map to a bracketed name; for example, Color2.FUCHSIA gives
     * [Magenta] and Color2.AQUA gives [Cyan]. Any other colour is reported and yields an empty
     * string, as do a missing map or a missing property.
     */
    public static String formatColor(OdfReadContext context, ShapeProps shapeProperties) {
        String str;
        TextPropertyReader.applyTextProperties(context, shapeProperties);
        PropertyMap propertyMap = shapeProperties.geometry;
        if (propertyMap != null) {
            Object colorValue = propertyMap.getProperty(160);
            if (colorValue != null) {
                Color2 color2 = (Color2) colorValue;
                if (Color2.areEqual(color2, Color2.BLACK)) {
                    str = "Black";
                } else if (Color2.areEqual(color2, Color2.GREEN)) {
                    str = "Green";
                } else if (Color2.areEqual(color2, Color2.WHITE)) {
                    str = "White";
                } else if (Color2.areEqual(color2, Color2.BLUE)) {
                    str = "Blue";
                } else if (Color2.areEqual(color2, Color2.FUCHSIA)) {
                    str = "Magenta";
                } else if (Color2.areEqual(color2, Color2.YELLOW)) {
                    str = "Yellow";
                } else if (Color2.areEqual(color2, Color2.AQUA)) {
                    str = "Cyan";
                } else {
                    str = Color2.areEqual(color2, Color2.RED) ? "Red" : null;
                }
                if (str == null) {
                    context.reportError(256, true, context.reader.getName());
                    return "";
                }
                return StringUtils.concat("[", str, "]");
            }
            return "";
        }
        return "";
    }

    /**
     * Doubles str when the style attribute matches long, so d becomes dd. An absent attribute
     * defaults to short and leaves str unchanged.
     */
    public static String doubleIfLong(StylesXmlReader stylesXmlReader, String str) {
        return StringUtils.matches(stylesXmlReader.getAttribute("style", "short"), "long", 6) ? StringUtils.format("{0}{0}", str) : str;
    }

    /**
     * Wraps str in single quotes and doubles each inner quote, so it's becomes 'it''s'.
     */
    public static String quoteLiteral(String str) {
        return "'" + str.replace("'", "''") + "'";
    }

    /**
     * Reads a map element into a NameValuePair2 added to style.children. The apply-style-name
     * value (index 30) goes first and the condition value (index 31) second. A condition outside
     * NumberFormatBuilder.SECTION_FORMATS is reported but still kept. If either value is blank,
     * the rule is reported and dropped. The children list is created on first use.
     */
    public static void addRangeRule(OdfReadContext context, NamedContainer style) {
        XmlReader2 reader = context.reader;
        reader.endAttributes();
        String elementName = reader.getName();
        String condition = "";
        String styleName = condition;
        while (reader.nextAttribute()) {
            int index = propertyNames.indexOf(reader.getName());
            if (index == 30) {
                condition = reader.getValue();
            } else if (index != 31) {
                if (index != 32) {
                    context.reportError(16777216, false, elementName);
                } else {
                    context.reportError(256, false, elementName);
                }
            } else {
                styleName = reader.getValue();
                if (!EmptyBytes.contains(NumberFormatBuilder.SECTION_FORMATS, styleName)) {
                    context.reportError(256, false, elementName);
                }
            }
        }
        // Children of map are consumed before the blank check, so they are read even when the rule
        // is dropped.
        skipToEnd(context, elementName);
        if (StringUtils.isBlank(condition) || StringUtils.isBlank(styleName)) {
            context.reportError(16777216, false, elementName);
            return;
        }
        if (style.children == null) {
            style.children = new ArrayList<>();
        }
        MathUtil.add(style.children, new NameValuePair2(condition, styleName));
    }

    /**
     * Reports each remaining child of the element named str with flag 16777216 and skips it.
     */
    public static void skipToEnd(OdfReadContext context, String str) {
        XmlReader2 reader = context.reader;
        while (reader.readChild(str, 0)) {
            propertyNames.indexOf(reader.getName());
            context.reportError(16777216, false, str);
            reader.skip();
        }
    }

    /**
     * Builds a date and time pattern for a DateStyle by mapping each child to pattern letters, and
     * records language and country as a locale property.
     */
    public static void writeSkeletonPattern(OdfReadContext context, boolean automatic) {
        StylesXmlReader stylesXmlReader = (StylesXmlReader) context.reader;
        String elementName = stylesXmlReader.getName();
        DateStyle skeletonProperties = new DateStyle();
        StylesXmlReader attributeReader = (StylesXmlReader) context.reader;
        attributeReader.startAttributes();
        String language = "";
        String country = language;
        while (attributeReader.nextAttribute()) {
            if (!readCommonAttribute(attributeReader, skeletonProperties)) {
                int index = propertyNames.indexOf(attributeReader.getName());
                int flag = 16777216;
                // language (14) and country (15) are kept for the locale; automatic-order through
                // volatile (16 to 26) are reported with flag 256.
                if (index != 14) {
                    if (index != 15) {
                        if (index == 16 || index == 17 || index == 18 || index == 19 || index == 20 || index == 21 || index == 22 || index == 23 || index == 24 || index == 25 || index == 26) {
                            flag = 256;
                        }
                        context.reportError(flag, false, elementName);
                    } else {
                        country = attributeReader.getValue();
                    }
                } else {
                    language = attributeReader.getValue();
                }
            }
        }
        // If at least one of the two is non-empty, stores the parsed tag built as
        // language-country, so en and US give en-US. The property map is created if absent.
        if (StringUtil.isNotEmpty(language) || StringUtil.isNotEmpty(country)) {
            if (skeletonProperties.geometry == null) {
                skeletonProperties.geometry = new DocProperties();
            }
            skeletonProperties.geometry.setProperty(380, LanguageCodes.parse(StringUtils.format("{0}-{1}", language, country), false));
        }
        StringBuilder sb = new StringBuilder();
        boolean hasAmPm = false;
        while (stylesXmlReader.nextChildElement(elementName, 0)) {
            String str = null;
            switch (propertyNames.indexOf(stylesXmlReader.getName())) {
                case 0:
                    str = formatColor(context, skeletonProperties);
                    break;
                case 1:
                    str = quoteLiteral(stylesXmlReader.readText());
                    break;
                // Single letters are doubled for the long style: d or dd, yy or yyyy, H or HH, m
                // or mm, s or ss.
                case 2:
                    str = doubleIfLong(stylesXmlReader, "d");
                    break;
                case 3:
                    // month appends M or MM straight to the builder, and textual="true" then adds
                    // MM. A short textual month therefore gives MMM and a long one MMMM.
                    String month = doubleIfLong(stylesXmlReader, "M");
                    if (month != null) {
                        sb.append(month);
                    }
                    if (StringUtils.matches(stylesXmlReader.getAttribute("textual", "false"), "true", 6)) {
                        str = "MM";
                    }
                    break;
                case 4:
                    str = doubleIfLong(stylesXmlReader, "yy");
                    break;
                case 5:
                    str = "g";
                    break;
                case 6:
                    // day-of-week gives ddd, or dddd when long.
                    str = doubleIfLong(stylesXmlReader, "d") + "dd";
                    break;
                case 7:
                    str = doubleIfLong(stylesXmlReader, "H");
                    break;
                case 8:
                    str = "am/pm";
                    // Remembered so that hour letters can be switched to h after the loop.
                    hasAmPm = true;
                    break;
                case 9:
                    str = doubleIfLong(stylesXmlReader, "m");
                    break;
                case 10:
                    str = doubleIfLong(stylesXmlReader, "s");
                    break;
                // week-of-year, quarter and map are reported with flag 256 and true and add no
                // text.
                case 11:
                case 12:
                case 13:
                    context.reportError(256, true, elementName);
                    break;
                default:
                    // Any other child is skipped without a report.
                    stylesXmlReader.skipElement();
                    break;
            }
            if (str != null) {
                sb.append(str);
            }
            // Scans the remaining attributes of the current child. calendar, possessive-form and
            // decimal-places are reported against that child's name; others are ignored.
            String currentName = stylesXmlReader.getName();
            while (stylesXmlReader.nextAttribute()) {
                String attributeName = stylesXmlReader.getName();
                if ("calendar".equals(attributeName) || "possessive-form".equals(attributeName) || "decimal-places".equals(attributeName)) {
                    context.reportError(256, false, currentName);
                }
            }
        }
        String string = sb.toString();
        // With an am-pm child, every H becomes h, so a pattern built as HH:mm turns into hh:mm.
        if (hasAmPm) {
            string = string.replace("H", "h");
        }
        skeletonProperties.label3 = string;
        context.styles.addStyle(skeletonProperties, context.readingContent, automatic);
    }
}
