package office.core.model;

/** A drawing node whose content is a text box. */
public class TextBox extends DrawingNode {
}
