package app.document;

/** A value given for one language, as a chart's text may be. */
public final class LangValue {
    public String lang;
    public String value;
}
