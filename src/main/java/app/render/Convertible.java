package app.render;

import java.io.IOException;

/**
 * Something that can be read or turned into an ASN.1 primitive.
 */
public interface Convertible {
    Primitive parseObject() throws IOException;

    Primitive toPrimitive();
}
