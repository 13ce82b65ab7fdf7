// Stand-in for the maker's app framework stark.common.basic: its data-binding mapper.
package stark.common.basic;

/** Has no layouts of its own: every lookup misses. */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
