package app.document;

/**
 * The arrow at the end of a line (line property 8): its type, width and length as PageSetup
 * holds them; an arrow equals only another ArrowTail.
 */
public final class ArrowTail extends PageSetup {
}
