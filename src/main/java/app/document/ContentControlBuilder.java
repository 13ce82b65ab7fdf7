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
    public final void addTextControl(String str, String str2, boolean z, int i2, String str3) {
        boolean hasText = StringUtil.hasText(str2);
        boolean hasPlaceholder = StringUtil.hasText(str3);
        StructuredDocumentTag control = createControl(str, 12, z);
        String placeholderName;
        if (hasPlaceholder) {
            BuildingBlockStore store = this.builder.document.getBuildingBlocks();
            StringUtil.hasText(str3);
            EntryList entries = store.getEntries();
            EntryIterator iterator = new EntryIterator<>(entries);
            // the new placeholder takes the number after the highest existing custom one
            long maxNumber = 0L;
            while (iterator.hasNext()) {
                BuildingBlock block = (BuildingBlock) iterator.next();
                // Existing CustomPlaceholder_3 and CustomPlaceholder_7 give CustomPlaceholder_8,
                // and with none the first is CustomPlaceholder_1. substring(18) skips the
                // 18-character prefix.
                if (StringUtils.startsWith(block.name, "CustomPlaceholder_", 5)) {
                    long number = NumberFormatter.parseLong(block.name.substring(18));
                    if (maxNumber < number) {
                        maxNumber = number;
                    }
                }
            }
            placeholderName = store.add(StringUtils.format("{0}{1}", "CustomPlaceholder_", maxNumber + 1L), str3).name;
        } else {
            placeholderName = this.builder.document.getBuildingBlocks().getDefault(12).name;
        }
        control.setPlaceholderName(placeholderName);
        control.firstChild.normalize();
        // The style id is read before the children are cleared, and is reapplied only when the
        // placeholder text is shown.
        int styleId = ((Text2) control.firstChild).format.getStyleId();
        control.getChildren().clear();
        ParagraphBase paragraphBase = new Text2(this.builder.document, !hasText ? str3 : str2);
        this.blockRenderer.renderBlock(paragraphBase.getFormatting(), this.builder.getCurrentNode().getComputedStyle(0));
        if (!hasText && hasPlaceholder) {
            paragraphBase.format.setStyleId(styleId);
        }
        control.insertChild(paragraphBase, control.lastChild, true);
        control.showingPlaceholder = !hasText;
    }

    @Override
    public final void addListControl(String str, boolean z, Iterable<SelectOption> iterable) {
        StructuredDocumentTag control = createControlWithPlaceholder(str, 4, z);
        for (SelectOption entry : iterable) {
            String displayText = entry.text;
            String value = entry.value;
            boolean selected = entry.selected;
            // Entries with neither value nor display text are skipped; a missing value falls back
            // to the display text.
            if (!StringUtil.hasText(value) && !StringUtil.hasText(displayText)) {
                continue;
            }
            if (!StringUtil.hasText(value)) {
                value = displayText;
            }
            KeyValue keyValue = StringUtil.hasText(displayText) ? new KeyValue(displayText, value) : new KeyValue(value);
            MathUtil.addItem(control.getListItems().items, keyValue);
            // The first item is selected by default. Each later entry marked selected replaces it,
            // so the last one marked wins.
            if (selected || control.getListItems().getCount() == 1) {
                control.getListItems().setSelected(keyValue);
            }
        }
    }

    @Override
    public final void addDateControl(String str, boolean z, String str2, int i2) {
        boolean zEquals = false;
        StructuredDocumentTag control = createControlWithPlaceholder(str, 6, z);
        String dateFormat = NumberFormatter.getDefaultDateFormat();
        java.util.Objects.requireNonNull(dateFormat, "value");
        control.checkType(control.getSdtType() == 6, "DateDisplayFormat is only accessible for Date SDT type.");
        DateSettings lineStyle = (DateSettings) control.typeData;
        // The modified flag is set only when the format actually changes. The format is always the
        // default date format, never str2.
        if (!StringUtils.areEqual(lineStyle.dateFormat, dateFormat)) {
            lineStyle.modified = true;
        }
        lineStyle.dateFormat = dateFormat;
        // str2 is parsed with the invariant culture.
        DateTime fullDate = NumberFormatter.parseDate(str2, NumberFormatter.getInvariantCulture(), false);
        if (control.getSdtType() == 6) {
            zEquals = true;
        }
        control.checkType(zEquals, "FullDate is only accessible for Date SDT type.");
        DateSettings lineStyle2 = (DateSettings) control.typeData;
        if (!DateTime.areEqual(lineStyle2.fullDate, fullDate)) {
            lineStyle2.modified = true;
        }
        lineStyle2.fullDate = fullDate;
    }

    @Override
    public final void addCheckBox(String str, boolean z, boolean z2, boolean z3) {
        StructuredDocumentTag control = createControlWithPlaceholder(str, 13, z2);
        control.setChecked(z3);
    }

    public final StructuredDocumentTag createControl(String str, int i2, boolean z) {
        StructuredDocumentTag control = new StructuredDocumentTag(this.builder.document, i2, 1);
        // The control is locked unless z is true, and str becomes both its title and its tag.
        control.locked = !z;
        if (StringUtil.hasText(str)) {
            control.setTitle(str);
            control.setTag(str);
        }
        BlockRenderer blockRenderer = this.blockRenderer;
        if (control.formatting == null) {
            control.formatting = new ShapeFormatting(control, control.getDocument());
        }
        blockRenderer.renderBlock(control.formatting, this.builder.getCurrentNode().getComputedStyle(0));
        this.builder.appendNode(control);
        return control;
    }

    public final StructuredDocumentTag createControlWithPlaceholder(String str, int i2, boolean z) {
        StructuredDocumentTag control = createControl(str, i2, z);
        // The type's default placeholder is set only when the control shows its placeholder.
        if (control.showingPlaceholder) {
            control.setPlaceholderName(this.builder.document.getBuildingBlocks().getDefault(i2).name);
        }
        return control;
    }
}
