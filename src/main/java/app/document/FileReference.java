/*
 * Node of type 36 holding a required file name; accept lets Node2.shouldContinue turn the
 * visitor's visitFileReference result into the continue flag.
 */
package app.document;

import app.render.MathUtil;

public class FileReference extends Node2 {
	public String fileName;

	@Override
	public boolean accept(DocumentVisitor m) {
		return Node2.shouldContinue(m.visitFileReference(this));
	}

	@Override
	public int getNodeType() {
		return 36;
	}

	public FileReference(BaseNode2 rtfDocument, String fileName) {
		super(rtfDocument);
		java.util.Objects.requireNonNull(fileName, "fileName");
		this.fileName = fileName;
	}
}
