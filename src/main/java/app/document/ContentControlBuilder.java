/*
 * Builds content controls (structured document tags) for text, list, date and checkbox input and
 * appends them at the document builder's current node. Each control is made by createControl,
 * which creates the tag with the given type code (12, 4, 6 or 13), locks it unless it is editable,
 * copies the title into the tag, renders its formatting through the shared BlockRenderer and
 * appends it. createControlWithPlaceholder also assigns the default building-block placeholder for
 * the type while the tag shows its placeholder. Text controls instead register their own custom
 * placeholder block and replace the tag's children with a single text node.
 */
package app.document;

import app.render.DateTime;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

public final class ContentControlBuilder extends ParseErrorList {
    public ContentControlBuilder(DocumentBuilder documentBuilder, BlockRenderer blockRenderer) {
        super(documentBuilder, blockRenderer);
    }

    @Override
    public final void addTextControl(String title, String value, boolean editable, int maxLength, String placeholder) {
        boolean hasText = StringUtil.hasText(value);
        boolean hasPlaceholder = StringUtil.hasText(placeholder);
        StructuredDocumentTag control = createControl(title, 12, editable);
        String placeholderName;
        // Custom placeholder names number from the highest existing one. With CustomPlaceholder_3
        // and CustomPlaceholder_7 present, the new block is CustomPlaceholder_8; with none present
        // it is CustomPlaceholder_1.
        if (hasPlaceholder) {
            BuildingBlockStore store = this.builder.document.getBuildingBlocks();
            StringUtil.hasText(placeholder);
            EntryList entries = store.getEntries();
            EntryIterator iterator = new EntryIterator<>(entries);
            // the new placeholder takes the number after the highest existing custom one
            long maxNumber = 0L;
            while (iterator.hasNext()) {
                BuildingBlock block = (BuildingBlock) iterator.next();
                if (StringUtils.startsWith(block.name, "CustomPlaceholder_", 5)) {
                    // substring(18) skips the 18 characters of "CustomPlaceholder_" to leave the
                    // number.
                    long number = NumberFormatter.parseLong(block.name.substring(18));
                    if (maxNumber < number) {
                        maxNumber = number;
                    }
                }
            }
            placeholderName = store.add(StringUtils.format("{0}{1}", "CustomPlaceholder_", maxNumber + 1L), placeholder).name;
        } else {
            // Without placeholder text, the default building block for type 12 is used.
            placeholderName = this.builder.document.getBuildingBlocks().getDefault(12).name;
        }
        control.setPlaceholderName(placeholderName);
        control.firstChild.normalize();
        // The style id is read from the first child before the children are cleared, so it can be
        // given to the new text node when the placeholder is shown.
        int styleId = ((Text2) control.firstChild).format.getStyleId();
        control.getChildren().clear();
        // The node holds the value when it has text, otherwise the placeholder text.
        ParagraphBase paragraphBase = new Text2(this.builder.document, !hasText ? placeholder : value);
        this.blockRenderer.renderBlock(paragraphBase.getFormatting(), this.builder.getCurrentNode().getComputedStyle(0));
        if (!hasText && hasPlaceholder) {
            paragraphBase.format.setStyleId(styleId);
        }
        control.insertChild(paragraphBase, control.lastChild, true);
        // Set from the value alone, so it is true for an empty value even when there is no
        // placeholder text.
        control.showingPlaceholder = !hasText;
    }

    @Override
    public final void addListControl(String title, boolean editable, Iterable<SelectOption> iterable) {
        // Options with neither value nor display text are skipped. An empty value takes the
        // display text, and an item with no display text is built from the value alone.
        StructuredDocumentTag control = createControlWithPlaceholder(title, 4, editable);
        for (SelectOption entry : iterable) {
            String displayText = entry.text;
            String value = entry.value;
            boolean selected = entry.selected;
            if (!StringUtil.hasText(value) && !StringUtil.hasText(displayText)) {
                continue;
            }
            if (!StringUtil.hasText(value)) {
                value = displayText;
            }
            KeyValue keyValue = StringUtil.hasText(displayText) ? new KeyValue(displayText, value) : new KeyValue(value);
            MathUtil.addItem(control.getListItems().items, keyValue);
            // The first item added is always selected, and any later item flagged selected takes
            // over. With options A (not flagged) and B (flagged), A is selected first and then B.
            if (selected || control.getListItems().getCount() == 1) {
                control.getListItems().setSelected(keyValue);
            }
        }
    }

    @Override
    public final void addDateControl(String title, boolean editable, String dateText, int i2) {
        boolean isDateType = false;
        StructuredDocumentTag control = createControlWithPlaceholder(title, 6, editable);
        String dateFormat = NumberFormatter.getDefaultDateFormat();
        java.util.Objects.requireNonNull(dateFormat, "value");
        control.checkType(control.getSdtType() == 6, "DateDisplayFormat is only accessible for Date SDT type.");
        DateSettings dateSettings = (DateSettings) control.typeData;
        // The modified flag is set only when the format actually changes. The format is always the
        // default date format, never dateText.
        if (!StringUtils.areEqual(dateSettings.dateFormat, dateFormat)) {
            dateSettings.modified = true;
        }
        dateSettings.dateFormat = dateFormat;
        // dateText is parsed with the invariant culture.
        DateTime fullDate = NumberFormatter.parseDate(dateText, NumberFormatter.getInvariantCulture(), false);
        // The SDT type is checked a second time before the full date is written.
        if (control.getSdtType() == 6) {
            isDateType = true;
        }
        control.checkType(isDateType, "FullDate is only accessible for Date SDT type.");
        DateSettings fullDateSettings = (DateSettings) control.typeData;
        // Like the format, the full date marks the settings modified only when it differs from the
        // stored one.
        if (!DateTime.areEqual(fullDateSettings.fullDate, fullDate)) {
            fullDateSettings.modified = true;
        }
        fullDateSettings.fullDate = fullDate;
    }

    @Override
    public final void addCheckBox(String title, boolean disabled, boolean editable, boolean checked) {
        StructuredDocumentTag control = createControlWithPlaceholder(title, 13, editable);
        control.setChecked(checked);
    }

    /**
     * The tag is created with type code sdtType and a second argument of 1.
     */
    public final StructuredDocumentTag createControl(String title, int sdtType, boolean editable) {
        StructuredDocumentTag control = new StructuredDocumentTag(this.builder.document, sdtType, 1);
        // The control is locked unless editable is true, and the title is also set as its tag.
        control.locked = !editable;
        if (StringUtil.hasText(title)) {
            control.setTitle(title);
            control.setTag(title);
        }
        BlockRenderer blockRenderer = this.blockRenderer;
        // The formatting object is created on demand so that renderBlock always gets one.
        if (control.formatting == null) {
            control.formatting = new ShapeFormatting(control, control.getDocument());
        }
        // Formatting is rendered from the current node's computed style before the control is
        // appended.
        blockRenderer.renderBlock(control.formatting, this.builder.getCurrentNode().getComputedStyle(0));
        this.builder.appendNode(control);
        return control;
    }

    public final StructuredDocumentTag createControlWithPlaceholder(String title, int sdtType, boolean editable) {
        StructuredDocumentTag control = createControl(title, sdtType, editable);
        // The default placeholder for the type is assigned only while the tag is showing its
        // placeholder.
        if (control.showingPlaceholder) {
            control.setPlaceholderName(this.builder.document.getBuildingBlocks().getDefault(sdtType).name);
        }
        return control;
    }
}
