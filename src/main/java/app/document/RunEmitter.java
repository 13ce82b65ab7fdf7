/*
 * Turns the property values of items into runs and passes each run to a FlagSink. collectFlags
 * builds, for one item, a map from each value found to the OR of the flag bits it appears under.
 * sortAndEmit forwards that map's entries directly. emitAll stores them per item in property maps
 * keyed by flag combination, then splits the items into runs of equal value. emit sorts the runs
 * when a comparator is given and hands each to flagSink.accept.
 */
package app.document;

import app.render.MathUtil;
import app.render.ObjectIntMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class RunEmitter {
    public static Comparator<RunEntry> defaultComparator = new SortKeyComparator();

    /**
     * Emits one entry per distinct value found for property id 54836, with start and end 0, the
     * combined flag bits and the value itself. The map's version is checked at each step, and any
     * change during the walk throws IllegalStateException.
     */
    public static void sortAndEmit(ItemSource itemSource, FlagSink flagSink, Comparator comparator) {
        ObjectIntMap<Object> flags = collectFlags(itemSource, 54836, flagSink);
        ArrayList<RunEntry> list = new ArrayList<>();
        int version = flags.version;
        int index = -1;
        while (version == flags.version) {
            boolean found;
            do {
                found = true;
                index++;
                if (index >= flags.count) {
                    index = -1;
                    found = false;
                    break;
                }
            } while (flags.hashes[index] < 0);
            if (found) {
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int value = flags.values[index];
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                Object key = flags.keys.get(index);
                list.add(new RunEntry(0, 0, value, key));
                list.size();
                continue;
            }
            emit(list, 54836, flagSink, comparator);
            return;
        }
        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    /**
     * Looks up the key flagSink.keyFor(i, flag) in the item, and a missing value adds nothing.
     * Example: if value X is found under flags 2 and 8, its entry becomes 0|2 = 2 and then 2|8 =
     * 10.
     */
    public static void addFlag(ObjectIntMap<Object> map, ItemSource itemSource, int i, int flag, FlagSink flagSink) {
        Object value = itemSource.getValue(flagSink.keyFor(i, flag));
        if (value == null) {
            return;
        }
        int current = map.get(value);
        map.put(value, (ObjectIntMap.isMissing(current) ? 0 : current) | flag, false);
    }

    /**
     * Builds runs of property i over the list's items and emits them under id i2 in list order,
     * without sorting.
     */
    public static void emitRange(ItemList3 itemList3, int i, int i2, FlagSink flagSink) {
        ArrayList<RunEntry> arrayList = new ArrayList<>();
        collectRuns(arrayList, itemList3, i);
        emit(arrayList, i2, flagSink, null);
    }

    /**
     * Each item's flag map becomes a DocProperties whose property ids are flag combinations and
     * whose values are the values found. Runs are then built per combination across all items.
     */
    public static void emitAll(ItemList3 itemList3, int i, FlagSink flagSink, Comparator<RunEntry> comparator) {
        ArrayList properties = new ArrayList<>();
        int flag = 0;
        int itemIndex = 0;
        int allFlags = 0;
        items:
        while (itemIndex < itemList3.getCount()) {
            ObjectIntMap<Object> flags = collectFlags(itemList3.getItem(itemIndex), i, flagSink);
            PropertyMap propertyMap = new DocProperties();
            int version = flags.version;
            int index = -1;
            while (version == flags.version) {
                boolean found;
                do {
                    found = true;
                    index++;
                    if (index >= flags.count) {
                        index = -1;
                        found = false;
                        break;
                    }
                } while (flags.hashes[index] < 0);
                if (found) {
                    if (index == -1) {
                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                    }
                    int value = flags.values[index];
                    if (index == -1) {
                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                    }
                    propertyMap.setProperty(value, flags.keys.get(index));
                    if (index == -1) {
                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                    }
                    // allFlags collects every bit seen, so each combination that occurs is a
                    // subset of it and therefore numerically at most allFlags.
                    allFlags |= flags.values[index];
                    continue;
                }
                properties.add(propertyMap);
                properties.size();
                itemIndex++;
                continue items;
            }
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }
        ArrayList<RunEntry> entries = new ArrayList<>();
        // Trying every id from 0 to allFlags therefore reaches every combination present. Ids that
        // no item holds yield no runs, because their values stay null.
        for (; flag <= allFlags; flag++) {
            collectRuns(entries, properties, flag);
        }
        emit(entries, i, flagSink, comparator);
    }

    /**
     * Sorting happens in place, so the caller's list is reordered too. With a null comparator,
     * entries go out in insertion order.
     */
    public static void emit(ArrayList<RunEntry> arrayList, int i, FlagSink flagSink, Comparator<RunEntry> comparator) {
        if (comparator != null) {
            Collections.sort(arrayList, comparator);
        }
        for (RunEntry runEntry : arrayList) {
            flagSink.accept(i, runEntry.start, runEntry.end, runEntry.flags, runEntry.value);
        }
    }

    /**
     * Probes the six flag bits 2, 8, 1, 4, 32 and 16 for property id i. Because the bits are ORed,
     * the order only affects which lookup creates a value's entry.
     */
    public static ObjectIntMap<Object> collectFlags(ItemSource itemSource, int i, FlagSink flagSink) {
        ObjectIntMap<Object> map = new ObjectIntMap<>();
        addFlag(map, itemSource, i, 2, flagSink);
        addFlag(map, itemSource, i, 8, flagSink);
        addFlag(map, itemSource, i, 1, flagSink);
        addFlag(map, itemSource, i, 4, flagSink);
        addFlag(map, itemSource, i, 32, flagSink);
        addFlag(map, itemSource, i, 16, flagSink);
        return map;
    }

    /**
     * Needs at least one element, since the first value is read with list.get(0). Consecutive
     * items whose values are equal by MathUtil.safeEquals form one run, from start up to but not
     * including end. A null value ends a run, but no run is recorded for it. Example: values A, A,
     * null, B give runs 0 to 2 for A and 3 to 4 for B.
     */
    public static <T extends PropertyMap> void collectRuns(ArrayList<RunEntry> arrayList, Iterable<T> iterable, int i) {
        ArrayList list = MathUtil.toArrayList(iterable);
        int start = 0;
        Object current = ((PropertyMap) list.get(0)).getProperty(i);
        for (int index = 1; index < list.size(); index++) {
            Object next = ((PropertyMap) list.get(index)).getProperty(i);
            if (!MathUtil.safeEquals(current, next)) {
                if (current != null) {
                    arrayList.add(new RunEntry(start, index, i, current));
                }
                start = index;
                current = next;
            }
        }
        if (current != null) {
            arrayList.add(new RunEntry(start, list.size(), i, current));
        }
    }
}
