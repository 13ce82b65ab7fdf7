package app.document;

/**
 * A node that carries character formatting of its own: a run of text, a special character or a
 * shape anchored in text. Its run properties (currentRun), the style-linked properties it copies
 * with it (getItemSource) and the document whose styles resolve them (getFormatting).
 */
public interface GraphicFrame {

    ItemSource currentRun();

    ItemSource getItemSource();

    BaseNode2 getFormatting();
}
