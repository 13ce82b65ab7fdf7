/*
 * Abstract layout node that settles size rules by trial layouts. Subclasses implement layout();
 * solveRules, testRule and applyRule push ListNumberingOp constraints onto the shared
 * context.constraints stack, run layout, restore the stack to an earlier size mark, and read
 * isRelaxed to judge a value. computeBounds turns packed position and size into absolute Bounds,
 * which buildSnapshot makes into a styled ChartHost that addEntry files in a BookmarkIndex.
 */
package app.document;

import java.util.ArrayList;
import app.render.Bounds;
import app.render.MathUtils;
import app.render.GraphicsUtils;
import app.render.IntSparseMap;
import app.render.MathUtil;
import app.render.StringLookup;
import app.render.StringUtils;
import app.util.CommonUtils;

public abstract class LayoutNode4 {
   public Engine context;

   public String label;

   public ConstraintGraph sub;

   public LayoutNode4 parent;

   public MeasureValue endRule;
   public MeasureValue startRule;

   public DataPoint endAnchor;
   public DataPoint startAnchor;

   public boolean fixedFlag;
   public boolean relaxedFlag;

   public ArrayList<DataPoint> anchors;

   /**
    * Each packs two floats: the low 32 bits hold x or width as float bits, and MathUtil helpers
    * read the high half.
    */
   public long packedPos;
   public long packedSize;

   public ImageData frame;

   public String id;

   public LayoutNode4(Engine context) {
      this.context = context;
      this.sub = new ConstraintGraph(this, context);
   }

   public abstract void layout();

   public void reset() {}

   public final MeasureValue findRuleAt(int key) {
      return this.sub.nodeMap.get(key);
   }

   /**
    * A null attr is ignored; otherwise it is appended to the list stored under the frame's type,
    * or under 0 without a frame, and that list is created on first use.
    */
   public final void addEntry(ChartHost attr, BookmarkIndex drawings) {
      if(attr != null) {
         ImageData frameData = this.frame;
         int elementId = 0;
         if(frameData != null) {
            elementId = frameData.type;
         }
         if(!(drawings.bookmarks.indexOfKey(elementId) >= 0)) {
            drawings.bookmarks.put(elementId, new ArrayList<>());
         }
         IntSparseMap map = drawings.bookmarks;
         Object object = map.defaultValue;
         int i = map.indexOfKey(elementId);
         ArrayList<ChartHost> entries;
         if(i >= 0) {
            entries = (ArrayList<ChartHost>) map.values[i];
         } else {
            entries = (ArrayList<ChartHost>) object;
         }
         MathUtil.add(entries, attr);
      }
   }

   /**
    * Returns null unless the width (float bits in the low 32 bits of packedSize) and
    * MathUtil.highBitsToFloat(packedSize) are both positive.
    */
   public final ChartHost buildSnapshot() {
      float width = Float.intBitsToFloat((int)this.packedSize);
      if(!(width <= 0.0F) && !(MathUtil.highBitsToFloat(this.packedSize) <= 0.0F)) {
         StyleResolver2 resolver = this.context.styleResolver;
         ImageData frameData = this.frame;
         Bounds computeBounds = this.computeBounds();
         if(resolver == null) {
            throw null;
         }
         ChartHost attr;
         if(computeBounds.isEmpty()) {
            attr = null;
         } else {
            // Each corner goes through GraphicsUtils.toAngleTicks; with a frame, the region is
            // then mapped through the frame's transform.
            Bounds bounds = Bounds.of(GraphicsUtils.toAngleTicks(computeBounds.minX), GraphicsUtils.toAngleTicks(computeBounds.minY), GraphicsUtils.toAngleTicks(computeBounds.maxX()), GraphicsUtils.toAngleTicks(computeBounds.maxY()));
            attr = new ChartHost(0);
            attr.owner = resolver.context.pageFrame;
            if(frameData != null) {
               attr.setRegion(StyleResolver2.mapBounds(bounds, frameData.transform));
               attr.style = StyleResolver2.buildDataLabel(frameData);
               ((PageElement) attr).shape = StyleResolver2.createLabel(frameData);
            }
         }
         DataPoint node = this.endAnchor;
         if(attr != null) {
            attr.drawing = node != null?node.ownerKey:null;
            this.context.styleResolver.applyStyle(attr, this.id, false);
         }
         return attr;
      }
      return null;
   }

   public void updateWith(BookmarkIndex drawings) {
      addEntry(this.buildSnapshot(), drawings);
   }

   /**
    * Paragraph nodes always answer with fixedFlag; other nodes use fixedFlag for profile types 22
    * and 27 and relaxedFlag otherwise, as set by the most recent layout.
    */
   public final boolean isRelaxed(CurveProfile b) {
      if(this instanceof ParagraphLayoutNode) {
         return this.fixedFlag;
      } else {
         return b.getType() != 22 && b.getType() != 27?this.relaxedFlag:this.fixedFlag;
      }
   }

   /**
    * Fetches or creates the graph nodes under keys 61 and 16, the same keys that
    * ConstraintList.addMaxWidth and addAvailableExtent look up through findRuleAt.
    */
   public void initRules() {
      ConstraintGraph graph = this.sub;
      this.startRule = graph.getOrCreateNode(61);
      this.endRule = graph.getOrCreateNode(16);
   }

