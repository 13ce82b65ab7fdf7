package app.render;

import java.util.ArrayList;

/** A number format pattern: its text, each char carrying the element (and format) it came from. */
public class PatternString {
    protected final ArrayList<Element3> elements;

    public PatternString(ArrayList<Element3> elements) {
        this.elements = elements;
    }

    public PatternString(String text) {
        this.elements = new ArrayList<>(text.length());
        for (int i = 0; i < text.length(); i++) {
            elements.add(new Element3(text.charAt(i)));
        }
    }

    public final int getLength() {
        return elements.size();
    }

    public final Element3 elementAt(int index) {
        return elements.get(index);
    }

    /** The pattern text. */
    public final String value() {
        StringBuilder sb = new StringBuilder(elements.size());
        for (Element3 e : elements) {
            sb.append(e.charValue());
        }
        return sb.toString();
    }

    public final int indexOf(String s) {
        return value().indexOf(s);
    }

    /** A copy with every occurrence of target replaced; replacement chars take the format of the first replaced char. */
    public final PatternString replace(String target, String replacement) {
        String text = value();
        ArrayList<Element3> result = new ArrayList<>(elements.size());
        int i = 0;
        while (i < text.length()) {
            if (!target.isEmpty() && text.startsWith(target, i)) {
                Element3 like = elements.get(i);
                for (int k = 0; k < replacement.length(); k++) {
                    result.add(new Element3(replacement.charAt(k), like));
                }
                i += target.length();
            } else {
                result.add(elements.get(i));
                i++;
            }
        }
        return new PatternString(result);
    }

    @Override
    public String toString() {
        return value();
    }
}
