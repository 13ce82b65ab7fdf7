package app.document;

/** Pair of a name and its string value. */
public final class NameValuePair3
implements Cloneable {

    /** Property of the name. */
    public String name;
    /** Value for the property. */
    public String value;

    /** Pair of name and its string value. */
    public NameValuePair3(String name, String value){
        this.name = name;
        this.value = value;
    }

}
