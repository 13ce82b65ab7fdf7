/*
 * Mutable holder pairing a name string with a value string.
 */
package app.document;

public final class NameValuePair2
{
    public String name;

    public String value;

    public NameValuePair2(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
}
