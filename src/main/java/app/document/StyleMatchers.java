/*
 * Shared PropertyFilter instances, plus the filter classes they are built from, for testing a
 * CssKeyword. Filters check the keyword's type code, type with a non-negative value,
 * isValid(flag), isValid with a non-negative value, or membership in a keyword array. OrMatcher
 * combines several filters and accepts when any one accepts. The static fields are single shared
 * instances, so properties such as StrokeWidthProperty reuse them instead of creating their own.
 */
package app.document;

public final class StyleMatchers {
	public static PropertyFilter typeMatcher3 = new StyleMatchers.TypeMatcher(
			3);
	public static PropertyFilter typeMatcher4 = new StyleMatchers.TypeMatcher(
			4);
	/**
	 * anyMatcher is a FlagMatcher, so its result comes from value.isValid(flag).
	 */
	public static PropertyFilter anyMatcher = new StyleMatchers.FlagMatcher();
	public static PropertyFilter typeMatcher5 = new StyleMatchers.TypeMatcher(
			5);
	public static PropertyFilter typeAndValueMatcher3 = new StyleMatchers.TypePositiveMatcher(
			3);
	public static PropertyFilter typeAndValueMatcher4 = new StyleMatchers.TypePositiveMatcher(
			4);
	/**
	 * validMatcher is a PositiveMatcher, so it also requires getValue() to be at least 0.
	 */
	public static PropertyFilter validMatcher = new StyleMatchers.PositiveMatcher();
	public static PropertyFilter typeAndValueMatcher5 = new StyleMatchers.TypePositiveMatcher(
			5);
	public static PropertyFilter typeMatcher0 = new StyleMatchers.TypeMatcher(
			0);
	public static PropertyFilter typeMatcher2 = new StyleMatchers.TypeMatcher(
			2);
	public static PropertyFilter typeMatcher6 = new StyleMatchers.TypeMatcher(
			6);
	public static PropertyFilter typeMatcher9 = new StyleMatchers.TypeMatcher(
			9);

	public static final class AnyOfMatcher implements PropertyFilter {
		public CssKeyword[] items;

		public AnyOfMatcher(CssKeyword[] kws) {
			this.items = kws;
		}

		@Override
		public final boolean test(CssKeyword value, boolean flag) {
			return value.isOneOf(items);
		}
	}

	public static final class OrMatcher implements PropertyFilter {
		public PropertyFilter[] matchers;

		public OrMatcher(PropertyFilter[] selectors) {
			this.matchers = selectors;
		}

		@Override
		public final boolean test(CssKeyword value, boolean flag) {
			// Tests run in array order and stop at the first match. An empty array returns false.
			int len = matchers.length;
			for (int i = 0; i < len; i++) {
				if (matchers[i].test(value, flag))
					return true;
			}
			return false;
		}
	}

	/**
	 * Wraps one keyword in an AnyOfMatcher, which accepts what isOneOf accepts for that array.
	 */
	public static PropertyFilter singleMatcher(CssKeyword kw) {
		return new AnyOfMatcher(new CssKeyword[] { kw });
	}

	public static final class FlagMatcher implements PropertyFilter {
		@Override
		public final boolean test(CssKeyword value, boolean flag) {
			return value.isValid(flag);
		}
	}

	public static final class PositiveMatcher implements PropertyFilter {
		@Override
		public final boolean test(CssKeyword value, boolean flag) {
			// Zero passes; only negative values fail once isValid holds.
			return value.isValid(flag)  &&  value.getValue() >= 0.0;
		}
	}

	public static final class TypeMatcher implements PropertyFilter {
		public int type;

		public TypeMatcher(int t) {
			type = t;
		}

		@Override
		public final boolean test(CssKeyword kw, boolean flag) {
			// The flag argument is ignored; only the type code is compared.
			return kw.type == type;
		}
	}

	public static final class TypePositiveMatcher implements PropertyFilter {
		public int type;

		public TypePositiveMatcher(int t) {
			type = t;
		}

		@Override
		public final boolean test(CssKeyword kw, boolean flag) {
			// Example for type 3: a keyword with value -1 fails, while one with value 0 passes.
			// The flag is ignored.
			return kw.type == type  &&  kw.getValue() >= 0.0;
		}
	}
}
