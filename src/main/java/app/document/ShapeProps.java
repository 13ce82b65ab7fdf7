/*
 * Text attributes extended with a lock flag, index, geometry, transform block and rotation.
 */
package app.document;

public class ShapeProps extends TextAttributes
{
    public boolean locked;

    public int index;

    public DocProperties geometry;

    public Block transform = new Block();

    public double rotation = 0.0d;
}
