/*
 * Operand resolver: resolveOperands cleans a token list in three passes, consume decides whether a
 * separator or percent character counts at a position, and evaluate returns its input unchanged.
 */
package app.document;

import app.render.LocaleSymbols;
import app.render.NumberFormatter;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Iterator;

public final class SpaceNormalizer implements TokenResolver {
	@Override
	public final ArrayList<Object> resolveOperands(ArrayList<Object> tokens, ParseContext state) {
		// Pass one copies the list, dropping each non-explicit WhitespaceToken that sits between
		// two NamedFont2 tokens; the first and last positions are never dropped, and an empty list
		// is returned as given.
		if (tokens.size() != 0) {
			ArrayList<Object> filtered = new ArrayList<>(tokens.size());

			for(int i = 0; i < tokens.size(); ++i) {
				Object token = tokens.get(i);
				WhitespaceToken t = WhitespaceToken.class.isInstance(token) ? (WhitespaceToken) token : null;
				// a non-explicit whitespace token between two font tokens is dropped
				boolean endMark = t != null && !t.isExplicit() && i != 0 && tokens.get(i - 1) instanceof NamedFont2 && i != tokens.size() - 1 && tokens.get(i + 1) instanceof NamedFont2;
				if (!endMark) {
					filtered.add(token);
					filtered.size();
				}
			}

			tokens = filtered;
		}

		// Pass two keeps only tokens that are not NamedFont2.
		if (tokens.size() != 0) {
			ArrayList<Object> filtered = new ArrayList<>(tokens.size());
			Iterator<Object> iterator = tokens.iterator();

			outer:
			while(true) {
				Object t;
				do {
					if (!iterator.hasNext()) {
						tokens = filtered;
						break outer;
					}

					t = iterator.next();
				} while(t instanceof NamedFont2);

				if (!(t instanceof NamedFont2)) {
					filtered.add(t);
					filtered.size();
				} else {
					break;
				}
			}
		}

		// Pass three rewrites only when every token is a ComparableValue, FilterStep or
		// DataPointCombiner; any other token returns the list as it stands. A SumRangeOp then goes
		// before each ComparableValue whose entry from getFromEndMinus is a ComparableValue or
		// ZoomStep; [A, B] of ComparableValue becomes [A, SumRangeOp, B].
		if (tokens.size() > 1) {
			Iterator<Object> iterator = tokens.iterator();

			while(true) {
				Object t;
				do {
					if (!iterator.hasNext()) {
						// Size times two minus one fits the worst case, one insert between every
						// pair.
						ArrayList<Object> newtokens = new ArrayList<>(tokens.size() * 2 - 1);
						newtokens.add(tokens.get(0));
						newtokens.size();

						for(int i = 1; i < tokens.size(); ++i) {
							Object last = CommonUtils.getFromEndMinus(newtokens, 1);
							t = tokens.get(i);
							if (t instanceof ComparableValue && (last instanceof ComparableValue || last instanceof ZoomStep)) {
								newtokens.add(new SumRangeOp());
								newtokens.size();
							}

							newtokens.add(t);
							newtokens.size();
						}

						tokens = newtokens;
						break;
					}

					t = iterator.next();
				} while(t instanceof ComparableValue || t instanceof FilterStep || t instanceof DataPointCombiner);

				return tokens;
			}
		}

		return tokens;
	}

	@Override
	public final boolean consume(char c, String s, int pos, StringBuilder result) {
		char ch = NumberFormatter.percentChar();
		char sepchar = LocaleSymbols.separatorChar();
		if (c != sepchar && c != ch) {
			return false;
		} else {
			if (!result.toString().contains(Character.toString(ch))) {
				boolean hasSep;
				label51: {
					if (c == sepchar) {
						int sepsize = NumberFormatter.groupingDigits();
						if (sepsize != 0) {
							int i;
							if (pos + sepsize < s.length()) {
								for(i = 0; i < sepsize; ++i) {
									if (!Character.isDigit(s.charAt(pos + i + 1))) {
										hasSep = true;
										break label51;
									}
								}

								hasSep = false;
								break label51;
							}

							hasSep = true;
							break label51;
						}
					}

					hasSep = false;
				}

				if (!hasSep) {
					return false;
				}
			}

			return true;
		}
	}

	@Override
	public final ExprStack evaluate(ExprStack expr, ParseContext state, String styleDecl) {
		return expr;
	}
}
