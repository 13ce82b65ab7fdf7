/*
 * Expands <<prefix_name_suffix>> placeholders found in the context's format switch text. Each
 * match becomes a MergeFieldReference formatted by the context, which can call back into
 * currentValue for data. currentValue goes from a key to a field label, through any matching
 * mail-merge field map, to the value resolver.
 */
package app.document;

import app.document.ref.Ref;
import app.render.MatchCollection;
import app.render.Regex;
import app.render.Result;
import app.render.StringUtil;

public final class PlaceholderResolver implements TemplateHandler {
    public ValueResolver resolver;
    public MergeFieldSource context;
    // Matches placeholders of the form <<prefix_name_suffix>>.
    public static Regex PLACEHOLDER_PATTERN = new Regex("<<([^_]*)_(\\w+)_([^_]*)>>", 66);

    public final String currentValue(final String key) {
        // A missing label gives an empty string. The first field map with the label's name swaps
        // in its mapped name, and a value the resolver can't find also gives an empty string.
        String s = (String)this.context.getFieldLabels().get(key);
        if (s == null) {
            return "";
        }
        for (final FieldMapData mapping : this.context.getOwnerDocument().settings.tableOptions.odso.fieldMaps) {
            if (app.render.StringUtils.areEqual(mapping.name, s)) {
                s = mapping.mappedName;
                break;
            }
        }
        final Ref holder = new Ref<>(null);
        if (this.resolver.tryGetValue(s, holder)) {
            return holder.value.toString();
        }
        return "";
    }

    public final String expand(final Result match) {
        // Group 2 (the name) is passed first, then group 1 (the prefix) and group 3 (the suffix).
        final MergeFieldReference key = new MergeFieldReference(match.groups().get(2).value, match.groups().get(1).value, match.groups().get(3).value);
        return this.context.formatKeyword(this, key);
    }

    public final MatchCollection currentMatcher() {
        final String l = this.context.getFormatSwitch();
        String s;
        if (l != null) {
            s = l;
        }
        else {
            s = "";
        }
        return PlaceholderResolver.PLACEHOLDER_PATTERN.matches(s);
    }

    public final void refreshTableBindings() {
        final MailMergeSettings mailMerge = this.context.getOwnerDocument().settings.tableOptions;
        // Field maps are cleared only when mail merge is not active.
        if (mailMerge.isActive()) {
            return;
        }
        mailMerge.odso.fieldMaps.clear();
    }

    public PlaceholderResolver(final MergeFieldSource context, final ValueResolver resolver) {
        super();
        this.context = context;
        this.resolver = resolver;
    }
}