   public final void solveRules() {
      // Restoring drops whatever the first layout pushed, so constraints2 equals the starting
      // mark.
      int constraints = this.context.constraints.size();
      this.layout();
      this.context.constraints.restore(constraints);
      int constraints2 = this.context.constraints.size();
      for(LayoutEntry2 entry : this.sub.extraLinks) {
         int type = entry.owner.getType();
         if(type != 22 && entry.owner.getType() != 27) {
            if(entry.style.valueType == 2 && (entry.owner.getType() == 61 || entry.owner.getType() == 16) && this instanceof ParagraphLayoutNode && !this.isRelaxed(entry.owner)) {
               float base = entry.owner.getRawValue();
               float target;
               if(!Double.isNaN(entry.y)) {
                  if(Double.isInfinite(entry.y)) {
                     target = 558.4472F;
                  } else {
                     target = (float)entry.y;
                  }
               } else if(!Double.isNaN(entry.x)) {
                  target = (float)entry.x * base;
               } else {
                  target = Float.NaN;
               }
               if(Float.isNaN(target)) {
                  continue;
               }

               // The range spans the current value and the target, capped at the maximum height:
               // base 100, target 40 and max height 80 give min 40, max 80.
               float min = Math.min(base, target);
               float max = Math.max(base, target);
               if(min > entry.owner.getMaxHeight()) {
                  continue;
               }
               if(max > entry.owner.getMaxHeight()) {
                  max = entry.owner.getMaxHeight();
               }

               this.context.logger.logRuleApplied(entry.style, min, max);
               // If min already relaxes the node it is applied directly; if max still does not,
               // max is applied with overflow set.
               if(this.testRule(entry.owner, min)) {
                  this.applyRule(entry, min, false);
                  continue;
               }
               if(!this.testRule(entry.owner, max)) {
                  this.applyRule(entry, max, true);
                  continue;
               }
               // Narrow the range by bisection
               while(max - min > 1.0F) {
                  float mid = (max + min) / 2.0F;
                  if(this.testRule(entry.owner, mid)) {
                     max = mid;
                  } else {
                     min = mid;
                  }
               }

               this.applyRule(entry, max, max > base);
            }
            continue;
         }

         if(this.isRelaxed(entry.owner)) {
            continue;
         }
         // The base is truncated to an int, and lower comes from entry.y through MathUtils.clamp
         // and an int cast. Nothing is done unless lower < upper.
         int upper = (int)entry.owner.getRawValue();
         int lower = (int)(float)MathUtils.clamp((float)entry.y, 0, 1);
         float lowerValue = lower;
         if(Float.isNaN(lowerValue) || lower >= upper) {
            continue;
         }
         this.context.logger.logRuleApplied(entry.style, lowerValue, upper);
         if(!this.testRule(entry.owner, lowerValue)) {
            this.applyRule(entry, lowerValue, false);
            continue;
         }
         // Narrow the range by bisection
         while(upper - lower > 1) {
            int mid = (upper + lower) / 2;
            if(this.testRule(entry.owner, (float)mid)) {
               lower = mid;
            } else {
               upper = mid;
            }
         }

         this.applyRule(entry, (float)lower, false);
      }
      // Rules from applyRule stay stacked while later entries are tested, so each search sees
      // earlier results; this restore removes all of them.
      this.context.constraints.restore(constraints2);
   }

   /**
    * Pushes the rule and lays out again without restoring; solveRules removes it at its end.
    */
   public final void applyRule(LayoutEntry2 entry, float v, boolean overflow) {
      this.context.constraints.add(new ListNumberingOp(v, entry.owner, overflow));
      this.layout();
      LayoutLogger logger = this.context.logger;
      if(!logger.enabled) {
         StringUtils.format("Rule on {0} calculated. Value set to {1}", LayoutLogger.formatRule(entry.style), v);
      }
   }

   /**
    * Runs one trial layout with v pushed for b, undoes the push and reports isRelaxed as that
    * layout left it; the node's layout state stays as the trial produced it.
    */
   public final boolean testRule(CurveProfile b, float v) {
      int constraints = this.context.constraints.size();
      this.context.constraints.add(new ListNumberingOp(v, b, false));
      this.layout();
      this.context.constraints.restore(constraints);
      return this.isRelaxed(b);
   }

   public void setSize(long size) {
   }

   public void setLookup(StringLookup<String> lookup) {
   }

   /**
    * Climbs the ancestors adding each parent's x from the low 32 bits, while y is read with
    * MathUtil.unpackY and recombined with the parent's packed position through
    * CommonUtils.offsetPacked.
    */
   public final Bounds computeBounds() {
      long pos = this.packedPos;
      for(LayoutNode4 parent = this.parent; parent != null; parent = parent.parent) {
         float x = Float.intBitsToFloat((int)pos);
         float sumX = Float.intBitsToFloat((int)parent.packedPos) + x;
         float y = MathUtil.unpackY(pos);
         pos = CommonUtils.offsetPacked(parent.packedPos, y, sumX);
      }

      return new Bounds(pos, this.packedSize);
   }
}
