package ext.core;

/**
 * An opaque handle. CommonUtils.logHash logs its hash code, which is the object's identity hash;
 * nothing in the tree creates one yet.
 */
public class Handle {
}
