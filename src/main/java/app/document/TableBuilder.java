/*
 * Walks an HTML subtree through a BlockRenderer, pushing each element's style before looking at it
 * and popping it afterwards, and collects the table's rows, captions and column entries. Rows go
 * into groups as ContourPathList entries tied to a RowGroup. Cells, plus placeholder cells for
 * colspan, are appended to the last row. The fields currentGroup, colGroup, inTable and
 * tableOpened carry state between the recursive visit calls, so the order in which elements are
 * visited decides which group or column group each row or column joins.
 */
package app.document;

import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Regex;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Iterator;

public final class TableBuilder {
	public BlockRenderer context;
	public ArrayList<ContourPathList> groups;
	public ArrayList<TableCaption> captions;
	public ArrayList<ColumnEntry> columns;

	public BorderSpacing borderSpacing;
	public RowGroup currentGroup;

	public boolean collapseBorders;
	public ColumnGroup colGroup;
	public BorderSpec leftBorder;
	public int rowIndex;
	public boolean inTable;

	public boolean implicitTbody;

	public boolean tableOpened;
	public BorderSpec rightBorder;
	public boolean dirty;

	/**
	 * Returns false, adding nothing, for a tr that meets all of these: it has a positive height,
	 * its parent is absent or a non-blank ElementNode3 with no parent, and it holds at least one
	 * td. Each of those tds must be empty or hold a single non-blank ElementNode3. Any other
	 * element child, or a blank non-element child, stops the scan and keeps the row. Non-blank
	 * non-element children are skipped.
	 */
	public final boolean addRow(HtmlElement element) {
		boolean shouldAdd;
		StyleProperty heightProp;
		ComputedStyle style = context.getStyle();
		check:
		{
			if ("tr".equals(element.tagName)) {
				heightProp = style.properties.getProperty("height");
				if (heightProp != null && MathUtils.isPositive(heightProp.target.getValue().getValue())) {
					if (element.parent == null || element.parent instanceof ElementNode3 && !element.parent.isBlank() && element.parent.parent == null) {
						Iterator<DomNode> iterator = element.childNodes.iterator();
						int cellCount = 0;
						while (true) {
							if (!iterator.hasNext()) {
								if (cellCount > 0) {
									shouldAdd = true;
									break check;
								}
								break;
							}
							DomNode child = iterator.next();
							if (child instanceof HtmlElement) {
								HtmlElement cell = (HtmlElement) child;
								if ("td".equals(cell.tagName) && cell.childNodes.getCount() <= 1 && (cell.childNodes.getCount() != 1 || cell.childNodes.get(0) instanceof ElementNode3 && !cell.childNodes.get(0).isBlank())) {
									cellCount++;
									continue;
								}
								break;
							}
							if (child.isBlank()) {
								break;
							}
						}
					}
				}
			}
			shouldAdd = false;
		}

		if (shouldAdd) {
			return false;
		} else {

			// With no current group and implicitTbody set, each row gets its own synthetic tbody
			// group, and that group is not stored in currentGroup.
			RowGroup group = currentGroup != null || !implicitTbody ? currentGroup : new RowGroup(new HtmlElement("tbody", false), new ComputedStyle());
			MathUtil.addItem(groups, new ContourPathList(element, context.getStyle(), group));
			// Returning true tells visit to descend into the row's cells.
			return true;
		}
	}

