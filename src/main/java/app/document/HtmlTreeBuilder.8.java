package app.document;

import app.render.DateTime;
import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.ObjectStack;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns HTML elements into document nodes such as shapes, comments, headers and footers, and
 * section blocks, and applies their CSS to the document being built. Each element is handled once
 * with flag true and once with flag false; the blockRenderer push and pop below are paired across
 * those two calls.
 */
public final class HtmlTreeBuilder implements ElementHandler {
    public boolean inlineMode;
    public DocProperties baseStyle;
    public Stylesheet ancestorBox;
    public boolean inCell;
    public StateHandler blockBuilder;
    public LayoutNode currentNode;
    public DocumentBuilder context2;
    public String baseUrl;
    public boolean startFootnote;
    public boolean dirty;
    public double elapsedTime;
    public BlockRenderer context3;
    public ArrayList<PendingBox> blocks;
    public Footnote currentFootnote;
    public int depth;
    public int depth2;
    public StyleStack blockRenderer;
    public FloatManager cellHandler;
    public IndexedNodeMap<CommentAnnotation> commentRefs;
    public IndexedNodeMap<IntProperty> annotations;
    public IndexedNodeMap<Footnote> footnotes;
    public IndexedNodeMap<Footnote> endnotes;
    public ArrayList<String> bookmarkStarts;
    public ObjectStack<LayoutNode> pendingNodes;
    public LoadOptions options;

