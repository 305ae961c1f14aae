/*
 * Binds the hour-entry pop-up's views: a NumberPicker, cancel and record texts, a prompt and a
 * loading layout. Construction always goes through bind, whether it starts from an existing view
 * or from R.layout.pop_up_insert_hours_corset via inflate, so a returned binding has all five
 * children present. getRoot hands back the ConstraintLayout root for the caller to place in a
 * container.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpInsertHoursCorsetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelInsertCorset;

  @NonNull
  public final NumberPicker hoursPicker;

  @NonNull
  public final LinearLayout loadingInsertCorset;

  @NonNull
  public final TextView recordHours;

  @NonNull
  public final TextView textInsertHours;

  private PopUpInsertHoursCorsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelInsertCorset, @NonNull NumberPicker hoursPicker,
      @NonNull LinearLayout loadingInsertCorset, @NonNull TextView recordHours,
      @NonNull TextView textInsertHours) {
    this.rootView = rootView;
    this.cancelInsertCorset = cancelInsertCorset;
    this.hoursPicker = hoursPicker;
    this.loadingInsertCorset = loadingInsertCorset;
    this.recordHours = recordHours;
    this.textInsertHours = textInsertHours;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpInsertHoursCorsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpInsertHoursCorsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that attaching, when requested, happens in one place
    // below; requesting it without a parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.pop_up_insert_hours_corset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpInsertHoursCorsetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run cancelInsertCorset, hoursPicker, loadingInsertCorset, recordHours,
    // textInsertHours; the first null one ends the block, so later ids are not checked and the
    // views already found are discarded.
    missingId: {
      id = R.id.cancelInsertCorset;
      TextView cancelInsertCorset = ViewBindings.findChildViewById(rootView, id);
      if (cancelInsertCorset == null) {
        break missingId;
      }

      id = R.id.hoursPicker;
      // The NumberPicker type is inferred from this variable, so a different view class under this
      // id throws ClassCastException here.
      NumberPicker hoursPicker = ViewBindings.findChildViewById(rootView, id);
      if (hoursPicker == null) {
        break missingId;
      }

      id = R.id.loadingInsertCorset;
      LinearLayout loadingInsertCorset = ViewBindings.findChildViewById(rootView, id);
      if (loadingInsertCorset == null) {
        break missingId;
      }

      id = R.id.recordHours;
      TextView recordHours = ViewBindings.findChildViewById(rootView, id);
      if (recordHours == null) {
        break missingId;
      }

      id = R.id.textInsertHours;
      TextView textInsertHours = ViewBindings.findChildViewById(rootView, id);
      if (textInsertHours == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new PopUpInsertHoursCorsetBinding((ConstraintLayout) rootView, cancelInsertCorset,
          hoursPicker, loadingInsertCorset, recordHours, textInsertHours);
    }
    // If hoursPicker is missing, the block exits with id still R.id.hoursPicker, so the exception
    // names that id even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
