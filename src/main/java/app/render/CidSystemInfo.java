/*
 * Named object exposing the registry, ordering and name strings of a CID system.
 */
package app.render;

public interface CidSystemInfo extends NamedObject {
    String getRegistry();
    String getOrdering();
    String getName();
}
