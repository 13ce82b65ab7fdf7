/*
 * Output stream base whose writeRange calls write and turns an IOException into an unchecked
 * ParseFailureException.
 */
package app.render;

import app.util.CommonUtils;
import java.io.IOException;
import java.io.OutputStream;

public abstract class WrappingOutputStream extends OutputStream
{
    public final void writeRange(final byte[] a, final int start, final int length) {
        try {
            this.write(a, start, length);
        }
        catch (IOException e) {
            // If the IOException has a cause, that cause is chained and the message names the
            // exception class; otherwise the IOException itself is chained.
            if (e.getCause() != null) {
                throw new ParseFailureException(e.getClass().getName() + ": " + e.getMessage(), e.getCause());
            }
            throw new ParseFailureException(CommonUtils.appendIoMessage(e, new StringBuilder("Exception processing data: ")), e);
        }
    }
}
