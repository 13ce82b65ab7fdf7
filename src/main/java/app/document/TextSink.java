/*
 * Receives text as strings and single characters, takes an indent setting, and reports the length
 * written.
 */
package app.document;

public interface TextSink {

    public abstract void setIndent(int indent);
    public abstract void append(String s);
    public abstract void writeChar(char ch);
    public abstract int getLength();

}
