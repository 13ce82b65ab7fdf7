/*
 * Declares an editable text buffer whose edits take characters together with Element3 values; most
 * edits return a TextBuffer so calls can be chained, and build yields a TextSnapshot.
 */
package app.render;

import java.util.ArrayList;

public interface TextBuffer
{
    void truncate(int length);
    Element3 getElement(int index);
    TextBuffer insertChar(int index, char ch, Element3 element);
    TextSnapshot build();
    TextBuffer replaceChar(int index, char ch, Element3 element);
    TextBuffer append(Element3 element);
    int getLength();
    TextBuffer insertList(String text, int index, ArrayList<Element3> elements);
    TextBuffer insertString(String text, Element3 element);
    TextBuffer appendChar(char ch, Element3 element);
    TextBuffer removeRange(int start, int end);
    TextBuffer replaceString(String target, String replacement);
    TextBuffer setElement(int index, Element3 element);
}
