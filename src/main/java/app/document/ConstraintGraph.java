/*
 * Stores one layout node's measure nodes by integer index, its measurable elements by a string key
 * built from each element's axis, and its scale and link constraints. It resolves them against the
 * constraint list that all callers share through the engine context. applyParentConstraints fills
 * that shared list with each element's ticks. solve then resets every node and element, applies
 * the root's constraints in a fixed order, clamps font values to their scale limits and relaxes
 * link constraints until they stop changing. propagateFactor walks link chains backwards from a
 * node and marks the nodes of cycles whose combined factor is below 1.
 */
package app.document;

import app.render.IndexedNodeMap;
import app.render.Settings;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the measure nodes, elements and constraints of one layout node and resolves them.
 */
public final class ConstraintGraph {
   public LayoutNode4 root;
   public IndexedNodeMap<MeasureValue> nodeMap;
   public Settings<Measurable> elementMap;
   public ArrayList<FontSize> scaleConstraints;
   public ArrayList<LinkConstraint> linkConstraints;
   public ArrayList<LayoutEntry2> extraLinks;
   /**
    * Engine whose constraints list is shared: collectElements reads it, applyParentConstraints
    * appends to it and solve applies entries from it.
    */
   public Engine context;

   public ConstraintGraph(LayoutNode4 root, Engine context) {
      this.root = root;
      this.context = context;
      this.nodeMap = new IndexedNodeMap(0);
      this.elementMap = new Settings();
      this.scaleConstraints = new ArrayList();
      this.linkConstraints = new ArrayList();
      this.extraLinks = new ArrayList();
   }

   /**
    * Joins kind, value type, text and index with dashes, so kind 2, type 1, text "w" and index 0
    * give "2-1-w-0"; elements whose axes give the same string use the same key in elementMap.
    */
   public static String buildKey(AttrKey key) {
      return StringUtils.format("{0}-{1}-{2}-{3}", key._kind, key.valueType, key.text, key.index);
   }

   /**
    * Always builds a new MeasureValue, then returns the map's entry for the index, so the result
    * is whatever the put left there, not necessarily the new object.
    */
   public final MeasureValue getOrCreateNode(int index) {
      this.nodeMap.put(index, new MeasureValue(index, this.root), false);
      return this.nodeMap.get(index);
   }

   /**
    * With filter true only elements of type 22 or 27 are considered, with false every other type,
    * so a type 22 element is skipped when filter is false; a boundary is kept only if it is
    * non-null and no constraint already in the shared list accepts it.
    */
   public final ArrayList<BrushBase> collectElements(boolean filter) {
      ArrayList<BrushBase> result = new ArrayList();

      for (Measurable element : (Iterable<Measurable>) (Iterable<?>) this.elementMap.values()) {
         int type = element.getType();
         boolean specialType = type == 22 || type == 27;
         if (filter == specialType) {
            LayerTask layer = element.computeBoundary();
            if (layer != null) {
               boolean conflict = false;

               for (BrushBase constraint : this.context.constraints.items) {
                  if (constraint.accepts(layer)) {
                     conflict = true;
                     break;
                  }
               }

               if (!conflict) {
                  result.add(layer);
               }
            }
         }
      }

      return result;
   }

   public final void addElement(Measurable element) {
      String keyStr = buildKey(element.getAxis());
      this.elementMap.put(keyStr, element, false);
   }

   /**
    * Depth-first search backwards along links: for the path's last node it follows each link whose
    * receiver is that node, appends the sender, recurses with the factor multiplied by the link's
    * factor, then removes the sender so the caller's path is unchanged on return.
    */
   public final void propagateFactor(ArrayList<CurveProfile> path, float factor) {
      CurveProfile start = path.get(0);
      CurveProfile end = (CurveProfile) CommonUtils.fromEnd(path, 1);
      // A one-node path is the starting call, where start and end are trivially equal, so the
      // cycle checks are skipped.
      if (path.size() != 1) {
         // Returning to the start closes a cycle: links A from B at 0.5 and B from A at 1 give
         // path A, B, A with factor 0.5, so every node on it is marked present.
         if (end == start) {
            if (factor < 1.0F) {
               for (CurveProfile node : path) {
                  node.markPresent(true);
               }
            }
            return;
         }

         int i = 1;

         // Stops when the end node already sits at an inner position (indices 1 through size minus
         // 3), so a cycle that does not pass through the start is not followed forever.
         while (i < path.size() - 2) {
            if (path.get(i) == end) {
               return;
            }

            i++;
         }
      }

      ArrayList<LinkConstraint> candidates = new ArrayList();

      for (LinkConstraint constraint : this.linkConstraints) {
         if (constraint.receiver == end) {
            candidates.add(constraint);
         }
      }

      Iterator<LinkConstraint> candidateIterator = candidates.iterator();

      while (candidateIterator.hasNext()) {
         LinkConstraint candidate = candidateIterator.next();
         path.add(candidate.sender);
         path.size();
         this.propagateFactor(path, factor * candidate.factor);
         path.remove(path.size() - 1);
      }
   }

