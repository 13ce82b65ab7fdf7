package app.document;

import java.util.HashMap;

/**
 * An element's HTML attributes by name (names as the reader gives them, lower case), as the
 * presentational-attribute mappers ({@link AttributeStyleMapper}) read them: get gives null for an
 * attribute the element does not have.
 */
public final class FlagAttributeSet extends HashMap<String, String> {
}
