/*
 * match accepts a value list only when it holds exactly one keyword that the validator passes, and
 * wraps that keyword in a BorderStyle. apply tests the keyword at index and reports through
 * state.consumedCount whether one value was used or none. Subclasses supply the name, inherit
 * flag, default keyword and filter.
 */
package app.document;

import app.parser.MatchState;

// Base class for properties whose value is a single keyword accepted by a filter.
public abstract class ValuedProperty extends BaseProperty {
	public PropertyFilter validator;

	@Override
	public final BorderStyle match(CssValueList values, boolean flag) {
		BorderStyle result = null;
		// Lists with zero values or several values return null.
		if (values.getCount() == 1) {
			CssKeyword keyword = values.get(0);
			if (this.validator.test(keyword, flag)) {
				result = new BorderStyle(keyword);
			}
		}

		return result;
	}

	@Override
	public final StyleProperty apply(CssValueList values, int index, boolean flag, boolean flag2, MatchState state) {
		CssKeyword keyword = values.items.get(index);
		// The validator is tested with flag2, while flag is the value passed on to NamedStream.
		BorderStyle style = this.validator.test(keyword, flag2) ? new BorderStyle(keyword) : null;
		StyleProperty prop;
		if (style != null) {
			// A count of 1 tells the caller to move past the keyword; 0 goes with the null result.
			state.consumedCount = 1;
			prop = new NamedStream(this.name, style, flag);
		} else {
			state.consumedCount = 0;
			prop = null;
		}

		return prop;
	}


	public ValuedProperty(String name, boolean inherits, CssKeyword defaultKW, PropertyFilter filter) {
		// A null default keyword leaves the base default null instead of wrapping it.
		super(name, inherits, defaultKW != null ? new BorderStyle(defaultKW) : null);
		this.validator = filter;
	}
}
