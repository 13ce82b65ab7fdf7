package app.render;

/**
 * The style map of an import (app.document.ImportContext.styles): the target styles a source
 * document's styles were mapped to, kept per source in the document's import cache so repeated
 * imports of the same file share one. Only NodeImporter, not yet present, fills and reads it.
 */
public class StyleMap {
}
