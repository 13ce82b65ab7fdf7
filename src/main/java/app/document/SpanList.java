/*
 * Mutable holder for a growable list of FieldSource items.
 */
package app.document;

import java.util.ArrayList;

public final class SpanList {
  public ArrayList<FieldSource> items = new ArrayList<>();
}
