/*
 * Declares character mapping: test a char, map a code unit to an index, and step or set that
 * index.
 */
package app.document;

public interface RtfCharMapper {
    boolean isMappable(char ch);

    int mapIndex(int codeUnit);

    int nextIndex(int index);

    void setIndex(int index);
}
