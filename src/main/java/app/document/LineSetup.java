package app.document;

/**
 * The arrowhead at the start of a line (shape property 7): its type, size and size option, as
 * PageSetup holds them. The end arrowhead is property 8.
 */
public final class LineSetup extends PageSetup {
}
