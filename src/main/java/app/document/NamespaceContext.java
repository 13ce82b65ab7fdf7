package app.document;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The prefixes a style sheet's @namespace rules are written under when several sheets share one
 * output: uriByPrefix maps each namespace URI to the prefix it was given, and usedPrefixes holds
 * every prefix handed out, so a new URI gets a prefix no other URI has.
 */
public final class NamespaceContext {
    public final HashMap<String, String> uriByPrefix = new HashMap<>();
    public final HashSet<String> usedPrefixes = new HashSet<>();
}
