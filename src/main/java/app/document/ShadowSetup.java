package app.document;

/**
 * The arrowhead at the end of a line (shape property 8): its type, size and size option, as
 * PageSetup holds them. The start arrowhead is property 7 (LineSetup).
 */
public final class ShadowSetup extends PageSetup {
}
