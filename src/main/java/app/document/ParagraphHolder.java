/*
 * Declares getting and setting a current Paragraph2, finishing one, inserting one, and reading
 * one.
 */
package app.document;

public interface ParagraphHolder {

    Paragraph2 getCurrentParagraph();

    void setCurrentParagraph(Paragraph2 paragraph);

    void finishParagraph();

    void insertParagraph(Paragraph2 paragraph);

    Paragraph2 getParagraph();
}
