/*
 * Shares equal PropertyMaps across a document. Each visit method hands a node's maps to the
 * acquire method of the document's objectPool. acquire looks up an equal map in pool: the first
 * one becomes the container of a new FrameState, and each later equal map is cleared and linked to
 * that state, whose index counts the extra sharers. release undoes a link according to the map's
 * share state. The counters only record how many maps took each path.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.StringUtils;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Deduplicates property maps by sharing equal ones.
 */
public final class ObjectPool extends DocumentVisitor {
  public HashMap<PropertyMap, FrameState> pool =
      new HashMap<>();

  public int depth;

  public int nextId = 1;

  public int acquireCount;
  public int emptyCount;
  public int partialCount;
  public int sharedCount;
  public int createdCount;
  public int reuseCount;
  public int releaseCount;
  public int recycleCount;

  /**
   * Tries to acquire and deduplicate a property map.
   */
  public final void acquire(PropertyMap map) {
    // While depth is nonzero, maps are detached instead of pooled.
    if (depth != 0) {
      release(map);
      return;
    }
    acquireCount++;
    // Empty maps, and maps already in a share state, are only counted.
    if (map.getCount() == 0) {
      emptyCount++;
      return;
    }
    if (map.getShareState() != 0) {
      partialCount++;
      return;
    }

    var hasActive = false;
    // An OwnedValue whose isDefault is true, or any other Copyable, ends pooling for this map.
    for (var i = 0; i < map.getCount(); i++) {
      var value = map.getValueAt(i);
      if (!(value instanceof Copyable)) {
        continue;
      }

      var copyable = (Copyable) value;
      if (copyable instanceof OwnedValue) {
        if (copyable.isDefault()) {
          sharedCount++;
          return;
        }
        hasActive = true;
      } else {
        sharedCount++;
        return;
      }
    }

    if (hasActive) {
      sharedCount++;
    }

    var state = GraphicsUtils.findMapValueOrNull(pool, map);
    // Each OwnedValue's owner is set to this map before the map is either stored or cleared.
    for (var i = 0; i < map.getCount(); i++) {
      var child = map.getValueAt(i);
      if (child instanceof OwnedValue) {
        ((OwnedValue) child).owner = map;
      }
    }
    // A new entry makes this map the key and the container of its FrameState.
    if (state == null) {
      state = new FrameState(this);
      state.container = map;
      nextId++;
      MathUtil.putValue(pool, map, state);
      createdCount++;

      var size = pool.size();
      StringUtils.debug("Pool size: {0}", size);
    } else {
      // This map's own entries are dropped, and only poolEntry links it to the shared state.
      state.index++;
      map.clear();
      reuseCount++;
    }

    map.poolEntry = state;
  }

  /**
   * Detaches a property map from the pool.
   */
  public final void release(PropertyMap map) {
    // State 1 looks the map up as a pool key, while state 2 follows poolEntry.
    switch (map.getShareState()) {
      case 1:
        try {
          releaseCount++;
          var state = GraphicsUtils.findMapValueOrNull(pool, map);
          map.poolEntry = null;
          MathUtil.removeIfPresent(pool, map);
          // If others still share the entry, it is stored again under a copy so they keep their
          // values: for index 2, the copy becomes the new key.
          if (state.index != 0) {
            var newMap = map.copy();
            state.container = newMap;
            MathUtil.putValue(pool, newMap, state);
            newMap.poolEntry = state;
          }
        } catch (Exception ex) {
          throw new RuntimeException(ex);
        }
        break;
      case 2:
        try {
          recycleCount++;
          var state = map.poolEntry;
          // The sharer count drops, and the container's entries are copied back. OwnedValues whose
          // isDefault is true are skipped, and the others are cloned with no owner.
          state.index--;
          map.poolEntry = null;
          for (var i = 0; i < state.container.getCount(); i++) {
            var key = state.container.getKeyAt(i);
            var value = state.container.getValueAt(i);
            if (value instanceof OwnedValue) {
              if (((Copyable) value).isDefault()) {
                continue;
              }
              value = ((Copyable) value).cloneValue();
              ((OwnedValue) value).owner = null;
            }
            map.setProperty(key, value);
          }
        } catch (Exception ex) {
          throw new RuntimeException(ex);
        }
        break;
      default:
        break;
    }
  }

  /** {@inheritDoc} */
  @Override
  public final int visitCellEnd(CellNode node) {
    node.getDocument().objectPool.acquire(node.attributes);
    return 0;
  }

  /** {@inheritDoc} */
  @Override
  public final int visitSpan(Paragraph span) {
    span.getDocument().objectPool.acquire(span.primaryProps);
    span.getDocument().objectPool.acquire(span.secondaryProps);
    return 0;
  }

  /** {@inheritDoc} */
  @Override
  public final int visitTableRowStart(ParagraphState row) {
    row.getDocument().objectPool.acquire(row.properties);
    return 0;
  }

  /** {@inheritDoc} */
  @Override
  public final int visitTable(Document2 table) {
    // Kind 1 blocks also pool their extra maps, and kind 3 blocks their TableBlock maps, before
    // both maps of every style in every style group.
    for (BlockNode block : table.blocks) {
      table.objectPool.acquire(block.props);
      if (block.kind == 1) {
        table.objectPool.acquire(block.extraProps);
      }
      if (block.kind == 3) {
        table.objectPool.acquire(((TableBlock) block).tableProps);
      }
    }

    Iterator<StyleGroup> iterator = table.styleTable.groups.iterator();
    while (iterator.hasNext()) {
      for (Style style : iterator.next().styles) {
        table.objectPool.acquire(style.getPrimaryProps());
        table.objectPool.acquire(style.getSecondaryProps());
      }
    }
    return 0;
  }

  /** {@inheritDoc} */
  @Override
  public final int visitMarker(Text2 marker) {
    marker.getDocument().objectPool.acquire(marker.properties);
    return 0;
  }
}
