/*
 * Builds one shared map from integer keys to shape styles when the class loads, and each new
 * instance takes its style from that map using the document style of the drawing state it is
 * given. The JVM finishes the static block before the first constructor runs, so the table is
 * always filled by the time resolve is called. Keys come in groups of three. Within each group the
 * markup scale is 85 percent, 95 percent, or an automatic second value with a fixed value of 25.
 * The groups differ only in stroke, fill and the first markup argument.
 */
package app.document;

public final class CodeTable extends BaseShape {

   /**
    * The field is shared by all instances and is publicly writable. Assigning another map changes
    * the style that every later constructor resolves.
    */
   public static ShapeStyleMap table;


   public CodeTable(DrawingState context) {
      super(context);
      // The document's style key selects the entry. Registered keys skip 4 to 8, 12 to 16 and so
      // on, so what happens for those keys depends on ShapeStyleMap.resolve.
      this.style = table.resolve(context.document.style);
   }

   static {
      // The first entry is registered through the local name and the rest through the field. Both
      // refer to the same map, because table is assigned on the line before.
      ShapeStyleMap styles = new ShapeStyleMap();
      table = styles;
      ShapeStyle state = new ShapeStyle(new StrokeSpec(12, null), new MarkupParserState(0, 0, Scale.fromPercent(85.0D)), null);
      styles.register(1, state);
      state = new ShapeStyle(new StrokeSpec(12, null), new MarkupParserState(0, 0, Scale.fromPercent(95.0D)), null);
      table.register(2, state);
      state = new ShapeStyle(new StrokeSpec(12, null), new MarkupParserState(0, Scale.AUTO, Scale.fromValue(25.0D)), null);
      table.register(3, state);
      state = new ShapeStyle(new StrokeSpec(12, null), new MarkupParserState(0, 0, Scale.fromPercent(85.0D)), new FillSpec(0));
      table.register(9, state);
      state = new ShapeStyle(new StrokeSpec(12, null), new MarkupParserState(0, 0, Scale.fromPercent(95.0D)), new FillSpec(0));
      table.register(10, state);
      state = new ShapeStyle(new StrokeSpec(12, null), new MarkupParserState(0, Scale.AUTO, Scale.fromValue(25.0D)), new FillSpec(0));
      table.register(11, state);
      state = new ShapeStyle(null, new MarkupParserState(2, 0, Scale.fromPercent(85.0D)), new FillSpec(1));
      table.register(17, state);
      state = new ShapeStyle(null, new MarkupParserState(2, 0, Scale.fromPercent(95.0D)), new FillSpec(1));
      table.register(18, state);
      state = new ShapeStyle(null, new MarkupParserState(2, Scale.AUTO, Scale.fromValue(25.0D)), new FillSpec(1));
      table.register(19, state);
      state = new ShapeStyle(null, new MarkupParserState(2, 0, Scale.fromPercent(85.0D)), new FillSpec(2));
      table.register(25, state);
      state = new ShapeStyle(null, new MarkupParserState(2, 0, Scale.fromPercent(95.0D)), new FillSpec(2));
      table.register(26, state);
      state = new ShapeStyle(null, new MarkupParserState(2, Scale.AUTO, Scale.fromValue(25.0D)), new FillSpec(2));
      table.register(27, state);
      state = new ShapeStyle(new StrokeSpec(0, null), new MarkupParserState(0, 0, Scale.fromPercent(85.0D)), null);
      table.register(33, state);
      state = new ShapeStyle(new StrokeSpec(0, null), new MarkupParserState(0, 0, Scale.fromPercent(95.0D)), null);
      table.register(34, state);
      // Unlike keys 33 and 34, which use StrokeSpec(0, null), key 35 gets a stroke with an
      // automatic first value and a 25 percent second value.
      state = new ShapeStyle(new StrokeSpec(Scale.AUTO, Scale.fromPercent(25.0D)), new MarkupParserState(0, Scale.AUTO, Scale.fromValue(25.0D)), null);
      table.register(35, state);
      state = new ShapeStyle(null, new MarkupParserState(2, 0, Scale.fromPercent(85.0D)), new FillSpec(2));
      table.register(41, state);
      // This entry sets the 95% scale of its group, like its neighbours.
      state = new ShapeStyle(null, new MarkupParserState(2, 0, Scale.fromPercent(95.0D)), new FillSpec(2));
      table.register(42, state);
      state = new ShapeStyle(null, new MarkupParserState(2, Scale.AUTO, Scale.fromValue(25.0D)), new FillSpec(2));
      table.register(43, state);
   }
}
