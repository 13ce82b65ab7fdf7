/*
 * Finds and works on the three markers of one field: start, optional separator and end.
 * findBoundaries walks the node tree from a given marker and counts nested starts and ends until
 * it reaches the matching markers, which must all share the field type of the marker it began
 * from. The other methods then read the field's text between start and separator, copy the format
 * id to all three, merge their dirty and locked flags, or remove them. Any marker that is out of
 * place throws the same IllegalStateException.
 */
package app.document;

public final class SelectionRange {
	public FieldNode startNode;
	public FieldCode middleNode;
	public ControlWord2 endNode;

	public static SelectionRange create(FieldChar source) {
		SelectionRange cleanupItems = new SelectionRange();
		SelectionRange result = null;
		// Type 22 is searched forward from the start. Type 23 is searched in start mode first and
		// then falls through into the type 24 search, reusing the same result object. Type 24 is
		// searched only in the non-start mode.
		switch (source.getNodeType()) {
		case 22:
			result = findBoundaries(cleanupItems, source, true);
			break;
		case 23:
			cleanupItems = findBoundaries(cleanupItems, source, true);
		case 24:
			result = findBoundaries(cleanupItems, source, false);
			break;
		default:
			throw invalidModelError();
		}
		return result;
	}

	public static SelectionRange createValidated(FieldChar source) {
		SelectionRange result = create(source);
		// A field's end must have keepSpacing set exactly when the field has a separator.
		if (result.endNode.keepSpacing != (result.middleNode != null)) {
			throw invalidModelError();
		}
		return result;
	}

	public static IllegalStateException invalidModelError() {
		return new IllegalStateException(
				"Invalid document model. Operation can not be completed.");
	}

	// walks from the given node to the matching field start, separator and end
	public static SelectionRange findBoundaries(SelectionRange cleanupItems, final FieldChar f, boolean isStart) {
		// state counts starts minus ends. In start mode, beginning at the start node sets it to 1,
		// a separator is recorded only at 1, and the end is the node that brings it back to 0. For
		// example, start, nested start, nested end, separator and end give 1, 2, 1, 1 and 0. In
		// the other mode, state begins at -1 from a separator and at 0 otherwise, and the matching
		// start is the one that brings it to 0.
		boolean attach = f.getNodeType() == 23;
		int state = 0;
		if (attach) {
			state = isStart ? 1 : -1;
		}

		boolean parsingCollectedSection = false;

		if (attach) {
			// The separator is cleared so that the check below can detect a second separator at
			// the same depth.
			cleanupItems.middleNode = null;
		}
		NodeTraverser cursor1;
		if (isStart) {
			cursor1 = NodeTraverser.at(f);
		} else {
			cursor1 = NodeTraverser.after(f);
		}
		nextNode: while (true) {
			Node2 currentNode = cursor1.current;
			int nType = currentNode.getNodeType();
			switch (nType) {
			case 22:
				state += 1;
				if (state == (isStart ? 1 : 0)) {
					cleanupItems.startNode = (FieldNode) currentNode;
					parsingCollectedSection = cleanupItems.startNode.fieldType != f.fieldType;
					if (parsingCollectedSection) {
						throw invalidModelError();
					}
					if (!isStart) {// end
						return cleanupItems;
					}
					break;
				}
				break;

			case 23:
				if (state == (isStart ? 1 : -1)) {
					if (cleanupItems.middleNode != null) {
						// program error
						throw invalidModelError();
					}
					cleanupItems.middleNode = (FieldCode) currentNode;
					parsingCollectedSection = cleanupItems.middleNode.fieldType != f.fieldType;
					if (parsingCollectedSection) {
						throw invalidModelError();
					}
				}

				break;
			case 24:
				state -= 1;
				if (state == (isStart ? 0 : -1)) {
					cleanupItems.endNode = (ControlWord2) currentNode;
					parsingCollectedSection = cleanupItems.endNode.fieldType != f.fieldType;
					if (parsingCollectedSection) {
						throw invalidModelError();
					}
					if (isStart) {// end
						return cleanupItems;
					} else {

						break;
					}

				}
				break;

			default:
				break;
			}

			// move on until the cursor reaches another node
			while (cursor1.moveNext(null, isStart, true, true, false, false)) {
				if (cursor1.current != currentNode) {
					continue nextNode;
				}
			}
			throw invalidModelError();
		}
	}

