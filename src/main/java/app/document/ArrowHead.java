package app.document;

/**
 * The arrow at the start of a line (line property 7): its type, width and length as PageSetup
 * holds them; an arrow equals only another ArrowHead.
 */
public final class ArrowHead extends PageSetup {
}
