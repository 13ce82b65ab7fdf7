package app.document;

/**
 * The host renderer a floating text frame is laid out against (FloatingFrameLayout.host): the text
 * box animation builder that holds the shapes of a text box chain and renders their frames.
 */
public interface Animator {
}
