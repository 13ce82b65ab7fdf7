package app.document;

/**
 * Shapes take their style from one shared table keyed by the document's style key.
 */
public final class CodeTable extends DrawingShape {

   public static StyleTable table;


   public CodeTable(DrawingContext context) {
      super(context);
      // The static initializer fills the table when the class loads, before any instance is
      // constructed.
      this.style = table.get(context.document.styleKey);
   }

   static {
      // Keys come in groups of three within blocks of eight: 1–3, 9–11, 17–19, 25–27, 33–35 and
      // 41–43. Each group pairs 85%, 95% and a value of 25 with AUTO. Stroke, fill and the first
      // parser argument change per block.
      StyleTable styles = new StyleTable();
      table = styles;
      DrawingState state = new DrawingState(new StrokeSpec(12, null), new MarkupParserState(0, 0, Scale.fromPercent(85.0D)), null);
      styles.put(1, state);
      state = new DrawingState(new StrokeSpec(12, null), new MarkupParserState(0, 0, Scale.fromPercent(95.0D)), null);
      table.put(2, state);
      state = new DrawingState(new StrokeSpec(12, null), new MarkupParserState(0, Scale.AUTO, Scale.fromValue(25.0D)), null);
      table.put(3, state);
      state = new DrawingState(new StrokeSpec(12, null), new MarkupParserState(0, 0, Scale.fromPercent(85.0D)), new FillSpec(0));
      table.put(9, state);
      state = new DrawingState(new StrokeSpec(12, null), new MarkupParserState(0, 0, Scale.fromPercent(95.0D)), new FillSpec(0));
      table.put(10, state);
      state = new DrawingState(new StrokeSpec(12, null), new MarkupParserState(0, Scale.AUTO, Scale.fromValue(25.0D)), new FillSpec(0));
      table.put(11, state);
      state = new DrawingState(null, new MarkupParserState(2, 0, Scale.fromPercent(85.0D)), new FillSpec(1));
      table.put(17, state);
      state = new DrawingState(null, new MarkupParserState(2, 0, Scale.fromPercent(95.0D)), new FillSpec(1));
      table.put(18, state);
      state = new DrawingState(null, new MarkupParserState(2, Scale.AUTO, Scale.fromValue(25.0D)), new FillSpec(1));
      table.put(19, state);
      state = new DrawingState(null, new MarkupParserState(2, 0, Scale.fromPercent(85.0D)), new FillSpec(2));
      table.put(25, state);
      state = new DrawingState(null, new MarkupParserState(2, 0, Scale.fromPercent(95.0D)), new FillSpec(2));
      table.put(26, state);
      state = new DrawingState(null, new MarkupParserState(2, Scale.AUTO, Scale.fromValue(25.0D)), new FillSpec(2));
      table.put(27, state);
      state = new DrawingState(new StrokeSpec(0, null), new MarkupParserState(0, 0, Scale.fromPercent(85.0D)), null);
      table.put(33, state);
      state = new DrawingState(new StrokeSpec(0, null), new MarkupParserState(0, 0, Scale.fromPercent(95.0D)), null);
      table.put(34, state);
      state = new DrawingState(new StrokeSpec(Scale.AUTO, Scale.fromPercent(25.0D)), new MarkupParserState(0, Scale.AUTO, Scale.fromValue(25.0D)), null);
      table.put(35, state);
      state = new DrawingState(null, new MarkupParserState(2, 0, Scale.fromPercent(85.0D)), new FillSpec(2));
      table.put(41, state);
      // This entry leaves the scale null where its neighbours set one.
      state = new DrawingState(null, new MarkupParserState(2, 0, null), new FillSpec(2));
      table.put(42, state);
      state = new DrawingState(null, new MarkupParserState(2, Scale.AUTO, Scale.fromValue(25.0D)), new FillSpec(2));
      table.put(43, state);
   }
}
