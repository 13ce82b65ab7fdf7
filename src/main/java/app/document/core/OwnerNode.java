package app.document.core;

/**
 * What a drawing group (a render Builder) was built for: the shape layout that made it
 * (app.document.ElementLayout) or another owner. ShapeRegionTracker records only groups whose
 * owner is a shape layout.
 */
public interface OwnerNode {
}
