/*
 * Converts a tree of parse nodes into a word-processing document through a DocumentBuilder, while
 * the tree is walked from outside. The walk calls enterNode when it reaches a node and leaveNode
 * after the node's content: entering opens paragraphs, cells, hyperlinks and footnotes and turns
 * character formatting on, and leaving turns it off again, then assigns paragraph styles and list
 * numbering. Paragraph styles come from resolveStyle, which caches one style per chain of ancestor
 * node kinds. List numbering is shared through applyListFormat, fontMatches and getMonoFont, which
 * reuse list definitions across items. leaveNode records previousBlock, and the next enterNode
 * reads it to separate adjacent quotes or tables.
 */
package app.document;

import android.graphics.Color;

import app.render.Color2;
import app.render.IndexedNodeMap;
import app.render.ObjectIntMap;
import app.render.StringUtil;
import app.render.StringUtils;

import java.util.Iterator;

public final class DocxRenderer {
  /**
   * The last node passed to leaveNode; enterNode checks whether it had the same type as the node
   * being entered.
   */
  public ParseNode previousBlock;
  public IndexedNodeMap<StyleRun> monoFontCache;
  /**
   * Nesting depth of type-2 spans; bold stays on until this drops back to zero.
   */
  public int quoteLevel;
  /**
   * Nesting depth of type-3 spans; italic stays on until this drops back to zero.
   */
  public int listLevel;
  /**
   * Nesting depth of type-5 spans, which drive style-state flag 80.
   */
  public int indentLevel;
  /**
   * The footnote being filled while a type-10 node is open, or null outside one; startParagraph
   * writes into it while it is set.
   */
  public Footnote listContext;
  /**
   * The three saved depths hold the outer counters while footnote content starts again from zero,
   * and leaveNode restores them.
   */
  public int savedQuoteLevel;
  public int savedListLevel;
  public int savedIndentLevel;
  /**
   * Set until the first startParagraph call outside a footnote, which inserts nothing, so the
   * first block writes into the paragraph the builder is already positioned at.
   */
  public boolean firstParagraph = true;
  /**
   * Keyed by the rolling hash of a node and its ancestors, as built in resolveStyle.
   */
  public IndexedNodeMap<ComputedStyle2> styleCache = new IndexedNodeMap<>(0);
  /**
   * Last list definition used at each of the nine list levels, so a following item at the same
   * level can continue its numbering.
   */
  public StyleRun[] listFonts = new StyleRun[9];
  /**
   * Maps a list definition's position to the listId of the item that created it, so fontMatches
   * only joins ordered items of the same list.
   */
  public IndexedNodeMap<Integer> docStructureCache = new IndexedNodeMap<>(0);
  /**
   * Per base name, the suffix the next style of that name gets.
   */
  public ObjectIntMap<String> styleNameCounts = new ObjectIntMap<>();
  public DocumentBuilder document;

  /**
   * Sets document-wide defaults: no bold, italic or flag 80 at the start, paragraph spacing-after
   * 160, Calibri in all four font slots at size 22, and two properties removed from the Normal
   * style.
   */
  public DocxRenderer(Document2 source) {
    this.document = new DocumentBuilder(source);
    this.document.setBoldFlag(false);
    this.document.setItalicFlag(false);
    this.document.getStyleState().setFlag(80, false);
    source.styles.defaultParagraphFormat.setSpacingAfter(160);
    DocProperties defaults = source.styles.defaultRunFormat;
    defaults.setAsciiFont("Calibri");
    defaults.setHighAnsiFont("Calibri");
    defaults.setEastAsianFont("Calibri");
    defaults.setComplexScriptFont("Calibri");
    defaults.setSize(22);
    defaults.setComplexScriptSize(22);
    ComputedStyle2 normal = document.document.styles.getByName("Normal", true);
    normal.styleValues.removeProperty(190);
    normal.styleValues.removeProperty(350);
  }

  /**
   * Gives a style the code look used for inline code: Consolas in every font slot, size 20, and
   * two colours stored under properties 160 and 20.
   */
  public static void applyCodeStyle(ComputedStyle2 style) {
    DocProperties values = style.styleValues;
    values.setAsciiFont("Consolas");
    values.setHighAnsiFont("Consolas");
    values.setEastAsianFont("Consolas");
    values.setComplexScriptFont("Consolas");
    style.styleValues.setProperty(160, Color2.fromRgb(199, 37, 78));
    style.styleValues.setProperty(20, Color2.fromRgb(249, 242, 244));
    style.styleValues.setSize(20);
    style.styleValues.setComplexScriptSize(20);
  }

