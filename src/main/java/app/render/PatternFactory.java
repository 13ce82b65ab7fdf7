package app.render;

import java.util.ArrayList;

/** Makes the buffers patterns are edited in; the default pattern is "General". */
public class PatternFactory {
    public static final String GENERAL = "General";

    public final TextBuffer newBuffer() {
        return new Buffer();
    }

    /** A buffer holding a copy of the pattern. */
    public final TextBuffer bufferOf(PatternString pattern) {
        Buffer buffer = new Buffer();
        for (int i = 0; i < pattern.getLength(); i++) {
            buffer.append(pattern.elementAt(i));
        }
        return buffer;
    }

    public final boolean isDefault(PatternString pattern) {
        return GENERAL.equalsIgnoreCase(pattern.value());
    }

    public final PatternString defaultPattern() {
        return new PatternString(GENERAL);
    }

    /** An editable pattern; each char keeps the element whose format it takes. */
    static final class Buffer implements TextBuffer {
        final ArrayList<Element3> elements = new ArrayList<>();

        @Override
        public void truncate(int length) {
            while (elements.size() > length) {
                elements.remove(elements.size() - 1);
            }
        }

        @Override
        public Element3 getElement(int index) {
            return elements.get(index);
        }

        @Override
        public TextBuffer insertChar(int index, char ch, Element3 element) {
            elements.add(index, new Element3(ch, element));
            return this;
        }

        @Override
        public TextSnapshot build() {
            return new TextSnapshot(elements);
        }

        @Override
        public TextBuffer replaceChar(int index, char ch, Element3 element) {
            elements.set(index, new Element3(ch, element));
            return this;
        }

        @Override
        public TextBuffer append(Element3 element) {
            elements.add(element);
            return this;
        }

        @Override
        public int getLength() {
            return elements.size();
        }

        @Override
        public TextBuffer insertList(String text, int index, ArrayList<Element3> formats) {
            for (int i = 0; i < text.length(); i++) {
                Element3 like = formats == null || formats.isEmpty() ? null : formats.get(Math.min(i, formats.size() - 1));
                elements.add(index + i, new Element3(text.charAt(i), like));
            }
            return this;
        }

        @Override
        public TextBuffer insertString(String text, Element3 element) {
            for (int i = 0; i < text.length(); i++) {
                elements.add(new Element3(text.charAt(i), element));
            }
            return this;
        }

        @Override
        public TextBuffer appendChar(char ch, Element3 element) {
            elements.add(new Element3(ch, element));
            return this;
        }

        @Override
        public TextBuffer removeRange(int start, int end) {
            elements.subList(start, end).clear();
            return this;
        }

        @Override
        public TextBuffer replaceString(String target, String replacement) {
            PatternString replaced = new PatternString(elements).replace(target, replacement);
            elements.clear();
            for (int i = 0; i < replaced.getLength(); i++) {
                elements.add(replaced.elementAt(i));
            }
            return this;
        }

        @Override
        public TextBuffer setElement(int index, Element3 element) {
            elements.set(index, element);
            return this;
        }
    }
}
