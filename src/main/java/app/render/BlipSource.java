package app.render;

/**
 * The owner a picture record (app.document.BlipBase) belongs to: the drawing's picture store that
 * made it. The records only keep it (BlipBase.getSource); nothing in the tree implements it yet.
 */
public interface BlipSource {
}
