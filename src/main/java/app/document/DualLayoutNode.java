/*
 * Lays out a formula part made of a left box, a right box and a connector that carries its own top
 * and bottom boxes. Children passed to addChild are routed by their environment's style code into
 * the top, bottom or left box, while the constructor adds the part boxes through super.addChild so
 * they skip that routing. measureChildren renders top, bottom and left first. It then uses their
 * bounds and axis heights to set the connector's axis height and spacing, and only then renders
 * the connector and runs the base measurement.
 */
package app.document;

import app.render.MathUtils;

public final class DualLayoutNode extends FormulaBox {
   public FormulaBox leftNode;
   public FormulaBox rightNode;
   public LimitsBase connector;
   public FormulaBox topNode;
   public FormulaBox bottomNode;
   /**
    * Factor from the font metrics that multiplies metric width and height in scaledWidth and
    * scaledHeight; it is also the second factor given to scaleBy.
    */
   public float scale;
   /**
    * Second factor from the font metrics, passed first to scaleBy on the top and bottom boxes in
    * field layout.
    */
   public float spacing;

   @Override
   public final boolean allowsBreak() {
      return true;
   }

   public DualLayoutNode(OptionsHolder options, BlockNode node) {
      super(options, node);
      // Style code 26 on the environment puts the connector ahead of left and right in child
      // order; otherwise it is added last.
      boolean connectorFirst = node.environment.getStyleCode() == 26;
      this.leftNode = new FormulaBox(options, node);
      this.rightNode = new FormulaBox(options, node);
      this.connector = new LimitsBase(options, node);
      this.topNode = new FormulaBox(options, node);
      this.bottomNode = new FormulaBox(options, node);
      this.connector.attach(this.bottomNode, 2);
      this.connector.attach(this.topNode, 2);
      this.scale = WordMlWriter.computeLinearScale(this.getFontMetrics());
      this.spacing = WordMlWriter.computeGammaScale(this.getFontMetrics());
      if (connectorFirst) {
         // super.addChild is used because this class's own addChild would route the box into
         // leftNode.
         super.addChild(this.connector);
      }

      super.addChild(this.leftNode);
      super.addChild(this.rightNode);
      if (!connectorFirst) {
         super.addChild(this.connector);
      }
   }

   @Override
   public final void layoutChildren() {
      super.layoutChildren();
      // Inset is 1% of the font size, e.g. 0.2 at size 20, given as the third bound adjustment.
      float inset = this.getFontSize() * 0.01F;
      WordMlWriter.adjustBounds(this, 0.0F, 0.0F, inset, 0.0F);
      // In display mode 0 the whole box shifts by topMargin and the axis height rises by the same
      // amount, matching the spacer measureChildren adds in that mode.
      if (DocPartInfo.settings.getDisplayMode() == 0) {
         WordMlWriter.offsetWithBounds(this, 0.0F, this.topMargin());
         this.axisHeight = this.getAxisHeight() + this.topMargin();
      }
   }

   @Override
   public final void addChild(FormulaBox child) {
      // Style 24 goes to the top box and 25 to the bottom box; anything else goes to the left box,
      // so this method never feeds the right box.
      int styleCode = child.sourceNode.environment.getStyleCode();
      FormulaBox target;
      switch (styleCode) {
         case 24:
            target = this.topNode;
            break;
         case 25:
            target = this.bottomNode;
            break;
         default:
            target = this.leftNode;
      }

      target.addChild(child);
   }

   public final boolean isStacked() {
      // Stacked means the left box's top bound is less than the font advance.
      return this.leftNode.bounds.top < this.getFontMetrics().getAdvance();
   }

   public final boolean isFieldLayout() {
      // With visible field text, ancestors with codes 12 or 11 also rule out field layout;
      // otherwise only codes 24 and 25 do.
      return WordMlWriter.hasVisibleFieldText(this.sourceNode)
         ? this.hasNoMatchingAncestor(12, 11, 24, 25)
         : this.hasNoMatchingAncestor(24, 25);
   }

