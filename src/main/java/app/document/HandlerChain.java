/*
 * Resolves field results by first consulting a content resolver from the document context, then a
 * list of handlers in order, taking the first non-null answer. getOrAddHandler uses findHandler so
 * that, when all additions go through it, each exact class is added at most once. Through the
 * resolver, resolve computes page numbers, field and bookmark positions, and list-level depth or
 * index, keeping a page offset in the resolver's shared cache. resolveValue skips the resolver and
 * asks only the handlers.
 */
package app.document;

import java.util.ArrayList;

import app.render.MathUtil;

/**
 * Chain of handlers to find what a field means.
 */
public final class HandlerChain {
    public DocumentContext context;
    public ItemCollection2 handlers;

    public HandlerChain(DocumentContext context, ItemCollection2 handlers) {
        this.context = context;
        this.handlers = handlers;
    }

    /**
     * Matches the exact runtime class, so a subclass instance does not match. The loop never
     * breaks, so if several handlers match, the last one in the list wins. Null means no handler
     * matched.
     */
    public final Handler2 findHandler(Class handlerType) {
        Handler2 result = null;
        for (Handler2 f : this.handlers)
        {
            if (f.getClass() == handlerType)
            {
                result = f;
            }
        }

        return result;
    }

    /**
     * Returns the existing instance of the same class instead of the argument, so callers must use
     * the returned handler. The list is created on the first add when the collection has no items.
     */
    public final <T extends Handler2> T getOrAddHandler(T handler) {
        Handler2 found = findHandler(handler.getClass());
        if (found != null)
            return (T)found;

        if (!this.handlers.hasItems())
            this.handlers.items = new ArrayList<>();
        MathUtil.addItem(this.handlers.items, handler);
        return handler;
    }

    /**
     * Resolves the field through the content resolver first, then checks each handler
     * until found one that manages this field.
     */
    public final BoolValue resolve(FieldState state) {
        // The resolver branch answers with a number (ComparableValue). A result of -1 means "not resolved here",
        // and control falls through to the handlers. A number that legitimately works out to -1
        // takes the same path.
        if (this.context.resolver != null)
        {
            ContentResolver resolver = (ContentResolver)this.context.resolver;
            // When no field is found for the node, number becomes -1 and the handlers decide.
            FieldNode field = resolver.findField(state.position.node);
            int number;
            if (field != null) {
                field.state = state;
                PageOffsetCache cache = resolver.pageOffset;
                int fieldType = field.getFieldType();
                number = 0;
                // Type 26 is the page number from the field's layout plus the cached offset. For
                // example, page 1 with an offset of -1 gives 0.
                if (fieldType == 26) {
                    int pageNumber = field.getOwner().getLayout().getPageNumber(0);
                    // The page offset is computed once: -1 when a cover page building block shifts numbering.
                    if (!cache.computed) {
                        // Scans the document's nodes of type 28 and considers only building block
                        // gallery tags that carry type data. The first tag whose category is Cover
                        // Pages ends the scan.
                        Document2 document = field.parent.getDocument();
                        NodeList3 nodes = new NodeList3<>(document, 28, true);
                        NodeIterator iterator = new NodeIterator<>(nodes);
                        boolean hasCoverPages = false;
                        while (iterator.hasNext()) {
                            StructuredDocumentTag control = (StructuredDocumentTag) iterator.next();
                            if (!control.isBuildingBlockGallery() || control.typeData == null) {
                                continue;
                            }
                            control.checkType(control.isBuildingBlockGallery(), "BuildingBlockType is only accessible for BuildingBlockGallery SDT type.");
                            if ("Cover Pages".equals(((BuildingBlockInfo) control.typeData).category)) {
                                hasCoverPages = true;
                                break;
                            }
                        }
                        if (hasCoverPages) {
                            PropertySet properties = document.getMainSection().getProperties();
                            // The offset becomes -1 only when a cover page exists and both main
                            // section settings hold; otherwise the cache stores 0.
                            if ((Boolean) properties.getValue(2050) && ((Integer) properties.getValue(2200)).intValue() == 0) {
                                number = -1;
                            }
                        }
                        cache.offset = number;
                        // After this, the offset stays cached in the resolver's pageOffset, so
                        // later type 26 fields reuse it without rescanning; nothing here clears
                        // it.
                        cache.computed = true;
                    }
                    number = pageNumber + cache.offset;
                } else if (fieldType == 33) {
                    // Type 33 is the field's own position.
                    number = FieldNode.positionOf(field);
                } else if (fieldType != 37) {
                    // Type 65 is the depth of the list level. With no list item the result is -1.
                    // With an item, the count starts at 0 and adds one for each level up to the
                    // root, so a top-level item whose level has no parent gives 1.
                    if (fieldType == 65) {
                        ListItem item = FieldNode.findListItem(field);
                        if (item != null) {
                            item.getOwnerNode();
                        } else {
                            number = -1;
                        }
                        LayoutSection level = null;
                        if (item != null && item.getOwnerNode().getContainer() instanceof LayoutSection) {
                            Object container = item.getOwnerNode().getContainer();
                            level = container instanceof LayoutSection ? (LayoutSection) container : null;
                        } else if (item != null) {
                            level = (LayoutSection) item.getListFormat().level;
                        }
                        // Counts the nesting depth of the list level.
                        for (; level != null; level = (LayoutSection) level.parent) {
                            number++;
                        }
                    } else {
                        ListItem item;
                        // Type 66 is an index among adjacent entries at the same level. The entry
                        // counts itself only if it is not hidden, then adds one for every
                        // preceding entry at that level until a different level or the start is
                        // reached. For example, three adjacent visible entries give 3 for the last
                        // one. All remaining types give -1.
                        if (fieldType == 66 && (item = FieldNode.findListItem(field)) != null) {
                            LayoutSection level = (LayoutSection) item.getListFormat().level;
                            number = !((LayoutPage) level.entry).isHidden() ? 1 : 0;
                            LayoutPage entry = (LayoutPage) level.entry;
                            // Counts preceding entries that belong to the same level.
                            while (true) {
                                entry = (LayoutPage) entry.previous;
                                if (entry == null || entry.level != level) {
                                    break;
                                }
                                number++;
                            }
                        } else {
                            number = -1;
                        }
                    }
                } else {
                    // Type 37 is the position of the named bookmark, and the bookmark's start is
                    // recorded on the code. A missing bookmark gives -1.
                    RefFieldCode code = (RefFieldCode) field.getField();
                    Bookmark bookmark = (Bookmark) field.getOwner().getBookmarks().get(code.getBookmarkName());
                    if (bookmark != null) {
                        code.bookmarkStart = bookmark.start;
                        number = FieldNode.positionOf(bookmark);
                    } else {
                        new StringBuilder("Bookmark '").append(code.getBookmarkName())
                                .append("' was ignored because it's either missing from the document, or start/end is inside field code.");
                        number = -1;
                    }
                }
            } else {
                number = -1;
            }
            if (number != -1) {
                return new ComparableValue(number);
            }
        }

        BoolValue result = null;
        // Handlers are tried in list order and the first non-null result wins, so earlier handlers
        // take priority. Null is returned when no handler answers or the list has no items.
        if (this.handlers.hasItems())
        {
            for (Handler2 f : this.handlers.items)
            {
                result = f.resolveField(state);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Checks each handler until found one that manages this field.
     */
    public final Object resolveValue(FieldState state) {
        // Uses the same first-non-null order as resolve, but without the content resolver step.
        Object result = null;
        if (this.handlers.hasItems())
        {
            for (Handler2 f : this.handlers.items)
            {
                result = f.resolveFieldValue(state);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }
}
