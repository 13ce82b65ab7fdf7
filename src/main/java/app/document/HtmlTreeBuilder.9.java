package app.document;

import java.util.ArrayList;
import app.render.IndexedNodeMap;
import app.render.ItemList;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

public final class HtmlTreeBuilder implements RtfMarker {
    public static String[] authorStyleTags = {"br", "input", "img", "svg", "math", "object", "embed", "iframe", "select", "option", "textarea", "a", "ruby", "table", "caption", "th", "td"};
    public Stylesheet ancestorBox;
    public ShapeParser2 context;
    public FormElementHolder linkState;
    public ParseErrorList contextStack;
    public StateHandler blockBuilder;
    public LayoutNode contentElement;
    public DocumentBuilder context2;
    public String baseUrl;
    public double elapsedTime;
    public BlockRenderer context3;
    public TagUtil parserContext;
    public boolean done;
    public ResourceLoader resourceLoader;
    public StyleStack blockRenderer;
    public FloatManager cellHandler;
    public IndexedNodeMap<CommentAnnotation> commentRefs;
    public ArrayList<String> bookmarkStarts;
    public ItemList<LayoutNode> layoutNodes;

    // Parses the number that follows a five-character prefix; Integer.MIN_VALUE if absent or not positive.
    public static int parseNumberAfterPrefix(String text) {
        // Text of five characters or fewer has nothing after the prefix, so it returns the
        // sentinel instead of parsing an empty string.
        if (!StringUtil.isNotEmpty(text) || text.length() <= 5) {
            return Integer.MIN_VALUE;
        }

        int value = NumberFormatter.parseInt(text.substring(5));
        // Zero and negative values get the same sentinel as a missing number, so callers cannot
        // tell them apart. For example, "xxxxx42" gives 42 and "xxxxx0" gives Integer.MIN_VALUE.
        return value > 0 ? value : Integer.MIN_VALUE;
    }

    public static boolean isBodyElement(MarkupNode element) {
        return element != null && "body".equals(element.name());
    }

    public final void processSegment(boolean isLastChunk) {
        if (isLastChunk) {
            blockBuilder.finish();
            // The end check runs before flushBlock, and its result is only passed on to
            // completeEnd after the flush.
            boolean needsBreak = cellHandler.prepareEnd(context2, context3);

            flushBlock();
            blockRenderer.update(context2.current(), context3.attributes());
            cellHandler.completeEnd(context2.current(), needsBreak);
        } else {
            blockBuilder.start();
            cellHandler.handleStart(context2, context3, ancestorBox);
        }
    }

    public final void processFetched(String url, HtmlElement element) {
        byte[] fetched = resourceLoader.load(baseUrl, url, true);
        importImage(fetched, url, element);
    }

    // Maps the "clear" attribute to document property 45.
    public final boolean applyNumericOption() {
        String keyword = StringUtils.normalize(context3.attributes().get("clear"));

        return switch (keyLookup.lookup(keyword)) {
            case 51 -> {
                context2.setDocPropertyObject(45, 1);
                yield true;
            }
            case 52 -> {
                context2.setDocPropertyObject(45, 2);
                yield true;
            }
            case 53 -> {
                context2.setDocPropertyObject(45, 3);
                yield true;
            }
            // Any other keyword leaves property 45 untouched and reports false.
            default -> false;
        };
    }

    public final boolean isPlainTextToken() {
        return context3.type() == 10 || context3.type() == 9;
    }

    public final boolean isSpecialTagToken() {
        // The tag name is read for every token type, not only type 15.
        String tagName = context3.tag().name();

        return switch (context3.type()) {
            case 1, 3, 4, 7, 8, 11, 12, 14 -> true;
            case 15 -> TagUtil.isKnownTag(tagName);
            default -> false;
        };
    }

    public final boolean isNullOrNotElement(Node3 node) {
        // A null node counts as true, but a non-null node that is not an ElementNode3 gives false.
        return node == null || (node instanceof ElementNode3 && !isElementNode((ElementNode3) node));
    }

    public final boolean matchesElement(Node3 node) {
        // ElementNode3 is tested first, so a node of both types is judged by isElementNode.
        if (node instanceof ElementNode3) {
            return isElementNode((ElementNode3) node);
        }

        if (node instanceof HtmlElement) {
            return isBlockElement((HtmlElement) node);
        }

        return false;
    }

}
