package app.document;

import app.render.IntSparseMap;
import java.util.HashMap;

/**
 * The linked text boxes of a document, keyed by the anchor of the chain they belong to: the map
 * ShapeTextLinks.relinkAll walks. ShapeTextLinks makes it on first request.
 */
public final class LinkCache extends HashMap<Integer, IntSparseMap<RenderContext>> {
}
