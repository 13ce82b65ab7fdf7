/*
 * Acts as a data-binding mapper that binds no layouts itself. Both getDataBinder overloads either
 * return null or throw for an untagged view whose layout is flagged in tagRequiredIds. getLayoutId
 * resolves tags through LayoutIdMap, and convertBrIdToString reads BrIdMap. Actual binding is left
 * to the three mappers returned by collectDependencies.
 */
package com.valtaza.pdf.lib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Holds the layout ids whose root view must carry a tag; it starts empty, so every lookup
     * gives the default 0.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout needs a tag only when its entry is above 0, so with the empty map this branch
        // always returns null.
        if (tagRequiredIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first view's tag is checked; a null or empty array skips the check and returns
        // null.
        if (null != views && 0 != views.length && tagRequiredIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 is mapped; any other id gives null from the SparseArray.
        return DataBinderMapperImpl.BrIdMap.brIdNames.get(id);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            Integer tmpVal = DataBinderMapperImpl.LayoutIdMap.layoutIds.get(tag);
            // A null tag and a tag absent from the map both give 0.
            return null == tmpVal ? 0 : tmpVal;
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three mappers added below.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new stark.common.basic.DataBinderMapperImpl());
        return result;
    }

    public static class BrIdMap {
        public static final SparseArray<String> brIdNames = new SparseArray<>(1);
        static {
            brIdNames.put(0, "_all");
        }
    }

    public static class LayoutIdMap {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }
}
