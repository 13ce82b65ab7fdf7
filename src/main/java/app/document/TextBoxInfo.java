package app.document;

/**
 * The textbox of a shape's data: the link to the next textbox of its chain, when it has one. The
 * save renumbers the link with the shape ids.
 */
public final class TextBoxInfo {
    public TextBoxLink link;
}
