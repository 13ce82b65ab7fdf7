/*
 * Builds a field result from a document property whose name is the layout's first text argument.
 * The name is looked up in the builder reference first, and a hit there marks it built-in;
 * otherwise the secondary builder is tried. A missing name or an unknown property gives an
 * ErrorResult. Type 1 values become date text from locale patterns, type 2 a NumberValue, and
 * anything else its toString text.
 */
package app.document;

import app.render.NumberFormatter;

public class DocPropertyField extends FieldState {
   public static app.render.Regex hourPattern;
   public static app.render.Regex yearPattern;

   public DocPropertyField() {
   }

   public final String getPropertyName() {
      return this.getLayout().textOf(0);
   }

   @Override
   public final LoadResult createPart() {
      if (!app.render.StringUtil.hasText(this.getPropertyName())) {
         return new ErrorResult(this, "Error! No property name supplied.");
      } else {
         Document2 document = super.state.startNode.getDocument();
         DocumentProperty property = document.getBuilderRef().find(this.getPropertyName());
         // Decides the date format below: built-in properties show only the date, others add hours
         // and minutes.
         boolean isBuiltIn = property != null;
         if (!isBuiltIn) {
            property = document.secondaryBuilder.find(this.getPropertyName());
         }

         if (property == null) {
            return new ErrorResult(this, "Error! Unknown document property name.");
         } else {
            BoolValue value;
            int type = property.getType();
            if (type == 1) {
               property.getType();
               if (super.state.startNode.getDocument().getCellFormatStore() == null) {
                  throw null;
               }

               app.render.DateTime dateTimeObject = app.render.DateTimeHelper.toLocal(property.getDateValue());
               // Skips quoted literals and widens the year: one y becomes yy, two or more become
               // yyyy, so "M/d/yy" turns into "M/d/yyyy".
               String datePattern = yearPattern.replace(app.render.NumberFormatter.localeOrDefault(null).shortDatePattern, "$1yy$3$3");
               String dateFormat;
               if (isBuiltIn) {
                  dateFormat = dateTimeObject.format(datePattern);
               } else {
                  // Group 2 is the first unquoted h or H run, doubled if repeated: "h:mm:ss tt"
                  // gives "h", "HH:mm" gives "HH".
                  app.render.Result hourMatch = hourPattern.match(app.render.NumberFormatter.localeOrDefault(null).longTimePattern);
                  String hour;
                  if (hourMatch.success) {
                     hour = hourMatch.getGroups().get(2).value;
                  } else {
                     hour = "H";
                  }
                  String min = app.render.NumberFormatter.localeOrDefault(null).timeSeparator;

                  // Only a one-character separator is kept; anything else falls back to a colon.
                  if (min == null || min.length() != 1) {
                     min = ":";
                  }
                  // With "M/d/yyyy", "H" and ":" this gives "M/d/yyyy H':'mm", the separator
                  // quoted as a literal.
                  dateFormat = dateTimeObject.format(app.render.StringUtils.format("{0} {1}'{2}'mm", new Object[]{datePattern, hour, min}));
               }
               value = new app.document.NamedFont2(dateFormat);
            } else if (type == 2) {
               value = new app.document.NumberValue(property.getNumericValue());
            } else {
               value = new app.document.NamedFont2(property.toString());
            }

            return new HyperlinkBlock(this, value);
         }
      }
   }

   static {
      hourPattern = new app.render.Regex("\\A([^']*'[^']*')*?[^']*?((h|H)\\3?)", 0);
      yearPattern = new app.render.Regex("\\G(([^']*'[^']*')*?[^']*?)y(y?)y*", 0);
   }
}
