package app.document;

/** A part of a selector as text: what stands on its left and on its right side. */
public interface SelectorPart {
    String getLeftText();

    String getRightText();
}
