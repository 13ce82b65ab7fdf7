package app.document;

/**
 * Represents a row.
 */
public class CellNode extends Container<Node2>
    implements Traversable, StyleSource {

  public PropertyList attributes;
  public ChartSettings styleCache;

  /**
   * Layout info of a row.
   */
  public CellLayoutInfo layoutInfo;

  /**
   * Initializes with parent document.
   * @param parent Parent document.
   */
  public CellNode(BaseNode2 parent) {
    super(parent);
    attributes = new PropertyList();
  }

  /**
   * Initializes with parent document and row properties.
   * @param parent Parent document.
   * @param attributes Row properties.
   */
  public CellNode(BaseNode2 parent, PropertyList attributes) {
    super(parent);
    this.attributes = attributes;
  }

  /** {@inheritDoc} */
  @Override
  public int getTypeCode() {
    return 7;
  }

  /** {@inheritDoc} */
  @Override
  public boolean accept3(DocumentVisitor v) {
    return accept(v);
  }

  /** {@inheritDoc} */
  @Override
  public final Node2 cloneNode(
      boolean deep,
      CopyOptions options) {
    // The clone gets its own copy of attributes, and rebuilds style state and layout info on
    // demand instead of sharing the original's.
    var other = (CellNode) super.cloneNode(deep, options);
    other.attributes = (PropertyList) attributes.copy();
    other.styleCache = null;
    other.layoutInfo = null;
    return other;
  }

  @Override
  @Deprecated
  public Paragraph2 getAttributeSet() {
    return this.attributes.getLinkChild();
  }

  @Override
  @Deprecated
  public Paragraph2 getStyleSet() {
    return this.attributes.getAltChild();
  }

  @Override
  @Deprecated
  public void setAttributeSet(Paragraph2 parent) {
    this.attributes.set(13, parent);
  }

  @Override
  @Deprecated
  public void setFlag14(SizedTextRun cs) {
    this.attributes.set(14, cs);
  }

  @Override
  @Deprecated
  public void setFlag15(Paragraph2 parent) {
    this.attributes.set(15, parent);
  }

  @Override
  @Deprecated
  public Object getRawValue(int i) {
    return this.attributes.getProperty(i);
  }

  /**
   * Gets the attribute value or default value if not set.
   * @param key Key of the attribute.
   * @return Resolved value.
   */
  @Deprecated
  public Object getItemOrDefault(int key) {
    // A stored value in its default state counts as unset and is resolved as if absent.
    var result = this.attributes.getProperty(key);

    if (result == null) {
      result = resolveValue(key);
    } else {
      var copyable = Copyable.class.isInstance(result)
          ? (Copyable) result : null;
      if (copyable != null && copyable.isDefault()) {
        result = resolveValue(key);
      }
    }

    return result;
  }

  /**
   * Gets the index of the parent within its owner section.
   * @return 0-based index, or -1 if there is no parent or section.
   */
  public final int getIndex() {
    if (this.getParentCell() == null) {
      return -1;
    }
    // The index returned is the parent cell's position within its section, not this row's.
    var cell = this.getParentCell();
    var row = cell.getOwnerSection();
    if (row == null) {
      return -1;
    }
    return row.indexOf(cell);
  }

  /**
   * Retrieves the parent cell.
   * @return Parent cell.
   */
  public ParagraphState getParentCell() {
    // Throws ClassCastException when the parent is not a ParagraphState.
    return (ParagraphState) getParentNode();
  }

  /**
   * Gets the index of the row within its parent cell.
   * @return Row index.
   */
  public final int getParentIndex() {
    Container parentCell = this.getParentCell();
    if (parentCell == null) {
      return -1;
    }
    return parentCell.indexOf(this);
  }

  /**
   * Retrieves the first span.
   * @return First span.
   */
  public Paragraph getFirstChild() {
    return (Paragraph) this.findChildAt(
        8, 0, false);
  }

  /**
   * Gets the last span.
   * @return Last span.
   */
  public Paragraph getLastChild() {
    return (Paragraph) this.findChildAt(
        8, -1, false);
  }

  /**
   * Get the table style state, creating it on first use.
   * @return Table style state.
   */
  public ChartSettings getStyleState() {
    // Created on first use; cloneNode resets it to null.
    if (styleCache == null) {
      styleCache = new ChartSettings(this);
    }
    return styleCache;
  }

  /**
   * Resolves an attribute value from the table or the parent cell.
   * @param key Identifier of the attribute. See {@link PropertyList}
   *    for possible values.
   * @return The resolved value, or the default value of the attribute.
   */
  @Override
  @Deprecated
  public Object resolveValue(int key) {
    Object result = null;
    // Lookup order: table attribute, then a mapped key on the parent cell, then the attribute
    // default. A null table result falls through.
    if (getParentCell() != null
        && getParentCell().getOwnerSection() != null) {
      var table = getParentCell().getOwnerSection().getStyle();
      TableStyle tableRef =
          TableStyle.class.isInstance(table)
            ? (TableStyle) table : null;
      if (tableRef != null) {
        result = tableRef.resolveAttribute(key, this, 2);
      }
    }

    if (result != null) {
      return result;
    }

    if (getParentCell() != null) {
      var ref = getParentCell();
      // Keys 3110 to 3140 choose an edge key when this row is at the document's or parent's edge.
      // Otherwise 3110 and 3130 share 4090, and 3120 and 3140 share 4100.
      if (key == 3070) {
        return ref.getAttributeValue(4300);
      }
      if (key == 3080) {
        return ref.getAttributeValue(4310);
      }
      if (key == 3090) {
        return ref.getAttributeValue(4020);
      }
      if (key == 3100) {
        return ref.getAttributeValue(4320);
      }
      if (key == 3110) {
        return ref.getAttributeValue(
            getParentCell().isFirstInDocument() ? 4050 : 4090);
      }
      if (key == 3120) {
        return ref.getAttributeValue(
            isFirstInParent() ? 4060 : 4100);
      }
      if (key == 3130) {
        return ref.getAttributeValue(
            getParentCell().isLastInDocument() ? 4070 : 4090);
      }
      if (key == 3140) {
        return ref.getAttributeValue(
            isLastInParent() ? 4080 : 4100);
      }
    }

    return attributes.getDefault(key);
  }

  public final void copyAttributeTo(int key, PropertyList set) {
    // Stores the resolved value even when it is only the default.
    set.set(key, this.resolveValue(key));
  }

  public boolean isFirstInParent() {
    // Compared by reference against the parent's first paragraph; isLastInParent does the same
    // with the second.
    return this.getParentCell() != null
        && this == this.getParentCell().getParagraphA();
  }

  public boolean isLastInParent() {
    return this.getParentCell() != null
        && this == this.getParentCell().getParagraphB();
  }

  /** {@inheritDoc} */
  @Override
  public final boolean acceptsChild(Node2 child) {
    return WordMlWriter.isFieldRelated(child);
  }

  /** {@inheritDoc} */
  @Override
  public final int getVisitAction(DocumentVisitor visitor) {
    return visitor.visitCellEnd(this);
  }

  /**
   * Dispatches this node to the visitor.
   *
   * @param v Visitor to dispatch
   * @return the visitor's result
   */
  @Override
  public final int getVisitResult(DocumentVisitor v) {
    return v.visitCellStart(this);
  }

  /**
   * Clears the formatting attributes from this object.
   */
  @Override
  @Deprecated
  public void clearAttributes() {
    this.attributes.clear();
  }

  /**
   * Sets an attribute value of this object.
   * @param key One of the keys defined by {@link PropertyList}.
   * @param value The value to set.
   */
  @Override
  @Deprecated
  public void setValueAt(
      int key,
      Object value) {
    this.attributes.set(key, value);
  }

  /**
   * Gets the formatting character set state of this object.
   * @return Character attributes.
   */
  @Override
  @Deprecated
  public SizedTextRun getSpecs() {
    return this.attributes.getPrimaryChild();
  }

  /**
   * Gets a copy of the formatting character set state of this object.
   * @return A copy of this object's character attributes.
   */
  @Override
  @Deprecated
  public SizedTextRun getSpecsCopy() {
    return this.attributes.getSecondaryChild();
  }

  /**
   * Sets the character attributes.
   * @param cs Character attributes.
   */
  @Override
  @Deprecated
  public void setFlag12(SizedTextRun cs) {
    this.attributes.set(12, cs);
  }

  @Override
  @Deprecated
  public void resetFlags() {
    // Keys 12 and 14 are kept.
    this.attributes.removeProperty(13);
    this.attributes.removeProperty(15);
  }
}
