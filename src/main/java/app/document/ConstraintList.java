/*
 * Keeps an ordered stack of BrushBase constraints for an Engine. Callers take size() as a mark,
 * push rules with add, addRule, addAll or the extent helpers, then call restore with the mark to
 * drop everything pushed since, which lets nested trial layouts undo their constraints in order.
 */
package app.document;

import java.util.ArrayList;
import app.render.MathUtil;
import app.render.StringUtils;

public final class ConstraintList {
   public Engine owner;
   public ArrayList<BrushBase> items;

   /**
    * Removes every item from index state to the end; a state equal to the current size leaves the
    * list as it is.
    */
   public final void restore(int state) {
      this.items.size();
      if(state != this.items.size()) {
         ArrayList<BrushBase> list = this.items;
         MathUtil.removeRange(list, state, list.size() - state);
         LayoutLogger logger = this.owner.logger;
         if(!logger.enabled) {
            StringUtils.format("Constraint state restored to ({0})", state - 1);
         }
      }

   }

   /**
    * Wraps the rule node stored under key 16 in the given node's graph; infinite values add
    * nothing, while NaN is not infinite and is added.
    */
   public final void addAvailableExtent(float value, LayoutNode4 sub) {
      MeasureValue node = sub.findRuleAt(16);
      if(!Float.isInfinite(value)) {
         this.add(new AvailableExtentChange(value, node));
      }

   }

   /**
    * Same as addAvailableExtent but for the node under key 61, still as an AvailableExtentChange.
    */
   public final void addMaxWidth(float value, LayoutNode4 sub) {
      MeasureValue node = sub.findRuleAt(61);
      if(!Float.isInfinite(value)) {
         this.add(new AvailableExtentChange(value, node));
      }

   }

   /**
    * The rule lands at index size minus one, which is the value restore needs to drop it and
    * everything after it.
    */
   public final void add(BrushBase rule) {
      MathUtil.add(this.items, rule);
      LayoutLogger logger = this.owner.logger;
      int idx = this.items.size() - 1;
      if(!logger.enabled) {
         String id = LayoutLogger.describe(rule.profile.getParent());
         String source = "";
         if(rule instanceof StrokeAction) {
            source = "Algorithm change";
         } else if(rule instanceof ListNumberingOp) {
            source = "Rule change";
         } else if(rule instanceof AvailableExtentChange) {
            source = "Available extent";
         } else if(rule instanceof LayerTask) {
            source = "Parent sync";
         } else if(rule instanceof DeferredFlush) {
            source = "Push to children";
         }

         String index = null;
         CurveProfile profile = rule.profile;
         Measurable measurable = null;
         Class<Measurable> cls = Measurable.class;
         if(cls.isInstance(profile)) {
            measurable = (Measurable)profile;
         }

         if(measurable != null) {
            index = LayoutLogger.formatRule(measurable.getAxis());
         } else {
            index = StringUtils.format("\'{0}\'", FormatUtil.formatType(profile.getType()));
         }

         StringUtils.format("({4}) {0}: {1} {2} = {3}", new Object[]{id, source, index, rule.size, Integer.valueOf(idx)});
      }

   }

   public ConstraintList(Engine owner) {
      this.owner = owner;
      this.items = new ArrayList<>();
   }

   public final void addAll(Iterable<BrushBase> rules) {
      for(BrushBase rule : rules) {
         this.add(rule);
      }

   }

   public final void addRule(float size, CurveProfile bs) {
      this.add(new StrokeAction(size, bs));
   }

   public final int size() {
      return this.items.size();
   }
}
