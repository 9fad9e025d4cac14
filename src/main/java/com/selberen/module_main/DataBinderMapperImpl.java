/*
 * Maps each of the module's eight bound layouts to its data-binding class, so the data binding
 * runtime can build a binding object from an inflated root view. A layout resource id is first
 * turned into a small local index through a lookup table. A switch on that index then checks the
 * root view's tag string before it constructs the matching binding class. getLayoutId runs the
 * reverse path, from tag string back to resource id, and collectDependencies hands the runtime two
 * further mappers for layouts this one does not map.
 */
package com.selberen.module_main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selberen.module_main.databinding.MainActivityAlarmClockAddBindingImpl;
import com.selberen.module_main.databinding.MainActivityCirclePaibanEditBindingImpl;
import com.selberen.module_main.databinding.MainActivityColleaguePaibanBindingImpl;
import com.selberen.module_main.databinding.MainActivityMainBindingImpl;
import com.selberen.module_main.databinding.MainActivityPaibanTitleEditBindingImpl;
import com.selberen.module_main.databinding.MainFragAlarmClockListBindingImpl;
import com.selberen.module_main.databinding.MainFragCalendarBindingImpl;
import com.selberen.module_main.databinding.MainFragMineBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "layout not handled here".
   */
  private static final int LAYOUT_MAINACTIVITYALARMCLOCKADD = 1;

  private static final int LAYOUT_MAINACTIVITYCIRCLEPAIBANEDIT = 2;

  private static final int LAYOUT_MAINACTIVITYCOLLEAGUEPAIBAN = 3;

  private static final int LAYOUT_MAINACTIVITYMAIN = 4;

  private static final int LAYOUT_MAINACTIVITYPAIBANTITLEEDIT = 5;

  private static final int LAYOUT_MAINFRAGALARMCLOCKLIST = 6;

  private static final int LAYOUT_MAINFRAGCALENDAR = 7;

  private static final int LAYOUT_MAINFRAGMINE = 8;

  /**
   * Keyed by R.layout resource id, valued by local index; its capacity of 8 matches the eight puts
   * below. Layouts left out, such as main_frag_empty, give no binding from this mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_alarm_clock_add, LAYOUT_MAINACTIVITYALARMCLOCKADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_circle_paiban_edit, LAYOUT_MAINACTIVITYCIRCLEPAIBANEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_colleague_paiban, LAYOUT_MAINACTIVITYCOLLEAGUEPAIBAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_main, LAYOUT_MAINACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_paiban_title_edit, LAYOUT_MAINACTIVITYPAIBANTITLEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_frag_alarm_clock_list, LAYOUT_MAINFRAGALARMCLOCKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_frag_calendar, LAYOUT_MAINFRAGCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_frag_mine, LAYOUT_MAINFRAGMINE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout with a null tag is an error, not a miss, so the caller gets a
      // RuntimeException rather than null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag. For example, R.layout.main_frag_calendar maps to 7,
      // and the view must be tagged "layout/main_frag_calendar_0"; any other tag throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_MAINACTIVITYALARMCLOCKADD: {
          if ("layout/main_activity_alarm_clock_add_0".equals(tag)) {
            return new MainActivityAlarmClockAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_alarm_clock_add is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYCIRCLEPAIBANEDIT: {
          if ("layout/main_activity_circle_paiban_edit_0".equals(tag)) {
            return new MainActivityCirclePaibanEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_circle_paiban_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYCOLLEAGUEPAIBAN: {
          if ("layout/main_activity_colleague_paiban_0".equals(tag)) {
            return new MainActivityColleaguePaibanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_colleague_paiban is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYMAIN: {
          if ("layout/main_activity_main_0".equals(tag)) {
            return new MainActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYPAIBANTITLEEDIT: {
          if ("layout/main_activity_paiban_title_edit_0".equals(tag)) {
            return new MainActivityPaibanTitleEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_paiban_title_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGALARMCLOCKLIST: {
          if ("layout/main_frag_alarm_clock_list_0".equals(tag)) {
            return new MainFragAlarmClockListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_frag_alarm_clock_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGCALENDAR: {
          if ("layout/main_frag_calendar_0".equals(tag)) {
            return new MainFragCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_frag_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMINE: {
          if ("layout/main_frag_mine_0".equals(tag)) {
            return new MainFragMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_frag_mine is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. For a known layout only the first
    // view's tag is checked, and no binding is constructed, so every path that does not throw
    // returns null.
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
  public int getLayoutId(String tag) {
    // Null or unknown tags return 0. For example, "layout/main_activity_main_0" returns
    // R.layout.main_activity_main, the same id that getDataBinder accepts for that tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all"; any other id gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list order is the androidx base adapters mapper, then the com.chad.library mapper. Each
    // call builds new mapper instances, and the capacity of 2 matches the two adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so this table is built only when sKeys is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must equal the tag strings that getDataBinder checks, and values the ids in
     * INTERNAL_LAYOUT_ID_LOOKUP. Adding or renaming a bound layout therefore means changing this
     * table, that table and the switch together. Like the BR table, it is filled on first use, by
     * getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/main_activity_alarm_clock_add_0", R.layout.main_activity_alarm_clock_add);
      sKeys.put("layout/main_activity_circle_paiban_edit_0", R.layout.main_activity_circle_paiban_edit);
      sKeys.put("layout/main_activity_colleague_paiban_0", R.layout.main_activity_colleague_paiban);
      sKeys.put("layout/main_activity_main_0", R.layout.main_activity_main);
      sKeys.put("layout/main_activity_paiban_title_edit_0", R.layout.main_activity_paiban_title_edit);
      sKeys.put("layout/main_frag_alarm_clock_list_0", R.layout.main_frag_alarm_clock_list);
      sKeys.put("layout/main_frag_calendar_0", R.layout.main_frag_calendar);
      sKeys.put("layout/main_frag_mine_0", R.layout.main_frag_mine);
    }
  }
}
