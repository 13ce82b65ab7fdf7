// Stand-in for the quick-adapter library's data-binding mapper (not served by the Maven registry).
package com.chad.library;

/** Has no layouts of its own: every lookup misses. */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
