/*
 * Empty abstract base type with no members of its own.
 */
package app.render;

public abstract class ContentMarker {
}