	public final void visit(HtmlElement element) {
		StyleProperty heightProp;
		int rowSpan;
		int cellSpan;
		context.styleStack.push(element, false);
		// Elements with a nonzero left margin are skipped along with their subtree, but their
		// style is still popped at the end.
		if (context.getMarginLeft() == 0) {
			boolean visitChildren = true;

			// A row is a tr, or an element with display type 12 inside the table; a non-tr row
			// also becomes its own group.
			if (inTable && context.getFloatType() == 12 || "tr".equals(element.tagName)) {
				if (!"tr".equals(element.tagName)) {
					currentGroup = new RowGroup(element, context.getStyle());
				}

				visitChildren = addRow(element);
			} else if ((!inTable || context.getFloatType() != 13) && !"td".equals(element.tagName) && !"th".equals(element.tagName)) {
				// The first table-like element opens the table. inTable is set only when that
				// element is not a table tag, so display types then drive the other branches. Any
				// later table-like element, such as a nested table, is not descended into.
				if (context.getFloatType() == 5 || context.getFloatType() == 6 || "table".equals(element.tagName)) {
					if (!tableOpened) {
						tableOpened = true;
						inTable = !"table".equals(element.tagName);
					} else {
						visitChildren = false;
					}
				} else if (inTable && context.getFloatType() == 7 || "caption".equals(element.tagName)) {
					// Captions are recorded but their children are not visited.
					MathUtil.addItem(captions, new TableCaption(element, context.getStyle()));
					visitChildren = false;
				} else if (inTable && (context.getFloatType() == 8 || context.getFloatType() == 14 || context.getFloatType() == 11) || "thead".equals(element.tagName) || "tbody".equals(element.tagName) || "tfoot".equals(element.tagName)) {

					currentGroup = new RowGroup(element, context.getStyle());
				} else if (inTable && context.getFloatType() == 9 || "colgroup".equals(element.tagName)) {
					this.colGroup = new ColumnGroup(context.getStyle());
				} else {
					if (inTable && context.getFloatType() == 10 || "col".equals(element.tagName)) {
						if (this.colGroup == null) {
							this.colGroup = new ColumnGroup();
						}

						// Each col adds span entries that share the current column group, creating
						// a bare group if none is open; span 3 adds three entries.
						cellSpan = element.attributes.getIntAttribute("span", 1000);

						for (rowSpan = 0; rowSpan < cellSpan; ++rowSpan) {
							MathUtil.addItem(columns, new ColumnEntry(context.getStyle(), colGroup));
						}
					}

					visitChildren = false;
				}
			} else {
				// A cell that arrives before any row exists opens a group and a row from the cell
				// element itself.
				if (inTable && groups.size() == 0 && (!"td".equals(element.tagName) || !"th".equals(element.tagName))) {
					currentGroup = new RowGroup(element, context.getStyle());
					addRow(element);
				}

				String styleAttr = element.attributes.getValue("style", "");
				Regex pattern = new Regex("width:0pt; height:\\d+(\\.\\d+)?pt; border:none", 32);
				// Cells are added only once a row exists. Cells with an empty name whose style
				// matches the zero-width, border-none pattern are dropped.
				if ((!StringUtils.areEqual(element.getName(), "") || !pattern.isMatch(styleAttr)) && groups.size() != 0) {
					int colSpan = element.attributes.getIntAttribute("colspan", 1000);
					int rowSpanValue = element.attributes.getIntAttribute("rowspan", '\ufffe');
					TableCell cell = new TableCell(element, BorderSpacing.fromStyle(context.getStyle()));
					cell.colSpan = colSpan;
					cell.remainingSpan = colSpan;
					cell.rowSpan = rowSpanValue;
					MathUtil.addItem(lastRow().items, cell);
					// A colspan of n adds the cell with role 1 and n-1 placeholders with role 2
					// that point back to it; colspan 3 gives remaining spans 3, 2 and 1.
					if (colSpan > 1) {
						cell.role = 1;

						for (int i = colSpan - 1; i > 0; --i) {
							TableCell span = new TableCell(cell.element);
							span.role = 2;
							span.spanOrigin = cell;
							span.colSpan = i;
							span.remainingSpan = i;
							span.rowSpan = rowSpanValue;
							MathUtil.addItem(lastRow().items, span);
						}
					}

					// Only cells spanning one row can raise the row's lastValue, which keeps the
					// tallest valid parsed height.
					if (rowSpanValue == 1) {
						heightProp = context.getStyle().properties.getProperty("height");
						if (heightProp != null) {
							double height = LengthUtil.parseLength(heightProp.target);
							if (!MathUtils.isInvalid(height) && height > lastRow().lastValue) {
								lastRow().lastValue = height;
							}
						}
					}
				}
			}

			if (visitChildren) {
				for (DomNode child : element.childNodes) {
					if (child instanceof HtmlElement) {
						visit((HtmlElement) child);
					}
				}

				if (inTable && (context.getFloatType() == 8 || context.getFloatType() == 14 || context.getFloatType() == 11) || "thead".equals(element.tagName) || "tbody".equals(element.tagName) || "tfoot".equals(element.tagName)) {

					// Leaving a row group clears currentGroup, so rows that follow are not
					// attached to it.
					this.currentGroup = null;
				} else if (inTable && context.getFloatType() == 9 || "colgroup".equals(element.tagName)) {
					// A colgroup that got no col entries of its own adds span entries using the
					// colgroup's style; colGroup is then cleared either way.
					if (columns.size() == 0 || ((ColumnEntry) CommonUtils.getFromEnd(columns, -1)).group != this.colGroup) {
						cellSpan = element.attributes.getIntAttribute("span", 1000);

						for (rowSpan = 0; rowSpan < cellSpan; ++rowSpan) {
							MathUtil.addItem(columns, new ColumnEntry(this.colGroup.style, this.colGroup));
						}
					}

					this.colGroup = null;
				}
			}
		}

		context.styleStack.pop();
	}

	public final int getRowCount() {
		return this.groups.size();
	}

	public final ContourPathList getRow(int index) {
		return this.groups.get(index);
	}

	public final ColumnEntry getColumn(int index) {
		return this.columns.get(index);
	}

	public final ContourPathList lastRow() {
		return (ContourPathList) CommonUtils.getFromEnd(this.groups, -1);
	}

	public final int getColumnCount() {
		return this.columns.size();
	}

	/**
	 * Counts entries per row, placeholders included, and returns 0 when there are no rows.
	 */
	public final int getMaxColumns() {
		int max = 0;

		for (ContourPathList list : groups) {
			max = Math.max(max, list.size());
		}

		return max;
	}

	public TableBuilder(BlockRenderer renderer, boolean maybeTbody) {
		this.context = renderer;
		this.groups = new ArrayList<>();
		this.captions = new ArrayList<>();
		this.columns = new ArrayList<>();
		ComputedStyle style = renderer.getStyle();
		this.borderSpacing = BorderSpacing.fromStyle(style);
		StyleProperty collapseProp = style.properties.getProperty("border-collapse");
		// Borders collapse only when border-collapse is present and holds the collapse keyword.
		this.collapseBorders = collapseProp != null && collapseProp.target.is(CssKeyword.COLLAPSE);
		this.implicitTbody = maybeTbody;
	}

	/** The column count the table is emitted with, recorded once the rows are padded (HtmlTreeBuilder). */
	public int columnCount;
}
