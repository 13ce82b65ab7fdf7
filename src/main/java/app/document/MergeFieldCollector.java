/*
 * A visitor that collects merge candidates from placeholder fields of type 33554432 into six
 * buckets and later moves them into matching placeholders under the root. visitField picks a
 * bucket from the document's mirrored option, the sign of the offset and the primary flag. When
 * the visit reaches the root document or the end of the root group, applyMergeFields runs: each
 * direct placeholder child of the root whose type equals a bucket key receives the first child of
 * each candidate's container, sorted into original order. Transformed placements are wrapped in a
 * Builder that carries the combined transform from the anchor up to the root. Each candidate's
 * container is detached from its parent.
 */
package app.document;

import app.render.Builder;
import app.render.Container;
import app.render.DocumentNode;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.PaintFactory;
import app.render.PlaceholderNode;
import app.render.Transformable;
import app.render.Visitable;
import app.render.Visitor4;
import java.util.ArrayList;
import java.util.HashMap;

public final class MergeFieldCollector  extends Visitor4 {

   /**
    * The keys are the six values created in the constructor. visitField fills the lists and
    * applyMergeFields empties them.
    */
   public HashMap<Integer,ArrayList<MergeCandidate>> buckets;
   public Container root;

   @Override
   public final boolean visitField(final PlaceholderNode field) {
      // Fields of any other type are passed over by returning true.
      if (field.type != 33554432) {
         return true;
      }
      final MergeCandidate candidate = field.data instanceof MergeCandidate ? (MergeCandidate) field.data : null;
      boolean found;
      // Data that is not a MergeCandidate, or a candidate whose context is inactive, is not
      // collected.
      if (candidate == null || !candidate.context.isActive()) {
         found = false;
      } else {
         // the bucket depends on the document option, the offset sign and the primary flag
         final int group = candidate.context.owner.getOptions().isMirrored()
               ? candidate.getOffset() < 0 ? 4194304 : candidate.isPrimary() ? 8388608 : 16777216
               : candidate.getOffset() < 0 ? 524288 : candidate.isPrimary() ? 1048576 : 2097152;
         // For example, a candidate with offset -1 in a document that is not mirrored goes to
         // 524288.
         MathUtil.addItem(buckets.get(group), candidate);
         found = true;
      }
      // The method returns false once a candidate has been collected and true otherwise.
      return !found;
   }

   /**
    * Walks from node up to the root and combines the transforms root-first, leaving out the root's
    * own transform. It returns null when no ancestor has one. The node must have root among its
    * ancestors, because reaching root is the only point where the recursion stops.
    */
   public final Matrix2 collectChain(final Container node) {
      if (node == root) {
         return null;
      }
      final Matrix2 parent = collectChain(node.parent);
      final Transformable shader = node instanceof Transformable ? (Transformable) node : null;
      if (shader == null) {
         return parent;
      }
      final Matrix2 matrix = shader.getTransform();
      if (matrix == null) {
         return parent;
      }
      if (parent == null) {
         return matrix;
      }
      // The parent's matrix is copied before multiplying, so the matrix returned by an ancestor's
      // getTransform is not changed.
      final Matrix2 combined = parent.copy();
      combined.multiply(matrix);
      return combined;
   }


   public final void applyMergeFields(final Container parent) {
      // Only the direct children of parent are examined. Placeholders nested deeper are not
      // filled.
      for(int i = 0; i < parent.getCount(); i++) {
         final Object child = parent.getChild(i);
         final PlaceholderNode field = child instanceof PlaceholderNode ? (PlaceholderNode) child : null;
         if (field == null) {
            continue;
         }
         final Integer type = field.type;
         // Types that have no bucket, or whose bucket is empty, leave the placeholder unchanged.
         final ArrayList<MergeCandidate> candidates = type != null && buckets.containsKey(type) ? buckets.get(type) : null;
         if (candidates == null || candidates.size() <= 0) {
            continue;
         }
         // Candidates are sorted before the replacements are built, so the content follows the
         // original order rather than the visit order.
         IndexComparator.sortByOriginalOrder(candidates);
         final ArrayList<Visitable> replacements = new ArrayList<Visitable>();
         for (MergeCandidate candidate: candidates) {
            candidate.container.getCount();
            // Only the first child of the candidate's container is used as content.
            Visitable intrinsic = (Visitable) candidate.container.getChild(0);
            if (candidate.getPlacement().isTransformed()) {
               final Container shaderNode = candidate.anchor.parent;
               final Matrix2 transform = collectChain(shaderNode);
               // The transform is applied only when it exists and is not the identity. Otherwise
               // the first child is used without a wrapper.
               if (transform != null && !transform.isIdentity()) {
                  final Builder overlayNode = new Builder();
                  overlayNode.transform = transform;
                  overlayNode.addChild(intrinsic);
                  final ArrayList extras = candidate.extras;
                  if (extras != null) {
                     // Unwrapped extras sit beside the content under the same transform. Wrapped
                     // extras get their own Builder, clipped to the candidate's bounds as mapped
                     // by the anchor's transform.
                     if (!candidate.wrapped) {
                        overlayNode.addAll(extras);
                     }
                     else {
                        final Builder explosion = new Builder();
                        explosion.transform = new Matrix2();
                        final Visitable anchor = candidate.anchor;
                        final Transformable shader = anchor instanceof Transformable ? (Transformable) anchor : null;
                        // In the wrapped case the anchor is cast to Transformable, so it must be
                        // one and its transform must not be null.
                        final PaintFactory clip = PaintFactory.fromRect(candidate.bounds);
                        clip.transform(shader.getTransform());
                        explosion.clip = clip;
                        explosion.addAll(candidate.extras);
                        overlayNode.addChild(explosion);
                     }
                  }
                  intrinsic = overlayNode;
               }
            }
            // detach the candidate's container from its parent
            final Visitable detached = candidate.container;
            // Detaching removes the container from its parent's list and clears its back link, so
            // the content no longer has two parents.
            final int index = detached.parent.indexOf(detached);
            detached.parent.removeAt(index);
            detached.parent = null;
            replacements.add(intrinsic);
            replacements.size();
         }
         // The bucket is cleared so that a later call does not insert the same candidates again.
         candidates.clear();
         field.setContent(replacements);
      }
   }

  @Override
  public final void visitDocument(final DocumentNode document) {
      // Merging happens only when the visitor reaches the root it was built with.
      if (document == root) {
         applyMergeFields(document);
      }
   }

  @Override
  public final void visitGroupEnd(final Builder header) {
      if (header == root) {
         applyMergeFields(header);
      }
   }

   /**
    * Creating all six buckets here lets visitField add to them without checking for a missing key.
    */
   public MergeFieldCollector(final Container document) {
      MathUtil.putUnique(buckets = new HashMap<>(), 524288, new ArrayList<>());
      MathUtil.putUnique(buckets, 1048576, new ArrayList<>());
      MathUtil.putUnique(buckets, 2097152, new ArrayList<>());
      MathUtil.putUnique(buckets, 4194304, new ArrayList<>());
      MathUtil.putUnique(buckets, 8388608, new ArrayList<>());
      MathUtil.putUnique(buckets, 16777216, new ArrayList<>());
      root = document;
   }
}
