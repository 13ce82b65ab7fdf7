/*
 * Builds the floating frame for an anchored shape on a TextBoxAnimationBuilder host. The
 * constructor resolves the shape's bounds through its transform and hands the text extent,
 * duration and wrap flag to the host. It then builds the animation and stores the frame bounds in
 * transform.offset. Last, it asks the host to render a frame and gives the result a
 * rotation-and-offset matrix and a paint area padded by measureShape. The constructor relies on
 * host being a TextBoxAnimationBuilder, and frame is set only when renderFrame returns a builder.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.Color2;
import app.render.Matrix2;
import app.render.MathUtil;
import app.render.PaintFactory;

public final class FloatingFrameLayout
{
    public Animator host;
    public ShapeNode3 anchor;
    public Builder frame;

    public FloatingFrameLayout(Animator host, ShapeNode3 anchor)
    {
        this.host = host;
        this.anchor = anchor;

        // With no host, or with a shape missing from the host's shapeMap, construction ends here.
        // frame stays null and transform.offset is left as it was. host is cast to TextBoxAnimationBuilder
        // from here on.
        if (host == null) return;
        if (!((TextBoxAnimationBuilder) host).shapeMap.containsKey(anchor.shape)) return;

        Shading fill = null;
        Object animState = null;

        if (host != null && ((TextBoxAnimationBuilder) host).shapeMap.containsKey(anchor.shape))
        {
            ShapeNode shape = anchor.shape;
            ShapeTransform transform = anchor.transform;

            // resolve packs two floats into one long: the low 32 bits give innerX, floored at 1
            // for textWidth, and unpackY gives the other extent, floored at 0 for frameOffset.
            long bounds = transform.resolve(transform.origin.getPosition(), true);
            float innerX = Float.intBitsToFloat((int) bounds);
            float textWidth = Math.max(1.0f, innerX);
            float frameOffset = Math.max(0.0f, MathUtil.unpackY(bounds));
            boolean wrapNone = isSquareWrap(shape, host);
            boolean wrapSquare = isTightWrap(shape, host);
            TextBoxAnimationBuilder renderer = (TextBoxAnimationBuilder) host;

            // These host fields are loaded before buildAnimation and read back afterwards for the
            // frame size, the width and height choices and the rendering, so any change
            // buildAnimation makes to them carries through.
            renderer.textExtent = textWidth;
            renderer.duration = frameOffset;
            renderer.active = wrapNone;

            animState = renderer.buildAnimation(shape);

            long framePos = anchor.transform.origin.getSize();

            // The frame origin is adjusted only when the layout owner's flag is disabled;
            // otherwise framePos stays the origin size read above.
            if (!(anchor.shape.getLayoutOwner().settings.flags.isEnabled()))
            {
                int align = anchor.shape.getShadow().shape.getAttributes().getAlign();
                long framePosOrig = anchor.transform.origin.getSize();
                Bounds b = new Bounds(framePosOrig, bounds);
                TextBoxAnimationBuilder current = (TextBoxAnimationBuilder) host;
                long position = MathUtil.packSize(current.textExtent, current.duration);
                int order = this.anchor.shape.getShadow().getOrder();
                long size = b.getPosition();
                long origin = b.getSize();

                // Shift the frame only when it is wider than the text area
                if (!(MathUtil.unpackX(size) <= MathUtil.unpackX(position)))
                {
                    float origMove;

                    // align sets the shift from the overflow of size over position along x: align
                    // 1 takes half, align 2 all of it, 0 and 3 to 9 none, and any other value
                    // throws. With 120 against 100, align 1 shifts by 10 and align 2 by 20.
                    switch (align)
                    {
                        case 0:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            origMove = 0.0F;
                            break;
                        case 1:
                            origMove = (MathUtil.unpackX(size) - MathUtil.unpackX(position)) * 0.5F;
                            break;
                        case 2:
                            origMove = MathUtil.unpackX(size) - MathUtil.unpackX(position);
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }

                    float moveX;
                    float moveY;

                    // Orders 1, 3 and 5 subtract the shift from x, order 2 adds it to x, and every
                    // other order adds it to y, so origin x 40 with shift 10 becomes 30 under
                    // order 1.
                    if (order != 1)
                    {
                        if (order == 2)
                        {
                            moveX = Float.intBitsToFloat((int) origin) + origMove;
                            moveY = MathUtil.unpackY(origin);
                        }
                        else if (order != 3 && order != 5)
                        {
                            moveX = Float.intBitsToFloat((int) origin);
                            moveY = MathUtil.unpackY(origin) + origMove;
                        }
                        else
                        {
                            moveX = Float.intBitsToFloat((int) origin) - origMove;
                            moveY = MathUtil.unpackY(origin);
                        }
                    }
                    else
                    {
                        moveX = Float.intBitsToFloat((int) origin) - origMove;
                        moveY = MathUtil.unpackY(origin);
                    }

                    origin = MathUtil.packPoint(moveX, moveY);
                }

                long movedSize = b.getPosition();

                framePos = new Bounds(origin, movedSize).getSize();
            }

            // wrapNone takes the width from the host's textExtent instead of innerX, and
            // wrapSquare takes the height from duration instead of the resolved y; the pair is
            // then resolved again through the transform.
            float width = wrapNone ? ((TextBoxAnimationBuilder) host).textExtent : innerX;
            float height = wrapSquare ? ((TextBoxAnimationBuilder) host).duration : MathUtil.unpackY(bounds);
            long dims = transform.resolve(MathUtil.packSize(width, height), true);

            transform.offset = new Bounds(framePos, dims);
        }

        ShapeNode shape = anchor.shape;

        // A fill is chosen only for empty frames: a visible shape with opaque paint gets the
        // default shading, any other gets shading made from its fill, and non-empty frames pass a
        // null fill.
        if (shape.isEmptyFrame())
        {
            if (!shape.isHidden() && shape.getFill().getPaint().isOpaque())
            {
                fill = XmlUtil.createFromFont(Color2.DEFAULT);
            }
            else
            {
                fill = shape.getFill().createShading(null);
            }
        }

        long basePos = anchor.transform.origin.getSize();
        long offsetPos = anchor.transform.offset.getSize();
        long extent = anchor.transform.getExtent(true);
        TextBoxAnimationBuilder renderer = (TextBoxAnimationBuilder) this.host;
        long frameSize = MathUtil.packSize(renderer.textExtent, renderer.duration);
        // heightDelta is the extent's x minus the offset's y, added to the origin's y to place the
        // frame; extent x 50, offset y 20 and origin y 10 place it at 40.
        float heightDelta = MathUtil.unpackX(extent) - MathUtil.unpackY(offsetPos);

        Builder builder = renderer.renderFrame(animState, frameSize, MathUtil.unpackY(basePos) + heightDelta, fill);

        if (builder != null)
        {
            ShapeTransform transform = anchor.transform;
            int rotation = transform.rotation;
            Matrix2 matView = new Matrix2();

            // Rotation comes first; a 90 turn adds a shift by the extent's x, a 270 turn a shift
            // along y by its low-bit value, other angles none, and the offset translation comes
            // last.
            matView.rotate(rotation, 1);

            long position = transform.offset.getSize();
            long size = transform.getExtent(true);

            if (rotation == 90)
            {
                matView.translate(MathUtil.unpackX(size), 0.0F, 1);
            }
            else if (rotation == 270)
            {
                matView.translate(0.0F, Float.intBitsToFloat((int) size), 1);
            }

            matView.translate(Float.intBitsToFloat((int) position), MathUtil.unpackY(position), 1);
            builder.matrix = matView;

            Size2D textBounds = measureShape(anchor);
            ShapeNode shape2 = anchor.shape;
            float halfScale;
            // Scale factors up to 1 add half their value as a margin on every side of the paint
            // area, so 0.5 gives 0.25; larger factors add none.
            if (shape2.getScaleFactor() <= 1.0)
            {
                halfScale = (float) shape2.getScaleFactor() / 2.0F;
            }
            else
            {
                halfScale = 0.0F;
            }
            long paintExtent = anchor.transform.getExtent(true);
            float padding = textBounds.width + textBounds.height;
            float paintWidth = Float.intBitsToFloat((int) paintExtent) + padding;
            float paintHeight = MathUtil.unpackY(paintExtent);

            // With measured width 10 and height 4, extent 100 by 30 and halfScale 0, the paint
            // area starts at x -10 and is 114 wide and 30 high.
            builder.paint = PaintFactory.create(new Bounds(-textBounds.width - halfScale,
                0.0F - halfScale, paintWidth + halfScale * 2.0F, paintHeight + halfScale * 2.0F));
            frame = builder;
        }
    }

    /**
     * True when the shadow flags equal 2 and the host is not a chained TextBoxAnimationBuilder. A null host
     * counts as not chained.
     */
    public static boolean isSquareWrap(ShapeNode shape, Animator host)
    {
        return shape.getShadow().getFlags() == 2 && !(host != null && ((TextBoxAnimationBuilder) host).hasChain);
    }

    /**
     * Starts from two shadow dimensions chosen by order, grows each to the largest paragraph
     * offset plus extent, then adds the scale factor plus 5 to both. Order 1 with height 100 and a
     * paragraph at x 90 with extent 20 gives width 110, then 116 with scale 1.
     */
    public static Size2D measureShape(ShapeNode3 anchorNode)
    {
        ShapeNode shape = anchorNode.shape;
        TextboxChain shadow = shape.getShadow();
        float maxW;
        float maxH;

        switch (shadow.getOrder())
        {
            case 1:
                maxW = (float) shadow.getHeight();
                maxH = (float) shadow.getLeft();
                break;
            case 2:
                maxW = (float) shadow.getLeft();
                maxH = (float) shadow.getHeight();
                break;
            case 3:
                maxW = (float) shadow.getHeight();
                maxH = (float) shadow.getLeft();
                break;
            default:
                maxW = (float) shadow.getTop();
                maxH = (float) shadow.getWidth();
        }

        ChildNodeIterator<Paragraph> iter = new ChildNodeIterator(
            new NodeList3(shape, 8, false));

        while (iter.hasNext())
        {
            Paragraph props = iter.next();
            float x = (float) props.props.getXOffset().getValue();
            x += props.props.getXOffset().getExtent();

            if (x > maxW)
            {
                maxW = x;
            }

            float y = (float) props.props.getYOffset().getValue();
            y += props.props.getYOffset().getExtent();

            if (y > maxH)
            {
                maxH = y;
            }
        }

        double padding = shape.getScaleFactor() + 5.0;

        return new Size2D(maxW + (float) padding, maxH + (float) padding);
    }

    /**
     * Uses the same host test as isSquareWrap, but keyed on the shape being cropped.
     */
    public static boolean isTightWrap(ShapeNode shape, Animator host)
    {
        return shape.isCropped() && !(host != null && ((TextBoxAnimationBuilder) host).hasChain);
    }
}
