/*
 * A marker interface with no methods; CultureInfoReader passes an empty implementation of it to
 * FilteredXmlReader.
 */
package app.render;

public interface NoOpCallback
{
}
