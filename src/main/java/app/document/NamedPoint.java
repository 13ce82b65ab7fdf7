/*
 * Mutable holder pairing a name with double x and y coordinates.
 */
package app.document;

public class NamedPoint {

    public String name;

    public double x;

    public double y;
}
