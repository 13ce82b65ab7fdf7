/*
 * Group handler for the \fid keyword. Text tokens supply an integer number, and parameter tokens
 * supply an unescaped namespace string. When onGroupBegin runs while the current token id is 136,
 * the number and namespace the fields hold at that moment are registered in the context's
 * fieldIds.
 */
package app.document;

import app.render.Key;
import app.document.util.RtfText;

public final class FieldIdField extends GroupHandler {
	public int number;
	public String namespace;
	public final static Key namespaceKey = new Key("\\fid");

	public FieldIdField(RtfWriterContext ctx) {
		super(ctx);
	}

	@Override
	public final void onGroupBegin() {
		if (getCurrentToken().id == 136) {
			context.fieldIds.register(number, namespace, true);
		}
	}

	@Override
	public final void handleEnd(RtfToken token) {
		if (getCurrentToken().id == 136) {
			namespace = null;
		}
	}

	@Override
	public final void handleParam(RtfToken token) {
		if (getCurrentToken().id == 136) {
			namespace = RtfText.unescape(null, token.getText());
		}
	}

	@Override
	public final void handleText(RtfToken token) {
		// Only the \fid keyword sets number; any other keyword is reported as unsupported and
		// leaves number as it was.
		if (namespaceKey.compareTo(token.getKeyword()) != 0) {
			context.reportUnsupported(token.getKeyword());
		} else {
			number = token.getIntValue();
		}
	}

	@Override
	public final GroupHandler enterChild(GroupInfo group) {
		switch (group.id) {
			case 136:
				// A nested group 136 is handled by this same instance, so number and namespace
				// keep living on these fields; every other group gets no handler.
				return this; 
		}
		return null;
	}
}
