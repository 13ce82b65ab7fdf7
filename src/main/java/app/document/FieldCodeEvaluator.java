/*
 * Evaluates a field's code as a formula and turns the outcome into a layout part. evaluate gathers
 * the visible run text of the field code, trims it, drops its first character and passes the rest
 * to ImageDecoder.evaluateFormula. createPart wraps a non-error result in a HyperlinkBlock and an
 * error in an ErrorResult carrying its text.
 */
package app.document;

import app.render.StringUtils;

public class FieldCodeEvaluator extends FieldState {
	public final BoolValue evaluate() {
		StringBuilder text = new StringBuilder();
		FieldCodeIterator walker = new FieldCodeIterator(this, false);
		try {
			while (walker.moveNext()) {
				switch (walker.kind) {
				case 0:
					// Only kind 0 adds text, and only from non-hidden runs; kinds 1 to 6 are
					// skipped, and any other kind throws.
					if (!walker.run.properties.isHidden()) {
						text.append(walker.currentText());
					}
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					break;
				default:
					throw new IllegalArgumentException();
				}
			}
		} catch (Throwable error) {
			throw error;
		}

		String refString = text.toString();
		refString = StringUtils.trim(refString);
		// The first character after trimming is removed; empty trimmed text makes substring throw.
		refString = refString.substring(1);
		FieldEvalContext ctx = new FieldEvalContext(this);
		FormulaOptions lexer = new FormulaOptions(true);
		BoolValue value = ImageDecoder.evaluateFormula(ctx, refString, lexer);
		// A NamedFont2 result becomes 0 when its text is empty and a syntax error otherwise, and
		// an EmptyValue becomes an empty NamedFont2.
		if (value instanceof NamedFont2) {
			if (StringUtils.isNullOrEmpty(value.asString())) {
				value = new ComparableValue(0.0D);
			} else {
				value = ErrorValue.syntaxError();
			}
		} else if (value instanceof EmptyValue) {
			value = new NamedFont2("");
		}

		return value;
	}

	@Override
	public final LoadResult createPart() {
		BoolValue result = this.evaluate();
		if (!result.isError()) {
			return new HyperlinkBlock(this, result);
		}
		return new ErrorResult(this, result.asString());
	}
}
