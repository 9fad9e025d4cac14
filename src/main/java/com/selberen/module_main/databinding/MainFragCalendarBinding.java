/*
 * Gives typed access to the views of the main_frag_calendar layout through data binding: each view
 * with an id becomes a final public field, and static methods either inflate the layout or wrap a
 * view that was already inflated. Every overload without a component argument fetches
 * DataBindingUtil's default component and delegates to its deprecated sibling, which passes
 * R.layout.main_frag_calendar to ViewDataBinding's inflateInternal or bind helper. The concrete
 * subclass, MainFragCalendarBindingImpl, finds the views and hands them to the protected
 * constructor, after which the fields never change.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selberen.library_calendar.calendarview.CalendarView;
import com.selberen.library_common.ui.view.HeaderBarView;
import com.selberen.module_main.R;

public abstract class MainFragCalendarBinding extends ViewDataBinding {
  @NonNull
  public final CalendarView mainCldv;

  @NonNull
  public final ComposeView mainCpvColleaguePaibanList;

  @NonNull
  public final ComposeView mainCpvPaibanCircle;

  @NonNull
  public final ComposeView mainCpvPaibanCurrent;

  @NonNull
  public final ComposeView mainCpvPaibanTitle;

  /**
   * Root view of the layout; MainFragCalendarBindingImpl fills it from slot 0 of its bindings
   * array, while the other fields come from slots 1 to 15.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final FrameLayout mainFlAdvertXxl;

  @NonNull
  public final FrameLayout mainFlNextMonth;

  @NonNull
  public final FrameLayout mainFlPreMonth;

  @NonNull
  public final HeaderBarView mainHbv;

  @NonNull
  public final ImageView mainIvAddColleague;

  @NonNull
  public final ImageView mainIvCirclePaibanTop;

  @NonNull
  public final ImageView mainIvColleaguePaiban;

  @NonNull
  public final ImageView mainIvDrawer;

  @NonNull
  public final ImageView mainIvPaibanTitleEdit;

  @NonNull
  public final TextView mainTvCurrentDate;

  /**
   * Assigns the views by position, so a subclass must pass them in exactly this order; swapping
   * two arguments of the same type, such as two of the four ComposeViews, would still compile but
   * point the fields at the wrong views. _localFieldCount is the number of observed fields the
   * base class tracks, which the subclass passes as 0.
   */
  protected MainFragCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CalendarView mainCldv, ComposeView mainCpvColleaguePaibanList,
      ComposeView mainCpvPaibanCircle, ComposeView mainCpvPaibanCurrent,
      ComposeView mainCpvPaibanTitle, DrawerLayout mainDrawer, FrameLayout mainFlAdvertXxl,
      FrameLayout mainFlNextMonth, FrameLayout mainFlPreMonth, HeaderBarView mainHbv,
      ImageView mainIvAddColleague, ImageView mainIvCirclePaibanTop,
      ImageView mainIvColleaguePaiban, ImageView mainIvDrawer, ImageView mainIvPaibanTitleEdit,
      TextView mainTvCurrentDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainCldv = mainCldv;
    this.mainCpvColleaguePaibanList = mainCpvColleaguePaibanList;
    this.mainCpvPaibanCircle = mainCpvPaibanCircle;
    this.mainCpvPaibanCurrent = mainCpvPaibanCurrent;
    this.mainCpvPaibanTitle = mainCpvPaibanTitle;
    this.mainDrawer = mainDrawer;
    this.mainFlAdvertXxl = mainFlAdvertXxl;
    this.mainFlNextMonth = mainFlNextMonth;
    this.mainFlPreMonth = mainFlPreMonth;
    this.mainHbv = mainHbv;
    this.mainIvAddColleague = mainIvAddColleague;
    this.mainIvCirclePaibanTop = mainIvCirclePaibanTop;
    this.mainIvColleaguePaiban = mainIvColleaguePaiban;
    this.mainIvDrawer = mainIvDrawer;
    this.mainIvPaibanTitleEdit = mainIvPaibanTitleEdit;
    this.mainTvCurrentDate = mainTvCurrentDate;
  }

  /**
   * root supplies the layout parameters for the inflated tree, and when attachToRoot is true the
   * tree is also added to it.
   */
  @NonNull
  public static MainFragCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainFragCalendarBinding>inflateInternal(inflater, R.layout.main_frag_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static MainFragCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainFragCalendarBinding>inflateInternal(inflater, R.layout.main_frag_calendar, null, false, component);
  }

  /**
   * view must be the root of a main_frag_calendar hierarchy, because the layout id passed below
   * decides which binding class is created for it.
   */
  @NonNull
  public static MainFragCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragCalendarBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainFragCalendarBinding)bind(component, view, R.layout.main_frag_calendar);
  }
}
