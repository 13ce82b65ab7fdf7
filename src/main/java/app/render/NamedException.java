/*
 * A ProcessingException whose message is the given text, or that text followed by ": " and the
 * handler's name.
 */
package app.render;

import app.util.CommonUtils;

public final class NamedException extends ProcessingException {

    public NamedException(String str) {
        super(str);
    }

    public NamedException(String str, Handler2 handler) {
        super(CommonUtils.builderOfTwo(str, ": ").append(handler.getName()).toString());
    }
}
