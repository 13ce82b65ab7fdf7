/*
 * Field that yields the document's template name. resolveTemplate reads settings.templateName,
 * falls back to "Normal.dotm" when it is empty, and keeps only the file name unless the \p switch
 * is present. The factory wraps the name in a NamedFont2, while createPart resolves it for the
 * host slide with this field's switches and wraps it in a HyperlinkBlock.
 */
package app.document;

import app.render.Key;
import app.render.PathUtil;
import app.render.StringUtils;

public class TemplateField extends FieldState implements BookmarkAware {
    public static final class TemplateFieldFactory implements LayoutFactory {
        public TemplateFieldFactory(byte marker) {
        }

        @Override
        public final BoolValue create(Document2 slide, SwitchSource switches) {
            String template = TemplateField.resolveTemplate(slide, switches);
            return new NamedFont2(template);
        }

    }

    public static LayoutFactory factory = new TemplateFieldFactory((byte) 0);
    public static final Key paragraphKeyword = new Key(new String[]{"\\p"});

    public TemplateField() {
    }

    public static String resolveTemplate(Document2 slide, SwitchSource switches) {
        String url = slide.settings.templateName;
        // When the name is empty, the cell format store must exist; the name is then reset to null
        // so that the default below applies.
        if (StringUtils.isNullOrEmpty(url)) {
            NameTable formatBundle = slide.getCellFormatStore();
            if (formatBundle == null) {
                throw null;
            }

            url = null;
        }

        if (StringUtils.isNullOrEmpty(url)) {
            url = "Normal.dotm";
        }

        // Without \p, only PathUtil.fileName of the path is kept, so the default name passes
        // through as is.
        boolean full = switches.hasSwitch("\\p");
        if (!full) {
            url = PathUtil.fileName(url);
        }

        return url;
    }

    @Override
    @Deprecated
    public int matchesKeyword(String keyword) {
        // Returns 1 when the keyword is \p, the only entry in the Key, and 0 otherwise.
        return paragraphKeyword.indexOf(keyword) == 0 ? 1 : 0;
    }

    @Override
    public final LoadResult createPart() {
        Document2 slide = this.state.host.getSlide();
        String template = resolveTemplate(slide, this.getLayout());
        return new HyperlinkBlock(this, template, true);
    }
}