  /**
   * Walks from the node up through its parents, stopping below the type-0 root, and resolves one
   * style per step. Each step's style is based on the style resolved at the previous step, and the
   * style of the last step is returned. Styles created here are cached under the hash of the whole
   * chain, so a repeated chain of node kinds gets the same style again; a reused existing style is
   * not added to the cache.
   */
  public final ComputedStyle2 resolveStyle(ParseNode node) {
    ComputedStyle2 style = null;
    int key = 0;
    ParseNode child = null;
    boolean skip = false;

    for (ParseNode current = node; current != null && current.getType() != 0; current = current.parent) {
      // The cache key covers the node and all of its ancestors
      int nodeKey;
      switch (current.getType()) {
        // Type 14 hashes like type 13, so both kinds share cache entries.
        case 14:
          nodeKey = 13;
          break;
        case 15:
        case 16:
          // Heading levels enter the hash, so each level gets its own style; for a type-15 level-2
          // heading directly under the root the key is 15*397 = 5955, xor 2, which gives 5953.
          nodeKey = current.getType() * 397 ^ ((HeadingNode) current).level;
          break;
        case 23:
          nodeKey = current.getType() * 397 ^ ((CodeMarkupRule) current).matchedValue.hashCode();
          break;
        case 24:
        case 25: {
          ElementNode4 item = (ElementNode4) current;
          // Start number, marker type and level all enter the hash, so lists differing in any of
          // them do not share a cached style.
          nodeKey = ((current.getType() * 397 ^ item.startNumber) * 397 ^ item.markerType) * 397 ^ item.getLevel();
          break;
        }
        default:
          nodeKey = current.getType();
          break;
      }
      key = key * 397 ^ nodeKey;

      ComputedStyle2 cached = styleCache.get(key);
      if (cached == null) {
        byte kind = current.getType();
        if (kind != 16) {
          // A list ancestor adds no style step when the node visited just before it has two
          // children or is not its first child; style and cache are then left as they were.
          if ((kind == 24 || kind == 25) && child != null && (child.getChildCount() == 2 || !child.isFirst())) {
            skip = true;
          }
        } else {
          // A type-16 heading is first resolved as a standalone heading node of the same level,
          // and that result becomes the base style of its SetextHeading style.
          HeadingNode heading = new HeadingNodeImpl();
          heading.level = ((HeadingNode) current).level;
          style = resolveStyle(heading);
        }

        if (skip) {
          skip = false;
        } else {
          String baseName = "List";
          ComputedStyle2 existing = null;
          byte blockType = current.getType();
          // Before creating a quote or list style, a cached one with the right name prefix and the
          // same base style is looked for: a quote needs a style with no list, and a list needs
          // one whose list matches through fontMatches and whose level property 1110 equals this
          // level (for type 24 any level).
          if (blockType == 17 || blockType == 24 || blockType == 25) {
            int level;
            String prefix;
            if (blockType == 17) {
              prefix = "Quote";
              level = -1;
            } else {
              level = ((ElementNode4) current).getLevel();
              prefix = "List";
            }
            app.render.MathUtil.requireNonEmpty(prefix, "prefix");

            Iterator iterator = styleCache.values().iterator();
            while (iterator.hasNext()) {
              ComputedStyle2 candidate = (ComputedStyle2) iterator.next();
              if (StringUtils.startsWith(candidate.styleName, prefix, 5) && candidate.getParentStyle() == style) {
                StyleRun list = candidate.getList();
                if (level == -1 && list == null
                    || level != -1 && list != null
                    && (((Integer) candidate.propertyValues.getProperty(1110)).intValue() == level || current.getType() == 24)
                    && fontMatches(list, (ElementNode4) current)) {
                  existing = candidate;
                  break;
                }
              }
            }
          }

          if (existing == null) {
            String styleName;
            switch (current.getType()) {
              case 15:
                // Produces names such as Heading 2 and SetextHeading1.
                styleName = StringUtils.format("{0} {1}", "Heading", ((HeadingNode) current).level);
                break;
              case 16:
                styleName = StringUtils.format("{0}{1}", "SetextHeading", ((HeadingNode) current).level);
                break;
              case 17:
              case 21:
              case 24:
              case 25: {
                switch (current.getType()) {
                  case 17:
                    baseName = "Quote";
                    break;
                  case 21:
                    baseName = "Footnote Text";
                    break;
                  case 24:
                  case 25:
                    break;
                  default:
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: "
                        + StringUtils.format("Unexpected block type: {0}", Byte.valueOf(current.getType())));
                }

                // Numbered names: the first style keeps the plain name, later ones get a suffix
                int count = this.styleNameCounts.get(baseName);
                // The first style of a base name is named plainly and later ones carry a suffix:
                // Quote, then Quote1, then Quote2.
                if (ObjectIntMap.isMissing(count)) {
                  styleName = baseName;
                  count = 1;
                } else {
                  styleName = StringUtils.format("{0}{1}", baseName, count);
                  ++count;
                }

                this.styleNameCounts.put(baseName, count, false);
                break;
              }
              case 22:
                styleName = "IndentedCode";
                break;
              case 23: {
                String language = ((CodeMarkupRule) current).matchedValue;
                // A fenced block with a non-empty value gets, for example, FencedCode.python; an
                // empty value gives plain FencedCode.
                styleName = StringUtils.format("{0}{1}{2}", "FencedCode", language.length() > 0 ? "." : "", language);
                break;
              }
              default:
                styleName = "Normal";
                break;
            }

            ComputedStyle2 created = this.getOrCreateStyle(styleName, 1);
            // Only a style whose stateId is nonzero is put on top of the previous step's style and
            // refreshed.
            if (created.stateId != 0 && style != null) {
              created.parentId = style.styleId;
              created.refresh();
            }

            switch (current.getType()) {
              case 4:
                applyCodeStyle(created);
                break;
              case 17:
                // Quote styles get a grey border on property 1360.
                created.propertyValues.setProperty(1360, new Border(1, 18, Color2.fromRgb(159, 159, 159)));
                break;
              case 22:
              case 23: {
                // Code block styles get a solid light-grey shading and small Consolas text.
                Shading shading = new Shading();
                Color2 background = Color2.fromArgb(Color.rgb(226, 226, 226));
                shading.beforeChange();
                shading.backColor = background;
                shading.foreColor = null;
                shading.backThemeColor = null;
                shading.foreThemeColor = null;
                shading.beforeChange();
                shading.pattern = 1;
                created.propertyValues.setProperty(1460, shading);
                DocProperties values = created.styleValues;
                values.setAsciiFont("Consolas");
                values.setHighAnsiFont("Consolas");
                values.setEastAsianFont("Consolas");
                values.setComplexScriptFont("Consolas");
                created.styleValues.setSize(20);
                created.styleValues.setComplexScriptSize(20);
                break;
              }
              case 24: {
                // Unordered list styles point at the shared bullet list for their marker type, at
                // the item's level.
                ElementNode4 item = (UnorderedListMarker) current;
                StyleRun list = this.getMonoFont(item.markerType);
                created.propertyValues.setListId(list.position);
                created.propertyValues.setListLevel(item.getLevel());
                break;
              }
              case 25: {
                OrderedListMarker marker = (OrderedListMarker) current;
                this.applyListFormat(created.propertyValues, marker);
                break;
              }
              default:
                break;
            }

            styleCache.put(key, created, true);
            style = created;
          } else {
            style = existing;
          }
        }
      } else {
        style = cached;
      }

      child = current;
    }

