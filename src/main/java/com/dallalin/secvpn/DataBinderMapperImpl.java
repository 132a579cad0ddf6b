/*
 * Looks up data-binding information for this module: layout ids go through
 * INTERNAL_LAYOUT_ID_LOOKUP, tags through InnerLayoutIdLookup and binding ids through
 * InnerBrLookup, and collectDependencies adds the baseAdapters mapper. Both getDataBinder
 * overloads return null after at most a tag check, and the layout and tag tables start with no
 * entries.
 */
package com.dallalin.secvpn;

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
   * SparseIntArray.get gives 0 for a missing key, so any layout id not put here reads as 0 and
   * skips the tag checks below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Only a positive entry leads to the tag check; a missing id reads as 0 and falls through to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, since a HashMap miss returns null and is mapped
    // to 0 below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Returning here keeps views[0] from being read on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Only id 0 is stored, as "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private abstract static class InnerBrLookup {

    public static final SparseArray<String> sKeys;

    static {
      SparseArray<String> sparseArray = new SparseArray<>(1);
      sKeys = sparseArray;
      sparseArray.put(0, "_all");
    }
  }

  private abstract static class InnerLayoutIdLookup {

    public static final HashMap<String, Integer> sKeys;

    static {
      sKeys = new HashMap<>(0);
    }
  }
}
