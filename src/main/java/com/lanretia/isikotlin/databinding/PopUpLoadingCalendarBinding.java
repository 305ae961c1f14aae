/*
 * Binds the pop_up_loading_calendar layout, exposing the root ConstraintLayout, a LinearLayout and
 * a TextView as fields. Callers get an instance from inflate, which inflates the layout and then
 * delegates, or from bind on an existing view. Either way, bind checks both child IDs before
 * construction and throws a NullPointerException naming the first one that is absent.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpLoadingCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calendarLoadingText;

  @NonNull
  public final LinearLayout layoutLoading;

  /**
   * Refers to the root view itself, so it is identical to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutLoadingCalendar;

  private PopUpLoadingCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calendarLoadingText, @NonNull LinearLayout layoutLoading,
      @NonNull ConstraintLayout layoutLoadingCalendar) {
    this.rootView = rootView;
    this.calendarLoadingText = calendarLoadingText;
    this.layoutLoading = layoutLoading;
    this.layoutLoadingCalendar = layoutLoadingCalendar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLoadingCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLoadingCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_loading_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLoadingCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, so when both children are missing the error names
      // calendarLoadingText.
      id = R.id.calendarLoadingText;
      TextView calendarLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (calendarLoadingText == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      // The root's own ID is never searched for; this cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout layoutLoadingCalendar = (ConstraintLayout) rootView;

      return new PopUpLoadingCalendarBinding((ConstraintLayout) rootView, calendarLoadingText,
          layoutLoading, layoutLoadingCalendar);
    }
    // getResourceName turns the int ID into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
