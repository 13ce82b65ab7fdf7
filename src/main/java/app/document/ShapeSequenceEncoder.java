/*
 * Applies a sequence of RenderedItem operations to an image processor and returns the resulting
 * bytes. When the first operation has effect type 1 and no later one has type 2, it is applied
 * alone, its bytes are reloaded into a fresh processor, and the rest is encoded there recursively.
 * Otherwise all operations are prepared on the given processor in order.
 */
package app.document;

import app.render.ImageProcessor;

public final class ShapeSequenceEncoder {
    public final byte[] encode(ImageProcessor processor, RenderedItem[] operations, int mode, FieldBuilder builder) {
        // Run the first operation on its own when it is of type 1 and no later operation is of type 2
        boolean split = false;
        if (operations.length >= 2 && operations[0].getEffectType() == 1) {
            split = true;
            for (int index = 1; index < operations.length; ++index) {
                if (operations[index].getEffectType() == 2) {
                    split = false;
                    break;
                }
            }
        }

        // Types [1, 1, 3] split twice and finish with 3 alone; [1, 3, 2] never splits.
        if (split) {
            operations[0].prepare(processor, mode, builder);
            processor.checkNotDisposed();
            ImageProcessor next = new ImageProcessor(processor.toBytes());

            try {
                RenderedItem[] rest = new RenderedItem[operations.length - 1];

                for (int index = 1; index < operations.length; ++index) {
                    rest[index - 1] = operations[index];
                }

                return this.encode(next, rest, mode, builder);
            } finally {
                // Each intermediate processor is disposed after its recursive call returns; the
                // caller's processor is not disposed here.
                next.dispose();
            }
        } else {
            for (RenderedItem operation : operations) {
                operation.prepare(processor, mode, builder);
            }

            processor.checkNotDisposed();
            return processor.toBytes();
        }
    }
}
