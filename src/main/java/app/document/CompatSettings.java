/*
 * Holds settings as an indexed property store whose missing values are looked up through a parent
 * Snapshot of one of two shared default instances, chosen by ReportUtils.isLegacyVersion. The two
 * defaults are built by the same createDefaults routine and differ only in property 14, which is
 * true in compatDefaults. Each instance owns fresh containers at keys 4, 6, 8, 13 and 34. copy
 * gives an independent instance by cloning the store and then replacing each mutable own value
 * with a copy, and Snapshot.next uses copy so chained nodes never share a settings object.
 */
package app.document;

import app.render.Settings;
import app.render.IndexedNodeMap;
import java.util.ArrayList;

public final class CompatSettings implements Cloneable {
  public static CompatSettings defaults;
  public static CompatSettings compatDefaults;

  static {
    defaults = createDefaults();
    compatDefaults = createDefaults();
    compatDefaults.setProperty(14, true);
  }

  public PropertyBase store = new PropertyBase();

  public CompatSettings() {
    this(null);
  }

  /**
   * While the static block is still running, the chosen default field can be null, so the parent
   * Snapshot may wrap null; getType tolerates that case.
   */
  public CompatSettings(BaseNode2 b) {
    CompatSettings a1
        = ReportUtils.isLegacyVersion(b) ? defaults : compatDefaults;
    store.parent = new Snapshot(a1);
    store.set(13, new SeriesList());
    store.set(4, new DocProps());
    store.set(6, new DocProps());
    store.set(8, new DocProps());
    store.set(34, new StyleStore());
  }

  /**
   * Keys 4, 6, 8, 13 and 34 are absent here because the constructor has already filled them with
   * empty containers.
   */
  public static CompatSettings createDefaults() {
    CompatSettings settings = new CompatSettings(null);
    settings.setProperty(0, 0);
    settings.setProperty(1, 0);
    settings.setProperty(2, 0);
    settings.setProperty(3, null);
    settings.setProperty(5, false);
    settings.setProperty(7, false);
    settings.setProperty(10, 150);
    settings.setProperty(11, 150);
    settings.setProperty(12, 3);
    settings.setProperty(14, false);
    settings.setProperty(15, 0);
    settings.setProperty(16, 0);
    settings.setProperty(17, 0);
    settings.setProperty(18, false);
    settings.setProperty(19, 0);
    settings.setProperty(20, false);
    settings.setProperty(9, false);
    settings.setProperty(21, 0);
    settings.setProperty(22, 0);
    settings.setProperty(23, 10);
    settings.setProperty(24, false);
    settings.setProperty(25, false);
    settings.setProperty(27, new int[0]);
    settings.setProperty(28, 1);
    settings.setProperty(29, 75);
    settings.setProperty(30, Double.NaN);
    settings.setProperty(31, 0);
    settings.setProperty(32, 2);
    settings.setProperty(33, 3);
    settings.setProperty(35, false);
    settings.setProperty(36, null);
    return settings;
  }

  /**
   * Links a settings instance into the store's parent chain; getType exposes the wrapped
   * instance's store, or null when it wraps nothing.
   */
  public static final class Snapshot implements ChainedNode, Cloneable {
    public CompatSettings settings;

    public Snapshot(CompatSettings s) {
      settings = s;
    }

    @Override
    public final PropertyBase getType() {
      CompatSettings p = settings;
      return p != null ? p.store : null;
    }

    /**
     * Returns a clone that holds a deep copy of the settings, so later changes along the chain do
     * not reach the original instance.
     */
    @Override
    public final ChainedNode next() {
      Snapshot snapshot;
      try {
        snapshot = (Snapshot) clone();
      }
      catch (CloneNotSupportedException f) {
        throw new IllegalStateException(f);
      }

      CompatSettings p = settings;
      if (p != null) {
        snapshot.settings = p.copy();
      }

      return snapshot;
    }
  }

  /**
   * Reads only values set on this instance; getRawProperty goes through the store's inherited look-up (get) instead.
   */
  public final Object getProperty(int p1) {
    return store.values.get(p1);
  }

  public final Object getRawProperty(int p1) {
    return store.get(p1);
  }

  public final void setProperty(int p1, Object p2) {
    store.set(p1, p2);
  }

  /**
   * The shallow clone still shares the store and its values with this instance; the steps below
   * replace the store and then each mutable own value. Inherited values are not copied because
   * getProperty reads own values only.
   */
  public final CompatSettings copy() {
    CompatSettings settings;
    try {
      settings = (CompatSettings) clone();
    }
    catch (CloneNotSupportedException f) {
      throw new IllegalStateException(f);
    }

    settings.store = store.copy();

    ArrayList list;
    if ((list = (ArrayList) getProperty(13)) != null) {
      ArrayList copies = new SeriesList();
      for (ChartSeries p : (ArrayList<ChartSeries>) list) {
        copies.add(p.copy());
      }

      settings.setProperty(13, copies);

      // Relinks each copied series to the copy at the position of the original target, so links
      // stay within the new list. This requires every linkedSeries to be an element of the same
      // list; with three series where the third links to the first, the third copy ends up linked
      // to the first copy.
      for (int i = 0; i < list.size(); i++) {
        ChartSeries expr
            = ((ChartSeries) list.get(i)).linkedSeries;
        if (expr != null) {
          ((ChartSeries) copies.get(i))
              .linkedSeries
              = (ChartSeries) copies.get(
                  list.indexOf(expr));
        }
      }
    }

    DataLabels a1;
    if ((a1 = (DataLabels) getProperty(3)) != null) {
      settings.setProperty(3, a1.copy());
    }

    DocProps p;
    if ((p = (DocProps) getProperty(4)) != null) {
      settings.setProperty(4, p.copy());
    }

    if ((p = (DocProps) getProperty(6)) != null) {
      settings.setProperty(6, p.copy());
    }

    if ((p = (DocProps) getProperty(8)) != null) {
      settings.setProperty(8, p.copy());
    }

    UpDownBars a2;
    if ((a2 = (UpDownBars) getProperty(26)) != null) {
      settings.setProperty(26, a2.copy());
    }

    int[] a3;
    if ((a3 = (int[]) getProperty(27)) != null) {
      settings.setProperty(27, a3.clone());
    }

    StyleStore a4;
    if ((a4 = (StyleStore) getProperty(34)) != null) {
      StyleStore s1 = new StyleStore();
      IndexedNodeMap entries = a4.cache;

      // walk the occupied slots, failing if the map changes meanwhile
      int version = entries.version;
      // A negative slot marks an unused position. With count 3 and slots {0, -1, 2}, only indexes
      // 0 and 2 are visited, and each key is put into the new cache with a copied entry.
      int index = -1;
      while (true) {
        if (version != entries.version) {
          throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }
        do {
          index++;
          if (index >= entries.count) {
            index = -1;
            break;
          }
        } while (entries.slots[index] < 0);
        if (index == -1) {
          break;
        }

        if (index == -1) {
          throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
        }
        StyleEntry entry = (StyleEntry) entries.values.get(index);
        IndexedNodeMap<StyleEntry> target = s1.cache;
        if (index == -1) {
          throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
        }
        target.put(entries.keys[index], entry.copy(), false);
      }

      settings.setProperty(34, s1);
    }

    Settings<RunProperties2> a5;
    if ((a5 = (Settings<RunProperties2>) getProperty(36))
        != null) {
      settings.setProperty(36, ColorSetUtil.copy(a5));
    }

    return settings;
  }
}