    return style;
  }

  /**
   * Undoes what enterNode set up for the node, finishes block paragraphs and table rows, and
   * records the node as previousBlock.
   */
  public final void leaveNode(ParseNode node) {
    switch (node.getType()) {
      case 2: {
        boolean stillBold;
        // Bold is only turned off once the outermost bold span closes, so nested spans do not end
        // it early; the same holds for italic and flag 80 below.
        if (--this.quoteLevel <= 0) {
          stillBold = false;
        } else {
          stillBold = true;
        }

        this.document.setBoldFlag(stillBold);
        break;
      }
      case 3: {
        boolean stillItalic;
        if (--this.listLevel <= 0) {
          stillItalic = false;
        } else {
          stillItalic = true;
        }

        this.document.setItalicFlag(stillItalic);
        break;
      }
      case 4:
      case 6:
        // Inline code and type-6 spans both return the character style to built-in style 65.
        this.document.getStyleState().setStyle(this.document.document.styles.getBuiltIn(65, true));
        break;
      case 5: {
        this.indentLevel -= 1;
        boolean stillIndented;
        if (this.indentLevel <= 0) {
          stillIndented = false;
        } else {
          stillIndented = true;
        }

        this.document.getStyleState().setFlag(80, stillIndented);
        break;
      }
      case 8: {
        ParseNode linkChild = ((FixedValueNode) node).getFirstChild();
        if (linkChild instanceof LinkDestination) {
          this.document.setFlag(88, true);
          this.document.getStyleState().setStyle(this.document.document.styles.getBuiltIn(65, true));
        }
        break;
      }
      case 10: {
        // Closing a footnote moves the builder back to where the footnote was inserted, then pops
        // the position, run format and paragraph format pushed by enterNode, and restores the
        // outer nesting counters.
        this.document.setCurrentNode(this.listContext.getParentNode());
        this.listContext = null;
        if (this.document.getNodeStack().size() > 0) {
          DocumentBuilder.PropertyPair saved = (DocumentBuilder.PropertyPair) this.document.getNodeStack().pop();
          this.document.moveTo(saved.node, false);
          this.document.getFormatState().runFormat = saved.runFormat;
        }
        if (this.document.getFormatStack().size() > 0) {
          this.document.getFormatState().paragraphFormat = (Block) this.document.getFormatStack().pop();
        }
        this.quoteLevel = this.savedQuoteLevel;
        this.listLevel = this.savedListLevel;
        this.indentLevel = this.savedIndentLevel;
        break;
      }
      case 13:
      case 14:
      case 15:
      case 16:
      case 22:
      case 23: {
        // Block paragraph styles are applied on leaving, after the paragraph text has been
        // written; property 1000 holds the paragraph style id.
        ComputedStyle2 style = this.resolveStyle(node);
        Block format = this.document.getFormatState().paragraphFormat;
        format.setProperty(1000, style.styleId);
        this.applyListFormat(format, node);
        break;
      }
      case 19: {
        TableModel table = (TableModel) node;
        // The column layout comes from the enclosing type-20 table.
        MarkdownTable row = (MarkdownTable) table.findAncestor((byte) 20);
        // Add the cells missing from a short row
        for (int count = table.getCount(); count < row.getColumnCount(); count++) {
          this.document.insertCell().getListener().paragraphFormat.setAlignment(((TableRowItem) row.table.getChild(count)).getAlignment());
        }

        this.document.endRow();
        break;
      }
      case 20:
        this.document.endTable();
        // List settings must not carry over from the table into later paragraphs.
        this.clearListFormat(this.document.getFormatState().paragraphFormat);
        break;
      default:
        break;
    }

    this.previousBlock = node;
  }

  /**
   * Starts the output for a node and turns on its character formatting; block nodes get their
   * style later, from leaveNode.
   */
  public final void enterNode(ParseNode node) {
    switch (node.getType()) {
      case 2:
        this.document.setBoldFlag(true);
        this.quoteLevel += 1;
        break;
      case 3:
        this.document.setItalicFlag(true);
        this.listLevel += 1;
        return;
      case 4: {
        PrefixedText code = (PrefixedText) node;
        // Inline code gets a style named by its prefix length: a one-character prefix gives
        // InlineCode, a three-character prefix gives InlineCode.3.
        ComputedStyle2 style = this.getOrCreateStyle(StringUtils.format("{0}{1}", "InlineCode",
            code.prefix.length() > 1 ? StringUtils.format(".{0}", Integer.valueOf(code.prefix.length())) : ""), 2);
        this.document.getStyleState().setStyle(style);
        applyCodeStyle(style);
        return;
      }
      case 5:
        this.document.getStyleState().setFlag(80, true);
        this.indentLevel += 1;
        return;
      case 6:
        this.document.getStyleState().setStyle(this.document.document.styles.getBuiltIn(85, true));
        return;
      case 8: {
        ParseNode linkChild = ((FixedValueNode) node).getFirstChild();
        if (linkChild instanceof LinkDestination) {
          LinkDestination link = (LinkDestination) linkChild;
          this.document.getStyleState().setStyle(this.document.document.styles.getBuiltIn(85, true));
          // Only a link whose first child is a LinkDestination becomes a hyperlink; leaveNode
          // checks the same condition before resetting the style.
          this.document.insertHyperlink(link.getUrl(), false, "", link.getTitle());
          return;
        }
        break;
      }
      case 10:
        // Footnote content starts with empty run and paragraph formatting and zero nesting, after
        // the surrounding state is saved for leaveNode to restore.
        this.listContext = this.document.insertFootnote(0, "", null);
        this.document.getNodeStack().push(new DocumentBuilder.PropertyPair(this.document.getCurrentNode(),
            (DocProperties) this.document.getFormatState().runFormat.copy()));
        this.document.getFormatStack().push(this.document.copyParagraphFormat());
        this.savedQuoteLevel = this.quoteLevel;
        this.savedListLevel = this.listLevel;
        this.savedIndentLevel = this.indentLevel;
        this.document.runProperties.clear();
        this.document.getFormatState().paragraphFormat.clear();
        this.quoteLevel = 0;
        this.listLevel = 0;
        this.indentLevel = 0;
        break;
      case 13:
      case 14:
      case 15:
      case 16:
      case 22:
      case 23:
        this.startParagraph();
        return;
      case 17:
        // A top-level quote directly after another quote gets an empty Normal paragraph in
        // between, so the two stay separate.
        if (node.parent.getType() == 0 && this.previousBlock != null && this.previousBlock.getType() == 17) {
          this.startParagraph();
          this.document.getCurrentParagraph().setStyle(this.getOrCreateStyle("Normal", 1));
          return;
        }
        break;
      case 18: {
        // Each cell starts with the column alignment and no list numbering.
        Block format = this.document.insertCell().getListener().paragraphFormat;
        format.setAlignment(((TableRowItem) node).getAlignment());
        this.clearListFormat(format);
        return;
      }
      case 20:
        // Two tables in a row are separated by an empty Normal paragraph.
        if (this.previousBlock != null && this.previousBlock.getType() == 20) {
          this.document.insertParagraph();
          this.document.getCurrentParagraph().setStyle(this.getOrCreateStyle("Normal", 1));
          return;
        }
        break;
      default:
        break;
    }
  }

  /**
   * Opens a paragraph for a new block: inside a footnote it reuses the footnote's only paragraph
   * while that paragraph holds a single child node, and otherwise appends a new one, adding a
   * space when the footnote has one paragraph; outside footnotes it inserts a paragraph except on
   * the very first call.
   */
  public final void startParagraph() {
    if (this.listContext != null) {
      Paragraph paragraph;
      if (this.listContext.getListener().getCount() == 1
          && this.listContext.getListener().get(0).getChildNodes().getCount() == 1) {
        paragraph = this.listContext.getListener().get(0);
      } else {
        paragraph = new Paragraph(this.document.document);
        this.listContext.getListener().add(paragraph);
      }

      this.document.setCurrentNode(paragraph);
      if (this.listContext.getListener().getCount() == 1) {
        this.document.insertTextInternal(" ", false);
      }
      return;
    }

    if (this.firstParagraph) {
      this.firstParagraph = false;
      return;
    }
    this.document.insertParagraph();
  }

  /**
   * Sets list id and level properties on a paragraph format for a list item or a node next to one,
   * and clears them when there is none. Only the item itself or its first child gets the item's
   * marker; later children use marker 0, the shared bullet list.
   */
  public final void applyListFormat(Block format, ParseNode node) {
    ElementNode4 item = node instanceof ElementNode4 ? (ElementNode4) node : null;
    if (item == null) {
      item = (ElementNode4) node.findSibling((byte) 24, (byte) 25);
    }

    if (item != null) {
      StyleRun list = null;
      int markerType;
      if (node.parent == item && node.isFirst() || node == item) {
        markerType = item.markerType;
      } else {
        markerType = 0;
      }

      // Marker types 4 and 5 are numbered: the list last used at this level, or at the level above
      // when this level has none, is kept if fontMatches accepts it, and otherwise a new list is
      // added and tied to the item's listId.
      if (markerType != 4 && markerType != 5) {
        list = this.getMonoFont(markerType);
      } else {
        int level = item.getLevel();
        StyleRun previous = this.listFonts[level];
        if (previous == null && level > 0) {
          level--;
          previous = this.listFonts[level];
        }

        if (this.fontMatches(previous, item)) {
          list = previous;
        }

        if (list == null) {
          list = this.document.document.lists.addList(2);
          this.docStructureCache.put(list.position, item.listId, true);
        }

        int itemLevel = item.getLevel();
        if (list.getFont().get(itemLevel).getText().length() == 0) {
          // An empty level is set up with an indent of (level+1)*720 and a hanging indent of 360,
          // so level 1 is indented 1440, and the item's start number is stored on that level.
          int indent = (itemLevel + 1) * 720;
          ImageDecoder.setupLevel(list, itemLevel, 0,
              StringUtils.format("{0}{1}", (char) itemLevel, MarkdownUtil.listMarkerChar(item.markerType)), 0, indent, indent, -360);
          list.getFont().items.get(itemLevel).setSize(item.startNumber);
        }
      }

      int level = item.getLevel();
      // Marker-0 paragraphs do not replace the remembered list, so numbering can continue after
      // them.
      if (markerType != 0) {
        this.listFonts[level] = list;
      }

      format.setIntProperty(1120, list.position);
      format.setProperty(1110, level);
      return;
    }

    this.clearListFormat(format);
  }

  /**
   * Decides whether an item can continue an existing list definition. Ordered items need the same
   * listId, and bullet items are checked at level 0. A level with empty text accepts any item;
   * otherwise the marker kind read from its last character must equal the item's.
   */
  public final boolean fontMatches(StyleRun list, ElementNode4 item) {
    if (list == null) {
      return false;
    }
    if (item.getType() == 25 && item.listId != this.docStructureCache.get(list.position)) {
      return false;
    }

    int level = item.getType() == 25 ? item.getLevel() : 0;
    Style listLevel = list.getFont().get(level);
    if (listLevel.getText().length() == 0) {
      return true;
    }

    int markerType = MarkdownUtil.listMarkerKind(listLevel.getText().charAt(listLevel.getText().length() - 1));
    if (item.markerType != markerType) {
      return false;
    }

    if (item.getType() == 25) {
      // Only the first list among its siblings has to match the start number
      Iterator<ParseNode> iterator = item.parent.iterator();
      boolean firstList;
      while (true) {
        ParseNode sibling;
        if (!iterator.hasNext() || (sibling = iterator.next()) == item) {
          firstList = true;
          break;
        }
        if (sibling.getType() == 25 || sibling.getType() == 24) {
          firstList = false;
          break;
        }
      }
      return !firstList || listLevel.getStartAt() == item.startNumber;
    }
    return true;
  }

  public final ComputedStyle2 getOrCreateStyle(String name, int type) {
    ComputedStyle2 style = this.document.document.styles.getByName(name, true);
    return style == null ? this.document.document.styles.add(type, name) : style;
  }

  /**
   * Returns one bullet list per marker type, created once with a Courier New marker at level 0;
   * marker 0 gets the same bullet at all nine levels.
   */
  public final StyleRun getMonoFont(int markerType) {
    if (this.monoFontCache == null) {
      this.monoFontCache = new IndexedNodeMap<>(4);
    }

    StyleRun list = this.monoFontCache.get(markerType);
    if (list == null) {
      list = ImageDecoder.createList(this.document.document.lists, 0);
      list.getFont().get(0).getTags().setFontName("Courier New");
      String bullet = Character.toString(MarkdownUtil.listMarkerChar(markerType));
      list.getFont().get(0).setText(bullet);
      if (markerType == 0) {
        for (int level = 1; level < 9; ++level) {
          list.getFont().get(level).setText(bullet);
        }
      }

      if (this.monoFontCache == null) {
        this.monoFontCache = new IndexedNodeMap<>(4);
      }

      this.monoFontCache.put(markerType, list, true);
    }

    return list;
  }

  /**
   * Drops the list's listId entry before removing list id 1120 and level 1110, so a later list at
   * that position can be tied to a new listId.
   */
  public final void clearListFormat(Block format) {
    int listId = (Integer) format.getProperty(1120);
    if (listId != 0) {
      this.docStructureCache.remove(listId);
    }

    format.removeProperty(1120);
    format.removeProperty(1110);
  }
}
