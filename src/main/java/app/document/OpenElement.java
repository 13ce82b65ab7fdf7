package app.document;

/** An entry of HtmlTreeBuilder.openElements (the elements the import has open); the builder only holds the list. */
public final class OpenElement {
}