    /**
     * Returns 0 when the element is out of range, or is absolutely positioned with a defined
     * height. Returns 2 when a linked or duplicate header/footer is skipped. Returns 1 in every
     * other case, including ignored elements. Elements with any tag code other than 48 or 49 go
     * straight to processSegment.
     */
    public final int processBlock(HtmlElement vb, boolean flag) {
        if (isInRange() && !("absolute".equals(this.context3.getComputedStyle().getValue("position"))
                && MathUtils.isDefined(this.context3.getComputedStyle().getLength("height")))) {
            int tagCode = knownTags.lookup(vb.tagName);
            if (tagCode != 48) {
                if (tagCode != 49) {
                    processSegment(flag);
                    return 1;
                }
                // Tag 49 becomes a shape only on the flag pass with zero left margin. On the other
                // pass it still returns 1, so nothing else handles it.
                if (flag && this.context3.getMarginLeft() == 0) {
                    ComputedStyle style = this.context3.getComputedStyle();
                    boolean alreadyWritten;
                    // Only an element with 33% width, 0.75 height and left alignment counts as a
                    // separator. It produces no shape; it only carries note numbering.
                    if (MathUtils.nearlyEquals(style.getPercent("width"), 33.0)
                            && MathUtils.nearlyEquals(style.getLength("height"), 0.75)
                            && "left".equals(style.getValue("text-align"))) {
                        // A footnote/endnote separator carries the numbering settings
                        int type;
                        int numStyle;
                        int startNum;
                        // Each value is read only if the one before it was found. A type with no
                        // number style therefore leaves the start number at -1.
                        double typeValue = style.getNumber("-aw-footnote-type");
                        if (!MathUtils.isNaN(typeValue)) {
                            type = (int) typeValue;
                            double numStyleValue = style.getNumber("-aw-footnote-numberstyle");
                            if (!MathUtils.isNaN(numStyleValue)) {
                                numStyle = (int) numStyleValue;
                                double startNumValue = style.getNumber("-aw-footnote-startnumber");
                                if (!MathUtils.isNaN(startNumValue)) {
                                    startNum = (int) startNumValue;
                                } else {
                                    startNum = -1;
                                }
                            } else {
                                startNum = -1;
                                numStyle = -1;
                            }
                        } else {
                            type = -1;
                            startNum = -1;
                            numStyle = -1;
                        }
                        // The data- attributes are a fallback that is used only when none of the
                        // three CSS properties was found. A partial CSS set blocks the fallback
                        // and ends up incomplete.
                        if (type == -1 && numStyle == -1 && startNum == -1) {
                            type = vb.attributes.getInt("data-footnote-type", -1);
                            if (type != -1) {
                                numStyle = vb.attributes.getInt("data-footnote-numberstyle", -1);
                                if (numStyle != -1) {
                                    startNum = vb.attributes.getInt("data-footnote-startnumber", -1);
                                }
                            }
                        }
                        // Numbering changes only when all three values are known. Type 0 targets
                        // footnotes and type 1 targets endnotes. Any other type is read but
                        // ignored.
                        if (type != -1 && numStyle != -1 && startNum != -1) {
                            if (type == 0) {
                                this.context2.document.getFootnoteOptions().setNumberStyle(numStyle);
                                this.context2.document.getFootnoteOptions().setStartNumber(startNum);
                            } else if (type == 1) {
                                this.context2.document.getEndnoteOptions().setNumberStyle(numStyle);
                                this.context2.document.getEndnoteOptions().setStartNumber(startNum);
                            }
                        }
                        alreadyWritten = true;
                    } else {
                        alreadyWritten = false;
                    }
                    if (!alreadyWritten) {
                        this.context3.context.pushLevel();
                        this.blockBuilder.reset();
                        this.context3.context.resolve(vb, false);
                        ShapeNode shapeNode = ShapeNode.createDefault(this.context2.document);
                        this.context2.appendNode(shapeNode);
                        BlockRenderer renderer = this.context3;
                        if (!renderer.context.isEmpty()) {
                            ComputedStyle renderBoxType = renderer.context.current();
                            StyleProperty background = renderBoxType.declarations.find("background-color");
                            StyleProperty topColor = renderBoxType.declarations.find("border-top-color");
                            StyleProperty rightColor = renderBoxType.declarations.find("border-right-color");
                            StyleProperty bottomColor = renderBoxType.declarations.find("border-bottom-color");
                            StyleProperty leftColor = renderBoxType.declarations.find("border-left-color");
                            // Format 947 is set when the background and all four border colors
                            // resolve to the same value. It is also set, independently, by the
                            // all-none border style check below.
                            if (background != null && topColor != null && rightColor != null && bottomColor != null && leftColor != null
                                    && background.target.sameAs(topColor.target) && background.target.sameAs(rightColor.target)
                                    && background.target.sameAs(bottomColor.target) && background.target.sameAs(leftColor.target)) {
                                shapeNode.getAttributes().getFormat().set(947, Boolean.TRUE);
                            }
                            StyleProperty topStyle = renderBoxType.declarations.find("border-top-style");
                            StyleProperty rightStyle = renderBoxType.declarations.find("border-right-style");
                            StyleProperty bottomStyle = renderBoxType.declarations.find("border-bottom-style");
                            StyleProperty leftStyle = renderBoxType.declarations.find("border-left-style");
                            if (topStyle != null && topStyle.target.is(CssKeyword.NONE) && rightStyle != null && rightStyle.target.is(CssKeyword.NONE)
                                    && bottomStyle != null && bottomStyle.target.is(CssKeyword.NONE) && leftStyle != null
                                    && leftStyle.target.is(CssKeyword.NONE)) {
                                shapeNode.getAttributes().getFormat().set(947, Boolean.TRUE);
                            }

                            ComputedStyle marginStyle = renderer.context.current();
                            StyleProperty marginLeft = marginStyle.declarations.find("margin-left");
                            StyleProperty marginRight = marginStyle.declarations.find("margin-right");
                            if (marginLeft != null && marginRight != null) {
                                // Only these three margin pairs set an alignment. Any other
                                // combination keeps the shape's default.
                                if (marginLeft.target.is(CssKeyword.AUTO) && marginRight.target.is(CssKeyword.AUTO)) {
                                    shapeNode.getAttributes().getFormat().setAlignment(1);
                                } else if (marginLeft.target.is(CssKeyword.ZERO) && marginRight.target.is(CssKeyword.AUTO)) {
                                    shapeNode.getAttributes().getFormat().setAlignment(0);
                                } else if (marginLeft.target.is(CssKeyword.AUTO) && marginRight.target.is(CssKeyword.ZERO)) {
                                    shapeNode.getAttributes().getFormat().setAlignment(2);
                                }
                            }

                            ComputedStyle stylePair2 = renderer.context.current();
                            StyleProperty heightProperty = stylePair2.declarations.find("height");
                            double relation2;
                            // A missing or NaN height counts as 0, so borders alone can still give
                            // the shape a height.
                            if (heightProperty == null || MathUtils.isNaN(relation2 = LengthUtil.toLength(heightProperty.target))) {
                                relation2 = 0.0;
                            }
                            StyleProperty topBorderStyle = stylePair2.declarations.find("border-top-style");
                            StyleProperty bottomBorderStyle = stylePair2.declarations.find("border-bottom-style");
                            StyleProperty topBorderWidth;
                            double a;
                            // A border adds its width only when its style is declared and not
                            // none, and its width is declared.
                            if (topBorderStyle != null && !topBorderStyle.target.is(CssKeyword.NONE)
                                    && (topBorderWidth = stylePair2.declarations.find("border-top-width")) != null) {
                                a = LengthUtil.toBorderWidth(topBorderWidth.target);
                            } else {
                                a = 0.0;
                            }
                            StyleProperty bottomBorderWidth;
                            double b;
                            if (bottomBorderStyle != null && !bottomBorderStyle.target.is(CssKeyword.NONE)
                                    && (bottomBorderWidth = stylePair2.declarations.find("border-bottom-width")) != null) {
                                b = LengthUtil.toBorderWidth(bottomBorderWidth.target);
                            } else {
                                b = 0.0;
                            }
                            // For example, height 1.0 with top and bottom borders of 0.5 each
                            // gives 2.0. Without borders it gives 1.0.
                            shapeNode.setHeight(relation2 + a + b);

                            // Every entry of the computed style is cast to FontSpec. Any other
                            // property type would throw ClassCastException here.
                            for (StyleProperty hq2Prop : renderer.context.current()) {
                                FontSpec e2 = (FontSpec) hq2Prop;
                                e2.family.applyToShape(e2.target, shapeNode);
                            }
                        }
                        // Only the shape path sets pending; the separator path leaves it
                        // untouched.
                        this.blockBuilder.pending = true;
                    }
                }
                return 1;
            }

            String v5 = this.getHeaderFooterType(vb);
            boolean alreadyWritten;
            // A linked header/footer always returns 2, on both passes. Duplicates are detected
            // only on the flag pass, because the existing part is looked up at that point.
            if (!"linked".equals(v5)) {
                boolean duplicate;
                if (flag) {
                    int kind;
                    boolean isHeaderFooter;
                    // This tag-to-kind mapping is repeated below at the header/footer creation.
                    // Both copies must stay identical, or the duplicate check will test a
                    // different kind than the one that gets added.
                    switch (knownTags.lookup(v5)) {
                        case 54:
                            kind = 1;
                            isHeaderFooter = true;
                            break;
                        case 55:
                            kind = 4;
                            isHeaderFooter = true;
                            break;
                        case 56:
                            kind = 3;
                            isHeaderFooter = true;
                            break;
                        case 57:
                            kind = 5;
                            isHeaderFooter = true;
                            break;
                        default:
                            kind = 0;
                            isHeaderFooter = false;
                            break;
                    }
                    if (isHeaderFooter) {
                        // The first header/footer of a kind in the section wins. Later ones are
                        // logged and return 2 without being added.
                        duplicate = this.context2.currentSection().getHeadersFooters().getByType(kind) != null;
                        if (duplicate) {
                            this.logMessage(1, StringUtils.format("A duplicate header/footer of type '{0}' has been ignored.", v5));
                        }
                    } else {
                        duplicate = false;
                    }
                } else {
                    duplicate = false;
                }
                alreadyWritten = duplicate;
            } else {
                alreadyWritten = true;
            }
            if (alreadyWritten) {
                return 2;
            }

            // With -aw-ignore true the element produces nothing and still returns 1.
            if (!"true".equals(this.context3.getComputedStyle().getValue("-aw-ignore"))) {
                String v5RAW = vb.attributes.get("id", "");
                boolean isComment;
                // isComment becomes true for every id with this prefix, even an unparsable or
                // unknown one. None of the note, header/footer or section handling below runs for
                // it.
                if (StringUtils.startsWith(v5RAW, "_cmnt", 5)) {
                    int commentId = parseNumberAfterPrefix(v5RAW);
                    if (commentId <= 0) {
                        if (flag) {
                            this.logMessage(256, StringUtils.format("Can't parse comment id from '{0}'. Positive integer is expected after prefix '{1}'. Comment's content has been treated as regular document's subtree.",
                                    v5RAW, "_cmnt"));
                        }
                    } else if (this.commentRefs.get(commentId) != null) {
                        if (flag) {
                            CommentAnnotation comment = this.commentRefs.get(commentId);
                            String author = this.context3.getComputedStyle().getString("-aw-comment-author");
                            String initial = this.context3.getComputedStyle().getString("-aw-comment-initial");
                            String dateText = this.context3.getComputedStyle().getString("-aw-comment-datetime");
                            // Attributes replace the CSS values only when all three CSS strings
                            // are empty. A single non-empty CSS value keeps all three from CSS.
                            if (StringUtils.areEqual(author, "") && StringUtils.areEqual(initial, "") && StringUtils.areEqual(dateText, "")) {
                                author = vb.attributes.get("data-comment-author", "");
                                initial = vb.attributes.get("data-comment-initial", "");
                                dateText = vb.attributes.get("data-comment-datetime", "");
                            }
                            comment.setAuthor(author);
                            comment.setInitial(initial);
                            DateTime dateTime = NumberFormatter.parseDateDefault(dateText);
                            // An unparsable date leaves the comment's existing dateTime unchanged.
                            if (!DateTime.areEqual(dateTime, DateTime.EMPTY)) {
                                comment.dateTime = dateTime;
                            }
                            int parentId = parseNumberAfterPrefix(this.context3.getComputedStyle().getValue("-aw-comment-parent-id"));
                            if (parentId > 0) {
                                CommentAnnotation parent = this.commentRefs.get(parentId);
                                if (parent != null) {
                                    int parentNumber = parent.id;
                                    // A parent whose id equals the comment's own id is skipped, so
                                    // a comment never becomes its own parent.
                                    if (parentNumber != comment.id) {
                                        comment.setParentNumber(parentNumber);
                                    }
                                }
                            }
                            // Only the exact value "yes" marks the comment done. Anything else,
                            // including absence, clears it.
                            comment.done = "yes".equals(this.context3.getComputedStyle().getValue("-aw-comment-done"));
                            this.blockBuilder.addSegment(comment.getRefId());
                        } else {
                            this.blockBuilder.skipBlock();
                        }
                    } else if (flag) {
                        this.logMessage(256, StringUtils.format("There is no comment with comment id '{0}'. Comment's content has been treated as regular document's subtree.",
                                commentId));
                    }
                    isComment = true;
                } else {
                    isComment = false;
                }

                // Order of precedence: comment, footnote, endnote, header/footer, section content,
                // then a plain block. The first handler that claims the element stops the rest.
                if (!isComment && !this.processNoteReference(this.footnotes, "_ftn", vb, flag)
                        && !this.processNoteReference(this.endnotes, "_edn", vb, flag)) {
                    String sectionPart = this.getHeaderFooterType(vb);
                    int kind;
                    boolean isHeaderFooter;
                    switch (knownTags.lookup(sectionPart)) {
                        case 54:
                            kind = 1;
                            isHeaderFooter = true;
                            break;
                        case 55:
                            kind = 4;
                            isHeaderFooter = true;
                            break;
                        case 56:
                            kind = 3;
                            isHeaderFooter = true;
                            break;
                        case 57:
                            kind = 5;
                            isHeaderFooter = true;
                            break;
                        default:
                            kind = 0;
                            isHeaderFooter = false;
                            break;
                    }
                    boolean handled;
                    if (!isHeaderFooter) {
                        handled = false;
                    } else {
                        if (flag) {
                            HeaderFooter headerFooter = new HeaderFooter(this.context2.document, kind);
                            // A new header/footer gets an empty paragraph before it is added, so
                            // it never reaches the section without content.
                            headerFooter.insertAfter(new Paragraph(this.context2.document), headerFooter.lastChild, true);
                            this.context2.currentSection().getHeadersFooters().add(headerFooter);
                            // Kinds 4 and 5 always turn on section property 2040. Other kinds turn
                            // it on only when -aw-different-first-page is "true".
                            if ("true".equals(this.context3.getComputedStyle().getValue("-aw-different-first-page")) || kind == 4 || kind == 5) {
                                this.context2.currentSection().properties.set(2040, Boolean.TRUE);
                            }
                            this.blockBuilder.addSegment(headerFooter.getRefId());
                        } else {
                            this.blockBuilder.skipBlock();
                        }
                        handled = true;
                    }

                    if (!handled && !this.processSectionContent(vb, flag)) {
                        if (flag) {
                            // Section page setup changes only while the current paragraph is
                            // attached and a section exists. The block itself is still started
                            // below either way.
                            if (this.context2.currentParagraph().getParentNode() != null && this.context2.currentSection() != null) {
                                BlockRenderer renderer = this.context3;
                                SectionProps sectionProps = this.context2.currentSection().getSectionProps();
                                if (!renderer.context.isEmpty()) {
                                    String pageName = renderer.context.current().getValue("page");
                                    // An empty page name skips page-rule matching and size
                                    // handling, but the paper code and direction below are still
                                    // applied.
                                    if (!StringUtils.areEqual(pageName, "")) {
                                        StyleContext styleCtx = renderer.context;
                                        Iterator<PageRule> pageRuleStateIterator = styleCtx.pageRules.iterator();
                                        ComputedStyle page;
                                        while (true) {
                                            // The first matching page rule wins. With no match,
                                            // page is EMPTY, so no size is found and no section
                                            // properties are applied.
                                            if (!pageRuleStateIterator.hasNext()) {
                                                page = ComputedStyle.EMPTY;
                                                break;
                                            }
                                            PageRule pageBlock = pageRuleStateIterator.next();
                                            PageSelector selector = pageBlock.selector;
                                            if (selector == null) {
                                                throw new NullPointerException();
                                            }
                                            boolean matches;
                                            // The name "auto" never matches any rule. A selector
                                            // with null names matches every other name.
                                            if (!"auto".equals(StringUtil.normalize(pageName))) {
                                                String[] namesArr = selector.names;
                                                if (namesArr != null) {
                                                    matches = false;
                                                    for (String name : namesArr) {
                                                        if (StringUtils.areEqual(name, pageName)) {
                                                            matches = true;
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    matches = true;
                                                }
                                            } else {
                                                matches = false;
                                            }
                                            if (matches) {
                                                page = styleCtx.pageStyles.resolve(pageBlock.declarations);
                                                break;
                                            }
                                        }

                                        StyleProperty size = page.declarations.find("size");
                                        if (size != null) {
                                            CssValue sizeValue = size.target;
                                            if (sizeValue instanceof PageSize) {
                                                PageSize page2 = (PageSize) sizeValue;
                                                Length width = page2.width;
                                                // An explicit width is used as given. An auto size
                                                // uses the default width. A known paper code uses
                                                // the table below, and an unknown code falls back to
                                                // the default.
                                                if (width == null) {
                                                    if (page2.isAuto) {
                                                        width = PageSize.defaultWidth;
                                                    } else {
                                                        // Known paper sizes: unit 3 for millimetres, unit 1 for inches
                                                        double pageWidth = 8.5;
                                                        int unit = 0;
                                                        boolean media = true;
                                                        switch (page2.paperSize) {
                                                            case 0:
                                                            case 2:
                                                                pageWidth = 210.0;
                                                                unit = 3;
                                                                break;
                                                            // For example, code 1 gives 148 millimetres of
                                                            // width, and its height table gives 210.
                                                            case 1:
                                                                pageWidth = 148.0;
                                                                unit = 3;
                                                                break;
                                                            case 3:
                                                                pageWidth = 297.0;
                                                                unit = 3;
                                                                break;
                                                            case 4:
                                                                pageWidth = 176.0;
                                                                unit = 3;
                                                                break;
                                                            case 5:
                                                                pageWidth = 250.0;
                                                                unit = 3;
                                                                break;
                                                            case 8:
                                                                pageWidth = 11.0;
                                                                // falls through to the inch unit
                                                            case 6:
                                                            case 7:
                                                                unit = 1;
                                                                break;
                                                            default:
                                                                media = false;
                                                                break;
                                                        }
                                                        width = media ? new Length(pageWidth, unit) : PageSize.defaultWidth;
                                                    }
                                                }
                                                double pWidth = LengthUtil.toPoints(width);

                                                Length height = page2.height;
                                                if (height == null) {
                                                    if (page2.isAuto) {
                                                        height = PageSize.defaultHeight;
                                                    } else {
                                                        double pageHeight = 0.0;
                                                        int unit = 0;
                                                        boolean media = true;
                                                        switch (page2.paperSize) {
                                                            case 0:
                                                            case 2:
                                                                pageHeight = 297.0;
                                                                unit = 3;
                                                                break;
                                                            case 1:
                                                                pageHeight = 210.0;
                                                                unit = 3;
                                                                break;
                                                            case 3:
                                                                pageHeight = 420.0;
                                                                unit = 3;
                                                                break;
                                                            case 4:
                                                                pageHeight = 250.0;
                                                                unit = 3;
                                                                break;
                                                            case 5:
                                                                pageHeight = 353.0;
                                                                unit = 3;
                                                                break;
                                                            case 6:
                                                                pageHeight = 11.0;
                                                                unit = 1;
                                                                break;
                                                            case 7:
                                                                pageHeight = 14.0;
                                                                unit = 1;
                                                                break;
                                                            case 8:
                                                                pageHeight = 17.0;
                                                                unit = 1;
                                                                break;
                                                            default:
                                                                media = false;
                                                                break;
                                                        }
                                                        height = media ? new Length(pageHeight, unit) : PageSize.defaultHeight;
                                                    }
                                                }
                                                double pHeight = LengthUtil.toPoints(height);

                                                // Sizes and the landscape test depend on both
                                                // dimensions being numbers. If either is NaN, only
                                                // an explicit orientation 1 can change the
                                                // orientation.
                                                boolean v7 = !MathUtils.isNaN(pWidth) && !MathUtils.isNaN(pHeight);
                                                int orientation = page2.orientation;
                                                // Orientation 1 always gives code 2. Orientations 0
                                                // and 2 give code 2 only when the width exceeds the
                                                // height, and code 1 otherwise. Other orientation
                                                // values skip this step.
                                                if (orientation == 0 || orientation == 1 || orientation == 2) {
                                                    int pageOrientation;
                                                    if (orientation == 1) {
                                                        pageOrientation = 2;
                                                    } else if (v7 && pWidth > pHeight) {
                                                        pageOrientation = 2;
                                                    } else {
                                                        pageOrientation = 1;
                                                    }
                                                    // Changing the orientation swaps the section's
                                                    // existing width and height first, so the stored
                                                    // page stays consistent even if no valid size
                                                    // follows.
                                                    if (((Integer) sectionProps.get(2210)).intValue() != pageOrientation) {
                                                        sectionProps.attributes.setInt(2210, pageOrientation);
                                                        double oldWidth = sectionProps.getPageWidth();
                                                        sectionProps.setPageWidth(sectionProps.getPageHeight());
                                                        sectionProps.setPageHeight(oldWidth);
                                                    }
                                                }
                                                if (v7) {
                                                    int orientation2 = page2.orientation;
                                                    // Orientation 0 or 2 stores the size as given. Every
                                                    // other value, including ones that skipped the
                                                    // orientation step, stores it swapped. For example,
                                                    // orientation 1 with a 210 by 297 mm size gives a
                                                    // page 297 mm wide and 210 mm high.
                                                    if (orientation2 != 2 && orientation2 != 0) {
                                                        sectionProps.setPageWidth(pHeight);
                                                        sectionProps.setPageHeight(pWidth);
                                                    } else {
                                                        sectionProps.setPageWidth(pWidth);
                                                        sectionProps.setPageHeight(pHeight);
                                                    }
                                                }
                                            }
                                        }

                                        // Page-rule properties are applied after the size, so they
                                        // can override the width and height just written.
                                        for (StyleProperty hq2Prop : page) {
                                            FontSpec e2 = (FontSpec) hq2Prop;
                                            e2.family.applyToSection(e2.target, sectionProps);
                                        }
                                    }

                                    int paper = LengthUtil.toPaperCode(renderer.context.getPageProperties());
                                    // The paper code is written only when it differs from the
                                    // current one.
                                    if (sectionProps.getPaperSize() != paper) {
                                        sectionProps.attributes.setInt(2440, paper);
                                    }
                                }
                                BlockRenderer directionRenderer = this.context3;
                                PropertyMap f = this.context2.currentSection().properties;
                                if (!directionRenderer.context.isEmpty() && f != null
                                        && StringUtils.equalsWithComparison(directionRenderer.context.current().getValue("direction"), "rtl", 6)) {
                                    f.set(2450, Boolean.TRUE);
                                }
                            }

                            // This push is undone by the pop on the closing pass. The two must
                            // stay paired, or later blocks will read the wrong style.
                            this.blockRenderer.push(this.context3.getComputedStyle());
                            this.blockBuilder.startBlock();
                            this.cellHandler.enter(this.context2, this.context3);
                            this.resetPending();
                            this.cellHandler.attach(this.context2.currentParagraph(), true);
                            this.blockRenderer.addToTop(this.context2.currentParagraph(), ComputedStyle.EMPTY);
                            StyleProperty i = this.context3.getComputedStyle().declarations.find("page-break-before");
                            if (i != null) {
                                // Auto, left and right insert breaks of type 3, 6 and 7. Avoid
                                // inserts no break; it sets attribute 1050 on the previous
                                // sibling, but only when that sibling is a Paragraph.
                                if (i.target.is(CssKeyword.AUTO)) {
                                    this.context2.insertBreak(3, false);
                                } else if (i.target.is(CssKeyword.LEFT)) {
                                    this.context2.insertBreak(6, false);
                                } else if (i.target.is(CssKeyword.RIGHT)) {
                                    this.context2.insertBreak(7, false);
                                } else if (i.target.is(CssKeyword.AVOID)) {
                                    LayoutNode previous = this.context2.currentParagraph().getPreviousSibling();
                                    if (previous instanceof Paragraph) {
                                        ((Paragraph) previous).getParagraphFormat().attributes.setAttribute(1050, Boolean.TRUE);
                                    }
                                }
                            }
                        } else {
                            this.blockRenderer.pop();
                            boolean isEmptyElement;
                            // An element counts as empty when it has no children, or a single text
                            // node that is blank after whitespace collapsing. Collapsing respects
                            // preformatted text.
                            if (vb.childNodes.getCount() == 0) {
                                isEmptyElement = true;
                            } else if (vb.childNodes.getCount() == 1 && vb.childNodes.get(0) instanceof TextNode) {
                                isEmptyElement = StringUtils.isBlank(TextUtil.collapseWhitespace(((TextNode) vb.childNodes.get(0)).text, this.isPreformatted()));
                            } else {
                                isEmptyElement = false;
                            }
                            if (isEmptyElement) {
                                // For example, height 0 with min-height 12 gives 12. If either
                                // value is NaN, Math.max yields NaN, the test below fails, and no
                                // minimum height is set.
                                double heightPadding = Math.max(this.context3.getComputedStyle().getLength("height"),
                                        this.context3.getComputedStyle().getLength("min-height"));
                                if (heightPadding > 0.0) {
                                    this.context2.getStyleState().setMinimumHeight(heightPadding);
                                    this.blockBuilder.stateTracker.markModified();
                                }
                            }

                            this.blockBuilder.endBlock();
                            StyleProperty i2 = this.context3.getComputedStyle().declarations.find("page-break-after");
                            if (i2 != null) {
                                // Auto inserts break type 3. Keep inserts no break and only sets
                                // inCell.
                                if (i2.target.is(CssKeyword.AUTO)) {
                                    this.context2.insertBreak(3, false);
                                }

                                if (i2.target.is(CssKeyword.KEEP)) {
                                    this.inCell = true;
                                } else if (i2.target.is(CssKeyword.LEFT)) {
                                    this.context2.insertBreak(6, false);
                                } else if (i2.target.is(CssKeyword.RIGHT)) {
                                    this.context2.insertBreak(7, false);
                                }
                            }

                            // This exit pairs with the enter on the opening pass, and also
                            // receives ancestorBox.
                            this.cellHandler.exit(this.context2, this.context3, this.ancestorBox);
                        }
                    }
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * Copies break settings from the first descendant up to this node. Nothing happens if
     * attribute 340 is already set or the node has no children.
     */
    public final void propagateBreak(CompositeNode attribute) {
        if (attribute.props.get(340) != null) {
            return;
        }

        LayoutNode firstChild = attribute.firstChild;
        if (firstChild == null) {
            return;
        }

        // For a nested composite, the child is updated first. That way this node copies what the
        // child has already collected from further down.
        if (firstChild.getNodeType() == 28) {
            CompositeNode n = (CompositeNode) firstChild;
            this.propagateBreak(n);
            appendBreak(attribute.props, n.props);
            return;
        }
        if (firstChild.getNodeType() == 8) {
            // A paragraph without a paragraph base contributes nothing.
            ParagraphBase p = ((Paragraph) firstChild).getParagraphBase();
            if (p != null) {
                appendBreak(attribute.props, p.props);
            }
            return;
        }
        if (firstChild.getNodeType() == 21) {
            appendBreak(attribute.props, ((RunNode) firstChild).props);
        }
    }

    /**
     * Returns 0 for float types other than 5 and 6. Returns 2 for a nonzero left margin or when
     * layoutTable takes the element. Returns 1 after handling type 5 as a segment or type 6 as a
     * span.
     */
    public final int processFloatedBlock(HtmlElement vb, boolean flag) {
        int floatType = this.context3.getFloatType();
        if (floatType != 5 && floatType != 6) {
            return 0;
        }

        if (this.context3.getMarginLeft() != 0) {
            return 2;
        }

        if (this.layoutTable(vb)) {
            return 2;
        }

        if (this.context3.getFloatType() == 5) {
            this.processSegment(flag);
        } else if (this.context3.getFloatType() == 6) {
            this.handleSpan(vb, flag);
        }

        return 1;
    }

    /**
     * Rebuilds the style state for the current paragraph from the base style, table style, CSS and
     * defaults. When a snapshot is taken, the paragraph's own properties end up exactly as they
     * were before.
     */
    public final void applyParagraphStyle(boolean x) {
        DocProperties savedProperties;
        // A snapshot is taken in the main story, or when the paragraph is empty. A non-empty
        // paragraph outside the main story keeps whatever changes are applied below.
        if (!this.context2.isInMainStory() && !this.context2.currentParagraph().isEmpty()) {
            savedProperties = null;
        } else {
            savedProperties = (DocProperties) this.context2.currentParagraph().properties.copy();
        }

        this.context2.applyProperties(this.baseStyle, true);
        // The innermost box's style is applied on top of the base style, so table settings take
        // precedence over the base style.
        if (this.context3.boxStack.peek() != null) {
            DocProperties tableProps = this.context2.copyProperties();
            this.context3.boxStack.peek().style.applyTo(tableProps, null);
            this.context2.applyProperties(tableProps, false);
        }

        this.context3.applyFormat(this.context2.getStyleState(), this.context2.currentParagraph().getRunProperties(0));
        if (this.context3.getMarginLeft() != 0) {
            this.context2.getStyleState().setFlag(130, true);
        }

        BoxReference v8_1 = this.context3.peekPendingFloat();
        if (v8_1 != null) {
            this.context2.setAnchor(14, v8_1);
        }

        BoxReference topPending = this.context3.peekTopPending();
        if (topPending != null) {
            this.context2.setAnchor(12, topPending);
        }

        // With x false, the level is reset to 0 and flag 80 is cleared. With x true, both keep
        // what the CSS set.
        if (!x) {
            this.context2.getStyleState().setLevel(0);
            this.context2.getStyleState().setFlag(80, false);
        }

        // Property 220 is set to 18 units only outside inline mode, with defaults enabled, and
        // when the styles mode is 1.
        if (!this.inlineMode && !this.options.disableDefaults && this.context2.getOwner().getStyles().mode == 1) {
            this.context2.getStyleState().properties.setValue(220, GraphicsUtils.toUnits(18.0));
        }

        if (!this.inlineMode && !this.options.disableDefaults) {
            DocProperties newFont = this.context2.getOwner().getStyles().getDefaults(1);
            this.context2.getStyleState().getRunFormat().apply(newFont, 0);
            PropertyMap siblingProperties = this.context2.copyProperties();
            DocProperties prevParaStyle2 = this.context2.copyProperties();
            // The default font is first removed and then merged back with 50. This runs before run
            // keys are copied back.
            prevParaStyle2.subtract(newFont);
            prevParaStyle2.merge(newFont, 50);
            // Unless the style index is 10, each run property present before the merge is restored
            // when the merge did not supply it.
            if (prevParaStyle2.getStyleIndex() != 10) {
                for (int key : DocProperties.RUN_KEYS) {
                    Object value = siblingProperties.get(key);
                    if (value != null && !prevParaStyle2.contains(key)) {
                        prevParaStyle2.set(key, value);
                    }
                }
            }

            this.context2.applyProperties(prevParaStyle2, false);
        }

        // Restoring the snapshot discards direct changes to the paragraph's properties. Only the
        // style state keeps the result.
        if (savedProperties != null) {
            this.context2.currentParagraph().properties = savedProperties;
        }
    }

    /**
     * True only for node types 0, 2, 8, 11, 12 and 14.
     */
    public static boolean isHandledType(int type) {
        return type == 0 || type == 8 || type == 14 || type == 12 || type == 11 || type == 2;
    }
}
