/*
 * Holds a name and its string value as two public fields.
 */
package app.document;

public class NameValuePair {

    public String name;
    public String value;

}
