/*
 * Field that takes the optional first switch text as the subject and stores it in the document's
 * custom Subject property. It returns the subject that property then holds. createPart wraps that
 * string in a HyperlinkBlock, and SubjectFactory wraps it in a NamedFont2.
 */
package app.document;

public class SubjectField extends FieldState {
	public static LayoutFactory factory = new SubjectFactory();
	
	public static String buildSubjectNode(Document2 node, SwitchSource layout) {
		CustomProperties builder = node.customProperties; 
		
		String subject = layout.textOf(0);
		// With no text at index 0, the stored property is left untouched and its current subject
		// is returned.
		if (subject != null) {
			builder.get("Subject").setValue(subject);
		}
		return builder.getSubject();
	}	
	
	@Override
	public final LoadResult createPart() {
		return new HyperlinkBlock(this, buildSubjectNode(state.node.getDocument(),
				getLayout()), true);
	}

	public final static class SubjectFactory implements LayoutFactory {
		@Override
		public final BoolValue create(Document2 d, SwitchSource l) {
			return new NamedFont2(buildSubjectNode(d, l));
		}
	}
}
