/*
 * Field value whose title is the current locale's time pattern with "tt" shown as "am/pm". Its
 * part is a hyperlink block around the document's default date. When that date is empty,
 * createPart first stores the current time in it, so later calls reuse the stored value.
 */
package app.document;

import app.render.DateTime;
import app.render.DateTimeHelper;
import app.render.NumberFormatter;

/**
 * Represents value type with time.
 */
public class TimeFormatValue extends FieldState {
    /**
     * Item title.
     */
    @Override
	public final String getTitle() {
        return NumberFormatter.currentLocale().timePattern.replace("tt", "am/pm");
    }

    /**
     * Creates the part for this value.
     * @return Created part.
     */
    @Override
    public final LoadResult createPart() {
        Object pattern = DateValue.DATE_PATTERN;
        Document2 document = this.state.context.getDocument();

        if (DateTime.areEqual(document.defaultLocale, DateTime.EMPTY)) {
            document.defaultLocale = DateTimeHelper.now();
        }

        DateValue dateTime = new DateValue(document.defaultLocale);
        return new HyperlinkBlock(this, dateTime);
    }
}