   /**
    * Ticks of non-container elements are appended before those of containers, and solve applies
    * matching entries in list order, so this order carries into solving.
    */
   public final void applyParentConstraints() {
      if (!this.root.context.logger.enabled) {
         StringUtils.format("{0}: Applying parent constraints to children", LayoutLogger.describe(this.root));
      }

      // Non-containers are handled before containers
      for (Measurable el : (Iterable<Measurable>) (Iterable<?>) this.elementMap.values()) {
         if (!el.isContainer()) {
            this.context.constraints.addAll(el.createTicks());
         }
      }

      for (Measurable el : (Iterable<Measurable>) (Iterable<?>) this.elementMap.values()) {
         if (el.isContainer()) {
            this.context.constraints.addAll(el.createTicks());
         }
      }
   }

   /**
    * Resets every node and element first so values from an earlier solve do not carry over into
    * this one.
    */
   public final void solve() {
      for (CurveProfile node : (Iterable<CurveProfile>) (Iterable<?>) this.nodeMap.values()) {
         node.reset();
      }

      for (Measurable element : (Iterable<Measurable>) (Iterable<?>) this.elementMap.values()) {
         element.reset();
      }

      for (BrushBase node : this.context.constraints.items) {
         // Extent changes are held back here and applied afterwards, those on the start rule
         // before those on the end rule.
         if (node.profile.getParent() == this.root && !(node instanceof AvailableExtentChange)) {
            node.apply();
         }
      }

      for (BrushBase node : this.context.constraints.items) {
         if (node.profile == this.root.startRule && node instanceof AvailableExtentChange) {
            node.apply();
         }
      }

      for (BrushBase node : this.context.constraints.items) {
         if (node.profile == this.root.endRule && node instanceof AvailableExtentChange) {
            node.apply();
         }
      }

      Iterator<FontSize> scaleIterator = this.scaleConstraints.iterator();

      while (scaleIterator.hasNext()) {
         FontSize scale = scaleIterator.next();
         // An infinite limit never clamps; otherwise a larger magnitude is replaced by the limit
         // itself, so size 12 turns -14 into 12 and the sign is lost.
         boolean satisfied = Float.isInfinite(scale.size) || Math.abs(scale.font.getValue()) <= Math.abs(scale.size);
         if (!satisfied) {
            scale.font.setValue(scale.size);
         }
      }

      // Repeat until no link changes a node, at most one pass more than there are links
      int pass = 0;

      while (true) {
         boolean stable = true;

         for (LinkConstraint link : this.linkConstraints) {
            // Sender 10, factor 0.5 and receiver 8 fail this test because 8 exceeds 5, so the
            // receiver is set to 5; a non-infinite sender with an infinite receiver never
            // satisfies it.
            boolean satisfied = Float.isInfinite(link.measure(link.sender))
               || !Float.isInfinite(link.measure(link.receiver))
                  && Math.abs(link.measure(link.receiver)) <= Math.abs(link.measure(link.sender) * link.factor);
            if (!satisfied) {
               if (link.copyValue) {
                  link.receiver.setValue(link.sender.getValue() * link.factor);
               } else {
                  link.receiver.assignValue(link.sender.getRawValue() * link.factor);
               }

               // The hidden flag is only ever set here; reset clears it.
               if (link.sender.isHidden()) {
                  link.receiver.setHidden(true);
               }

               stable = false;
            }
         }

         if (stable) {
            break;
         }

         // A change can break a link that was checked earlier in the pass, so all links are
         // checked again; reaching the cap leaves the last values in place without an error.
         pass++;
         if (pass <= this.linkConstraints.size()) {
            continue;
         }

         break;
      }
   }

   public final MeasureValue findNode(int index) {
      return this.nodeMap.get(index);
   }
}
