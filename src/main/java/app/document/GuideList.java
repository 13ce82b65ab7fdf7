/*
 * Holds named formulas and their evaluated numbers. Formulas are queued into guides with addGuide.
 * initialize clears the value map, seeds it with the two given numbers, builds a preset formula
 * list into handles, and then evaluates handles, guides and connections in that order, storing
 * each record under its name. Evaluation passes this object as the Transformer, so a formula can
 * use values stored earlier in the same pass, and getGuideValue reads the results. copy duplicates
 * the records and the current values.
 */
package app.document;

import app.render.KeyedDoubleMap;
import app.render.MathUtil;
import app.render.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class GuideList implements Transformer {
    public ArrayList<StyleRecord2> connections = new ArrayList<>();
    public ArrayList<StyleRecord2> guides = new ArrayList<>();
    public FormulaFactory guideFactory = new FormulaFactory();
    /**
     * Evaluated results by formula name; within this class they are filled by initialize through
     * addGuides and by copy.
     */
    public KeyedDoubleMap<String> guideValues = new KeyedDoubleMap<>();
    /**
     * Null until initialize runs; after that it holds the preset formula list, which is evaluated
     * before guides.
     */
    public ArrayList<StyleRecord2> handles;

    /**
     * Makes a deep copy: each record is copied with its own copy method and the value map is
     * rebuilt entry by entry. handles stays null in the copy when it is null here.
     */
    public final GuideList copy() {
        GuideList result = new GuideList();
        result.connections = new ArrayList<>();
        Iterator<StyleRecord2> it = this.connections.iterator();
        while (it.hasNext()) {
            MathUtil.addItem(result.connections, it.next().copy());
        }
        result.guides = new ArrayList<>();
        Iterator<StyleRecord2> it2 = this.guides.iterator();
        while (it2.hasNext()) {
            MathUtil.addItem(result.guides, it2.next().copy());
        }
        result.guideValues = new KeyedDoubleMap<>();
        KeyedDoubleMap<String> values = this.guideValues;
        int version = values.version;
        int index = -1;
        // The walk aborts with an exception if the source map's version changes while entries are
        // being copied.
        while (version == values.version) {
            // Move to the next occupied slot of the map.
            boolean found = false;
            while (true) {
                index++;
                // Reaching count ends the scan: index resets to -1 and found stays false, which
                // leads to the handles copy and the return.
                if (index >= values.count) {
                    index = -1;
                    break;
                }
                // A negative entry hash marks a free slot, so only slots with a non-negative hash
                // are copied.
                if (values.entryHashes[index] >= 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                KeyedDoubleMap target = result.guideValues;
                Object key = values.keys.get(index);
                target.put(key, values.values[index], true);
                continue;
            }
            if (this.handles != null) {
                result.handles = new ArrayList<>();
                Iterator<StyleRecord2> it3 = this.handles.iterator();
                while (it3.hasNext()) {
                    result.handles.add(it3.next().copy());
                }
            }
            return result;
        }
        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    public final void addGuides(ArrayList<StyleRecord2> arrayList) {
        Iterator<StyleRecord2> it = arrayList.iterator();
        while (it.hasNext()) {
            StyleRecord2 record = it.next();
            // Records are evaluated in list order against this object, so a record can read values
            // put by earlier records or earlier lists.
            this.guideValues.put(record.name, record.style.evaluate(this), false);
        }
    }

    public final void initialize(double d, double d2) {
        KeyedDoubleMap<String> values = this.guideValues;
        // Clears the map in place rather than replacing it, and bumps version so that any walk
        // over the old contents, such as the one in copy, notices the change.
        if (values.count != 0) {
            KeyedDoubleMap.resetBuckets(values.buckets);
            MathUtil.clearRange(values.entryHashes, 0, values.count);
            MathUtil.clearRange(values.nextIndices, 0, values.count);
            for (int i = 0; i < values.count; i++) {
                values.keys.set(i, null);
            }
            Arrays.fill(values.values, 0, values.count + 0, 0.0d);
            values.freeList = -1;
            values.count = 0;
            values.freeCount = 0;
            values.version++;
        }
        this.guideValues.put("", d, false);
        this.guideValues.put("", d2, false);
        FormulaFactory factory = this.guideFactory;
        if (factory != null) {
            // The preset list is rebuilt on every call and replaces any earlier handles.
            ArrayList<StyleRecord2> arrayList = new ArrayList<>(34);
            arrayList.add(factory.createFormula("val 16200000", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val 8100000", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val 13500000", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val 18900000", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val 10800000", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val 5400000", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val 2700000", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val h", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val 0", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val 0", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("val w", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("max w h", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("min w h", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            arrayList.add(factory.createFormula("", "", false));
            arrayList.size();
            this.handles = arrayList;
            // The order matters: handles first, then guides, then connections, so later lists can
            // refer to earlier results.
            addGuides(this.handles);
            addGuides(this.guides);
            addGuides(this.connections);
            return;
        }
        throw null;
    }

    public final double getGuideValue(String s) {
        double c = this.guideValues.get(s);
        // A result of -Double.MAX_VALUE from the map is treated as a missing name and is reported
        // with that name in the message.
        if (c != -Double.MAX_VALUE) {
            return c;
        }
        throw new IllegalArgumentException(StringUtils.format("Guide with name '{0}' not found.", s) + "\r\nParameter name: " + s);
    }

    public final void addGuide(String label, String code, boolean repeats) {
        // The code text becomes a formula named by label; it gets a value only at the next
        // initialize.
        MathUtil.addItem(this.guides, this.guideFactory.createFormula(code, label, repeats));
    }
}
