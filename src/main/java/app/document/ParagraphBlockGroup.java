/*
 * Splits a collection of style rules into two indexes. For each ID selector, the rule's style is
 * added to keyedBlocks under that id. Rules without ID selectors become RuleBlocks in groups. A
 * rule that mixes ID and other selectors is also rebuilt from its non-ID selectors and added to
 * groups. The mode is passed on to every RuleBlock, and mode 2 also normalizes the id keys.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class ParagraphBlockGroup {
    public RuleBlock[] groups;

    public int mode;

    public HashMap<String, ArrayList<ComputedStyle>> keyedBlocks;

    public ParagraphBlockGroup(Collection<StyleRule> blocks, int mode) {
        keyedBlocks = new HashMap<String, ArrayList<ComputedStyle>>();

        ArrayList<RuleBlock> others = new ArrayList<RuleBlock>(blocks.size());

        for (StyleRule block : blocks) {
            boolean hasIDs = false;

            for (Selector part : block.selectors) {
                if (part instanceof IdSelector) {
                    hasIDs = true;

                    String name = ((IdSelector) part).idValue;
                    // In mode 2 the id is keyed only after StringUtils.normalize, so ids that
                    // normalize alike share one list.
                    if (mode == 2) {
                        name = StringUtils.normalize(name);
                    }

                    ArrayList<ComputedStyle> listToCopy = null;
                    // A null id is never looked up, so each null-id selector creates a new list
                    // and hands it to addEntry.
                    boolean exists = name != null && keyedBlocks.containsKey(name);
                    if (exists) {
                        listToCopy = keyedBlocks.get(name);
                    }

                    if (!exists) {
                        listToCopy = new ArrayList<ComputedStyle>();
                        MathUtil.addEntry(keyedBlocks, name, listToCopy);
                    }

                    // The style is added once per ID selector, so a rule with two ID selectors
                    // naming the same id adds its style twice to that list.
                    MathUtil.addItem(
                        listToCopy,
                        block.style);
                }
            }

            if (hasIDs) {
                Selector[] components = block.selectors;

                // A rule whose only selectors are ID selectors ends up only in keyedBlocks. For
                // example, selectors #a and p put the style under "a" and add a new rule with just
                // p to groups.
                if (components.length > 1) {
                    ArrayList<Selector> array = new ArrayList<Selector>();

                    for (Selector part : block.selectors) {
                        if (!(part instanceof IdSelector)) {
                            array.add(part);
                        }
                    }
                    if (array.size() > 0) {
                        components = array.toArray(
                            new Selector[0]);

                        block = new StyleRule(components, block.style);
                        others.add(new RuleBlock(block, mode));
                    }
                }
            } else {
                others.add(new RuleBlock(block, mode));
            }
        }

        groups =
            others.toArray(
                new RuleBlock[0]);

        this.mode = mode;
    }
}
