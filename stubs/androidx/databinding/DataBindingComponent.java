// Stand-in for androidx.databinding (data-binding runtime, not served by the Maven registry).
package androidx.databinding;

/** Holds binding adapters for a binding; the app's bindings need none, so it has no members. */
public interface DataBindingComponent {
}
