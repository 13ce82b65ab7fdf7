package app.document;

/**
 * A run that holds a shape in a paragraph: TextRunLayout gives it a shape-start media item before
 * any type code is looked at. Nothing in the tree creates one yet; the concrete run answers its
 * type code.
 */
public abstract class ShapeRunNode extends BoxItem2 {
}
