package app.document;

import app.render.CharsetInfo;
import app.render.CodePages;
import app.render.DoubleParser;
import app.render.Key;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

public class RtfSymbol extends FieldState implements BookmarkAware
{
    public static CharsetInfo charset = CodePages.forCodePage(1252);

    @Override
    @Deprecated
    public int getCategory(String word)
    {
        // The word's position in CONTROL_WORDS decides the category: the first four words give 1,
        // \f and \s give 2, anything else 0.
        switch (CONTROL_WORDS.lookup(word))
        {
        case 0:
        case 1:
        case 2:
        case 3:
            return 1;
        case 4:
        case 5:
            return 2;
        default:
            return 0;
        }
    }

    public static final Key CONTROL_WORDS = new Key(new String[] {"\\a", "\\h", "\\j", "\\u", "\\f", "\\s"
    });

    public final double getScale()
    {
        SwitchParser nl = this.getLayout();
        // -1 means no usable scale; getRangeSpec applies only positive values.
        double scale = -1.0;

        if (nl.findSwitch("\\s") != null)
        {
            String scaleStr = nl.getSwitchValue("\\s", false);
            NumberFormatter.holder.get();
            double scaleValue = DoubleParser.parse(scaleStr);

            // An unparsable value, returned as NaN, keeps the -1 default.
            if (!Double.isNaN(scaleValue))
            {
                scale = scaleValue;
            }
        }

        return scale;
    }

    /**
     * Builds an event holding a single text node with the field's symbol.
     */
    @Override
    public final Event getRangeSpec()
    {
        // The event at index 0 is required; without it the method throws instead of building a
        // node.
        Event rangeStartOrFake = this.findEvent(0);
        if (rangeStartOrFake == null)
        {
            throw new NullPointerException();
        }

        // first paragraph node among the event's nodes
        EventHost events = new EventHost(rangeStartOrFake);
        ParagraphBase runProperties;
        // Steps through the event's nodes until one is a ParagraphBase. Other nodes are turned
        // into null so the loop continues, and running out leaves runProperties null.
        do
        {
            if (!events.hasNext())
            {
                runProperties = null;
                break;
            }
            TreeNode node = events.nextNode();
            if (!ParagraphBase.class.isInstance(node))
            {
                node = null;
            }
            runProperties = (ParagraphBase) node;
        }
        while (runProperties == null);

        // With no paragraph found, both property sets are null and the nodes are built without
        // them.
        DocProperties textProperties = runProperties != null
                ? (DocProperties) runProperties.runProperties.getSpecsCopy() : null;
        Block paraProperties
                = runProperties != null && runProperties.findLeadingNode() != null
                ? (Block) runProperties.findLeadingNode().paragraphProperties.copy() : null;

        /* fallback when the symbol cannot be decoded */
        String symbol = "###";

        BaseNode2 doc = state.factory.newDocument();

        // Without a code at position 0 the "###" fallback stays.
        boolean hasSymbolId = this.getLayout().inRange(0);

        if (hasSymbolId)
        {
            // A 0x or 0X prefix selects hex parsing of the rest, so "0x41" gives 65; otherwise the
            // text is parsed as decimal. Zero or negative results keep the fallback.
            int id
                    = StringUtils.startsWith(getText(), "0x", 5) || StringUtils.startsWith(getText(), "0X", 5)
                    ? NumberFormatter.parseHexSafe(getText().substring(2))
                    : NumberFormatter.parseIntOrMin(getText());

            if (id > 0)
            {
                boolean hasNeedUnicode = this.getLayout().findSwitch("\\u") != null;

                if (!hasNeedUnicode)
                {
                    if (id <= 255)
                    {
                        char[] chars = charset.decode(new byte[]
                        {
                            (byte) id
                        });
                        symbol = new String(chars);
                    }
                }
                else
                {
                    // need unicode
                    symbol = Character.toString((char) id);
                }
            }
        }

        final ParagraphBase textNode = new Text2(doc, symbol, textProperties);

        BaseNode2 cellRoot = state.factory.newDocument();
        // The text node goes into a new paragraph rooted in a second new document, separate from
        // the one the text was created with.
        final Paragraph container = new Paragraph(cellRoot, paraProperties, new DocProperties());
        container.apply(textNode);

        if (StringUtil.hasText(getFontName()))
        {
            //apply the field's font to the text node
            textNode.getLayoutInfoLazy().setLabel(this.getFontName());
        }

        // Only a positive \s value reaches the layout info; the -1 default and zero are ignored.
        if (getScale() > 0)
        {
            textNode.getLayoutInfoLazy().setScale(getScale());
        }

        // The same text node is passed as both endpoints of the returned event.
        return new Event(textNode, true, textNode, true);
    }

    public String getText()
    {
        return this.getLayout().textOf(0);
    }

    public String getFontName()
    {
        return this.getLayout().getSwitchValue("\\f", false);
    }
}
