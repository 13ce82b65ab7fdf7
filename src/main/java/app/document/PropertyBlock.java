package app.document;

/**
 * A block value that PropertyDefaults holds under ids 13 and 14 (the defaults map only holds it; no
 * caller reads its content, and nothing else in the tree creates it).
 */
public class PropertyBlock {
}