   @Override
   public final void measureChildren() {
      // Top and bottom render before left so their bounds are ready for the connector placement
      // below; in display mode 0 the right box also gets a spacer sized from the font metrics
      // minus topMargin.
      this.topNode.render();
      this.bottomNode.render();
      if (DocPartInfo.settings.getDisplayMode() == 0) {
         this.addSpacer(this.rightNode, this.getFontMetrics().getAdvance() - this.topMargin(), this.getFontMetrics().getWidth() / 2.0F + this.getFontMetrics().getBaseline() - this.topMargin());
      }

      this.leftNode.render();
      if (this.isFieldLayout()) {
         this.topNode.scaleBy(this.spacing, this.scale);
         this.bottomNode.scaleBy(this.spacing, this.scale);
      }

      // Three cases follow: only the bottom is valid, only the top is valid, and the rest, which
      // covers both valid and neither valid.
      boolean bottomValid = MathUtils.isValid(this.bottomNode.bounds.top);
      boolean topValid = MathUtils.isValid(this.topNode.bounds.top);
      if (bottomValid && !topValid) {
         float bottomLimit = this.bottomNode.getFontMetrics().getAdvance() * this.scale;
         float axis;
         // A bottom box taller than its scaled advance, whose top minus axis exceeds the left
         // box's, sets the axis 13.8% of font size below its top (2.76 at size 20).
         if (this.bottomNode.bounds.top > bottomLimit
            && this.bottomNode.bounds.top - this.bottomNode.getAxisHeight() > this.leftNode.bounds.top - this.leftNode.getAxisHeight()) {
            float drop = this.getFontSize() * 0.138F;
            axis = this.bottomNode.bounds.top - drop;
         } else if (this.isFieldLayout()) {
            // The shift adds 4.5% of font size when an enclosing node with code 11 exists, plus
            // the 3% band from offsetFor.
            float shift = (this.findEnclosingNode(11) != null ? 0.045F : 0.0F) * this.getFontSize() + this.offsetFor(this.bottomNode);
            float base = this.isStacked() ? this.scaledWidth() / 2.0F : this.leftNode.getAxisHeight() + this.scaledHeight() / 2.0F;
            axis = this.bottomNode.getAxisHeight() - shift + base;
         } else {
            float offset = this.bottomNode.getAxisHeight();
            offset += this.scaledWidth() / 2.0F;
            axis = offset + this.scaledHeight();
         }

         this.connector.axisHeight = axis;
      } else if (topValid && !bottomValid) {
         // The connector axis starts at the left box's axis; a top box whose axis height exceeds
         // both half the metric width and the left axis resets it to 0 and leaves spacing
         // untouched.
         this.connector.axisHeight = this.leftNode.getAxisHeight();
         if (this.topNode.getAxisHeight() > Math.max(this.getFontMetrics().getWidth() / 2.0F, this.leftNode.getAxisHeight())) {
            this.connector.axisHeight = 0.0F;
         } else {
            float gap;
            if (this.isFieldLayout()) {
               float adjust = 0.0F;
               // adjust is nonzero only when the top axis lies above half the scaled width and
               // below 0.875 of it; it is then half the scaled height when stacked and a quarter
               // otherwise.
               if (this.topNode.getAxisHeight() > this.scaledWidth() * 0.5F && MathUtils.isBelow(this.topNode.getAxisHeight(), this.scaledWidth() * 0.875F)) {
                  adjust = this.isStacked() ? this.scaledHeight() / 2.0F : this.scaledHeight() / 4.0F;
               }

               float topExtent = this.topNode.getAxisHeight() + this.scaledWidth() / 2.0F;
               float extent = topExtent + this.scaledHeight() / 2.0F;
               float overlap = extent - adjust - this.getFontMetrics().getHeight();
               float computedGap;
               if (this.isStacked()) {
                  computedGap = this.leftNode.getAxisHeight() + this.getFontMetrics().getWidth() / 2.0F - overlap;
                  computedGap += this.scaledHeight() / 4.0F;
               } else {
                  computedGap = this.leftNode.bounds.top - overlap;
               }

               gap = computedGap;
            } else {
               gap = this.leftNode.bounds.top / 2.0F;
            }

            this.connector.spacing = gap;
         }
      } else {
         float bottomExtent;
         float axis;
         // A tall top box gets a fixed spacing of 11% of font size (2.2 at size 20), and the axis
         // aligns with the bottom box's top.
         if (this.topNode.getAxisHeight() > Math.max(this.getFontMetrics().getWidth() / 2.0F, this.leftNode.getAxisHeight())) {
            float gapValue = this.getFontSize() * 0.11F;
            this.connector.spacing = gapValue;
            axis = this.bottomNode.bounds.top;
         } else {
            float bottomOffset = this.offsetFor(this.bottomNode);
            float topOffset = this.offsetFor(this.topNode);
            bottomExtent = this.bottomNode.getAxisHeight();
            bottomExtent += this.scaledHeight() / 2.0F;
            bottomExtent -= bottomOffset;
            float topExtent = this.topNode.getAxisHeight();
            topExtent += this.scaledWidth() / 2.0F;
            float gap;
            if (this.isStacked()) {
               gap = this.getFontMetrics().getWidth() / 2.0F + this.getFontMetrics().getHeight() - topExtent;
            } else {
               gap = this.leftNode.bounds.top - this.bottomNode.bounds.top + bottomExtent - topExtent;
               gap += this.scaledWidth() / 4.0F;
               gap += topOffset;
            }

            this.connector.spacing = gap;
            // Spacing is floored at 6.55% of font size, e.g. 1.31 at size 20, so a negative
            // computed gap never reaches the connector.
            this.connector.spacing = Math.max(this.connector.spacing, this.getFontSize() * 0.0655F);
            if (this.isStacked()) {
               axis = this.bottomNode.bounds.top;
            } else {
               axis = bottomExtent + this.leftNode.getAxisHeight();
            }
         }

         this.connector.axisHeight = axis;
      }

      // The connector renders only after both its axisHeight and spacing have been set above.
      this.connector.render();
      super.measureChildren();
   }

   /**
    * Returns 3% of font size when the box's axis height lies strictly between a quarter of the
    * scaled width and the full scaled width, and 0 otherwise; e.g. at size 20 with scaled width 8,
    * axis 5 gives 0.6 and axis 1 gives 0.
    */
   public final float offsetFor(FormulaBox box) {
      float factor = 0.0F;
      if (box.getAxisHeight() < this.scaledWidth() && box.getAxisHeight() > this.scaledWidth() / 4.0F) {
         factor = 0.03F;
      }

      return this.getFontSize() * factor;
   }

   public final float scaledHeight() {
      return this.scale * this.getFontMetrics().getHeight();
   }

   public final float scaledWidth() {
      return this.scale * this.getFontMetrics().getWidth();
   }

   /**
    * 7.5% of font size, e.g. 1.5 at size 20; the spacer in measureChildren and the display-mode
    * shift in layoutChildren both use it.
    */
   public final float topMargin() {
      return this.getFontSize() * 0.075F;
   }
}