	public SelectionRange() {
	}

	public SelectionRange(
			FieldNode startNode,
			FieldCode middleNode,
			ControlWord2 endNode) {
		this.startNode = startNode;
		this.middleNode = middleNode;
		this.endNode = endNode;
	}

	public final FieldChar getLastNode() {
		return this.middleNode != null ? this.middleNode : this.endNode;
	}

	public final String serialize(
			boolean includeHiddenText) {
		VisibilityFlags flags = new VisibilityFlags();
		// A field whose code is inline, or whose start has type 88, is extracted as visible;
		// hidden text is kept only on request.
		flags.visible = this.startNode.getFieldCode().isInline()
				|| startNode.fieldType == 88;
		flags.hidden = !includeHiddenText;
		return TextExtractor.extractRange(
				this.startNode, false,
				this.getLastNode(), false, flags);
	}

	public final void setFormatId(int formatId) {
		this.startNode.fieldType = formatId;
		this.endNode.fieldType = formatId;
		if (this.middleNode != null) {
			this.middleNode.fieldType = formatId;
		}
	}

	public final void mergeFlags() {
		boolean r1 = this.startNode.dirty;
		boolean r2 = this.endNode.dirty;
		boolean r3 = this.middleNode != null &&
				this.middleNode.dirty;
		boolean flag1;

		// If any marker is dirty, all become dirty, and locked is merged in the same way.
		if (r1 || r2 ||
				r3) {
			flag1 = true;
		} else {
			flag1 = false;
		}
		this.startNode.dirty = flag1;
		this.endNode.dirty = flag1;
		if (this.middleNode != null) {
			this.middleNode.dirty = flag1;
		}

		r1 = this.startNode.locked;
		r2 = this.endNode.locked;
		r3 = this.middleNode != null &&
				this.middleNode.locked;

		if (r1 || r2 ||
				r3) {
			flag1 = true;
		} else {
			flag1 = false;
		}
		this.startNode.locked = flag1;
		this.endNode.locked = flag1;
		if (this.middleNode != null) {
			this.middleNode.locked = flag1;
		}
	}

	public final void releaseNodes() {
		if (this.startNode != null) {
			this.startNode.remove();
		}
		if (this.middleNode != null) {
			this.middleNode.remove();
		}
		if (this.endNode != null) {
			this.endNode.remove();
		}
	}

	/**
	 * When start and last marker share a parent, only runs (type 21) at nesting depth 0 are
	 * collected. Hidden runs are included only if the start itself is hidden. Nesting-type starts
	 * and ends move the depth up and down, and any other start at depth 0 stops the scan unless
	 * the field type is 67. Markers under different parents fall back to serialize(true). The text
	 * is then turned into a format id.
	 */
	public final int getText() {
		String value;
		if (startNode.getParent() == getLastNode()
				.getParent()) {
			boolean includeHidden = startNode.isHidden();
			StringBuilder builder = new StringBuilder();
			FieldChar last = getLastNode();
			int depth = 0;
			for (Node2 node = startNode.nextSibling; node != null && node != last; node = node.nextSibling) {
				int type = node.getNodeType();
				boolean stop = false;
				if (type == 21) {
					if (depth == 0 && (includeHidden || !((TextRun) node).isHidden())) {
						String text = node.getText();
						if (text != null) {
							builder.append(text);
						}
					}
				} else if (type == 22) {
					if (FileOpener.isNestingType(((FieldNode) node).fieldType)) {
						depth++;
					} else if (startNode.fieldType != 67 && depth == 0) {
						stop = true;
					}
				} else if (type == 24 && FileOpener.isNestingType(((ControlWord2) node).fieldType)) {
					depth--;
				}
				if (stop) {
					break;
				}
			}
			value = builder.toString();
		} else {
			value = this.serialize(true);
		}
		return FileOpener.formatIdOf(value);
	}
}
