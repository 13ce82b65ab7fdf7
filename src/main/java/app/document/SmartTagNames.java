/*
 * Holds a shared key of smart-tag XML names and a handler context.
 */
package app.document;

import app.render.Key;

public final class SmartTagNames {
   public static final Key smartTagNames = new Key("element", "uri", "smartTagPr", "attr", "name", "val");
   public BodyElementHandler context;
}
