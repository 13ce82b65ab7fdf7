/*
 * Lays out a delimited math expression: a body box between an opening box and a closing box, with
 * a separator text run between body items. measureChildren drives the work. It stretches the
 * separators, renders the body, then fills both delimiter boxes either with a sized glyph from a
 * paren, bracket or brace table or with a stretched text character, before the base measurement
 * runs. The characters come from resource keys 15180, 15190 and 15200, and the height to match is
 * cached in maxHeight.
 */
package app.document;

import app.render.Bounds;
import app.render.IdMapping;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PathNode;
import java.util.ArrayList;

public final class MathDelimiter extends FormulaBox
   {
   /**
    * The six codes that buildDelimiter maps to paren, bracket and brace tables; any other
    * character goes straight to a text delimiter.
    */
   public static char[] DELIMITERS = {(char)40, (char)41, (char)91, (char)93,
         (char)123, (char)125};
   public ArrayList<TextRun> separators = new ArrayList<>();
   public FormulaBox body;
   public FormulaBox openBox;
   public FormulaBox closeBox;
   /**
    * NaN marks the height as not yet computed; maxPartHeight fills it on its first call and
    * returns the cached value afterward.
    */
   public float maxHeight = Float.NaN;
   public DelimiterProperties resources = (DelimiterProperties)sourceNode.environment;

   public MathDelimiter(OptionsHolder options, BlockNode node)
      {
      super(options, node);
      this.body = new FormulaBox(options, node);
      this.openBox = new FormulaBox(options, node);
      this.closeBox = new FormulaBox(options, node);
      // super.addChild is used because this class's addChild routes children into body, and the
      // calls fix the order openBox, body, closeBox.
      super.addChild(this.openBox);
      super.addChild(this.body);
      super.addChild(this.closeBox);
      }

   /**
    * Scales the box vertically to the target height and centres its axis, so a box 10 high
    * stretched to 30 gets factor 3 and axis 15. Null boxes and zero heights are left as they are.
    */
   public static void stretchToHeight(float height, FormulaBox box)
      {
      if(box == null || MathUtils.isZero(height))
         return;
      box.stretch(1, height / box.bounds.height);
      box.axisHeight = height / 2;
      }

   public final char delimiterChar(boolean opening)
      {
      return opening ? (Character)this.resources.getValue(15180) : (Character)this
            .resources.getValue(15190);
      }

   public final void buildDelimiter(boolean opening)
      {
      char c = this.delimiterChar(opening);
      FormulaBox box = opening ? this.openBox : this.closeBox;
      if(!MathTables.contains(MathDelimiter.DELIMITERS, c))
         {
         this.addTextDelimiter(opening);
         return;
         }

      int size = 0;
      float bodyHeight = this.body.bounds.height;
      float threshold = this.getFontMetrics().getThreshold();
      // Below the font threshold, size stays 0, which later forces the text fallback.
      if(!(bodyHeight < threshold))
         {
         // the size variant grows with how far the content exceeds the unit height
         char first = (Character)this.resources.getValue(15180);
         boolean firstIsParen = first == 40 || first == 41;
         float factor = firstIsParen ? 2.05F : 2.07F;
         // Compares maxPartHeight with multiples of the unit height. With a unit height of 10 and
         // a part height of 27, 27 exceeds 26 but not 29, so size is 5. Paren delimiters use 2.05
         // instead of 2.07 for the step to size 4.
         size = this.maxPartHeight() > 3.5F * this.getFontMetrics().getUnitHeight() ? 7 :
            this.maxPartHeight() > 2.9F * this.getFontMetrics().getUnitHeight() ? 6 : this
            .maxPartHeight() > 2.6F * this.getFontMetrics().getUnitHeight() ? 5 : this
            .maxPartHeight() > factor * this.getFontMetrics().getUnitHeight() ? 4 : this.maxPartHeight() > 1.88F * this
            .getFontMetrics().getUnitHeight() ? 3 : this.maxPartHeight() > 1.25F * this.getFontMetrics().getUnitHeight() ? 2
            : this.maxPartHeight() > this.getFontMetrics().getUnitHeight() ? 1 : 0;
         }

      IdMapping table;
      switch (c)
         {
         case 40:
            table = MathTables.parenTable();
            break;

         case 41:
            table = MathTables.parenTable();
            MathTables.mirror(table);
            break;

         case 91:
            table = MathTables.bracketTable();
            break;

         case 93:
            table = MathTables.bracketTable();
            MathTables.mirror(table);
            break;

         case 123:
            table = MathTables.braceTable();
            break;

         case 125:
            table = MathTables.braceTable();
            MathTables.mirror(table);
            break;

         default:
            table = MathTables.braceTable();
            MathTables.mirror(table);
            break;
         }

      int glyph = table.get(size);
      // A size with no glyph in the table, or size 0, falls back to a text character.
      if(IdMapping.isInvalid(glyph) || size == 0)
         {
         this.addTextDelimiter(opening);
         return;
         }

      PathNode path = this.buildSymbol(glyph, this.getFontMetrics().size);
      // Above four unit heights, the glyph is scaled to maxPartHeight less four shifts and moved
      // down by one shift of 0.04 em; with an em of 20, the shift is 0.8 and the target height is
      // maxPartHeight minus 3.2.
      boolean tall = this.maxPartHeight() > 4.0F * this.getFontMetrics().getUnitHeight();
      float shift = 0.0F;
      if(tall)
         {
         shift = 0.04F * fontInfo.getEmSize();
         }

      if(tall)
         {
         Bounds scaledBounds = this.context.getRenderer().measure(path);
         Matrix2 scaleMatrix = new Matrix2();
         scaleMatrix.scale(1.0F, (this
               .maxPartHeight() - 4.0F * (0.04F * fontInfo.getEmSize())) / scaledBounds.height);
         path.sourceData.transform(scaleMatrix);
         }

      Bounds glyphBounds = this.context.getRenderer().measure(path);
      float outerPad = fontInfo.getEmSize();
      boolean outerBrace = c == 123 || c == 125;
      boolean outerParen = c == 40 || c == 41;
      // The outer side gets the larger pad and the side facing the body the smaller one, so with
      // an em of 20 an opening paren gets 0.9 on the left and 0.14 on the right.
      outerPad *= (float)(outerBrace ? 0.025D : outerParen ? 0.045D : 0.055D);
      boolean innerBrace = c == 123 || c == 125;
      float innerPad = fontInfo.getEmSize();
      innerPad *= (float)(innerBrace ? 0.014D : 0.007D);
      float leftPad = opening ? outerPad : innerPad;
      float rightPad = opening ? innerPad : outerPad;
      Matrix2 shiftMatrix = new Matrix2();
      shiftMatrix.translate(-glyphBounds.x + leftPad, -glyphBounds.y + shift);
      path.sourceData.transform(shiftMatrix);
      float axis = glyphBounds.height / 2 + shift;
      box.axisHeight = axis;
      float height = glyphBounds.height;
      float width = glyphBounds.width + rightPad + leftPad;
      box.bounds = new Bounds(0.0F, 0.0F, width, height);
      box.graphics.add(path);
      box.dirty = false;
      }

   public final void addTextDelimiter(boolean opening)
      {
      char c = this.delimiterChar(opening);
      FormulaBox box = opening ? this.openBox : this.closeBox;
      box.addChild(new TextRun(this.context, Character.toString(c),
                  this.getMathStyle()));
      box.render();
      if(!MathUtils.isClose(this.body
            .bounds.height, this.getFontMetrics().getUnitHeight()) && resources
            .isStretchEnabled())
         {
         stretchToHeight(this.maxPartHeight(), box);
         }
      }

   public final float maxPartHeight()
      {
      if(Float.isNaN(this.maxHeight))
         {
         float f = 0.0F;
         for(FormulaBox child : this.body.children)
            {
            child.render();
            // Takes twice the larger extent above or below the axis so that a centred delimiter
            // covers both sides: a child 10 high with axis 4 gives 12. An empty body gives 0.
            f = Math.max(f, 2 * Math.max(child
                  .getAxisHeight(), child.bounds.height - child.getAxisHeight()));
            }

         this.maxHeight = f;
         }

      return this.maxHeight;
      }

   @Override
   public final void addChild(FormulaBox child)
      {
      // Every child after the first is preceded by a separator, so three children get two
      // separators, and the list lets measureChildren stretch them later.
      if(this.body.children.size() > 0)
         {
         TextRun separator = new TextRun(this.context, Character.toString((Character)this
               .resources.getValue(15200)), this.getMathStyle());
         MathUtil.addItem(this.separators, separator);
         this.body.addChild(separator);
         }

      this.body.addChild(child);
      }

   @Override
   public final void layoutChildren()
      {
      super.layoutChildren();
      if(owner.info.getLayoutMode() == 0)
         {
         WordMlWriter.adjustLine(this);
         }
      }

   @Override
   public final void measureChildren()
      {
      if(this.body.children.size() > 0)
         {
         for(TextRun separator : this.separators)
            {
            stretchToHeight(this.maxPartHeight(), separator);
            }
         }

      // The body is rendered before the delimiters because both delimiter paths read
      // body.bounds.height.
      this.body.render();
      boolean hasMathFont = ((FontFactory)this.getFontSource()).findFont("Cambria Math", 0) != null;
      // Glyph delimiters need the named math font, non-italic math and stretching enabled;
      // otherwise both sides become text.
      boolean useGlyphs = hasMathFont && !this.isItalicMath() && resources.isStretchEnabled();
      if(!useGlyphs)
         {
         this.addTextDelimiter(true);
         this.addTextDelimiter(false);
         }
      else
         {
         this.buildDelimiter(true);
         this.buildDelimiter(false);
         }

      super.measureChildren();
      }
   }
