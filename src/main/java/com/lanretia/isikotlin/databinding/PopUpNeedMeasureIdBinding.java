/*
 * Wraps the pop_up_need_measure_id layout in an object that exposes its root ConstraintLayout, a
 * text view and a button as typed final fields. The inflate overloads inflate the layout and pass
 * the root to bind. Bind checks for each child in a fixed order and throws as soon as one is
 * missing, so the caller gets either a complete binding or nothing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNeedMeasureIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, not to a nested layout.
   */
  @NonNull
  public final ConstraintLayout needMeasureIdLayout;

  @NonNull
  public final TextView needMeasureIdText;

  @NonNull
  public final Button okNeedMeasureId;

  private PopUpNeedMeasureIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout needMeasureIdLayout, @NonNull TextView needMeasureIdText,
      @NonNull Button okNeedMeasureId) {
    this.rootView = rootView;
    this.needMeasureIdLayout = needMeasureIdLayout;
    this.needMeasureIdText = needMeasureIdText;
    this.okNeedMeasureId = okNeedMeasureId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNeedMeasureIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNeedMeasureIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false here, a non-null parent is still used, but only to build the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.pop_up_need_measure_id, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true but no parent was given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNeedMeasureIdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is checked.
      ConstraintLayout needMeasureIdLayout = (ConstraintLayout) rootView;

      id = R.id.needMeasureIdText;
      TextView needMeasureIdText = ViewBindings.findChildViewById(rootView, id);
      if (needMeasureIdText == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that the failure path below can name whichever view
      // was absent.
      id = R.id.okNeedMeasureId;
      Button okNeedMeasureId = ViewBindings.findChildViewById(rootView, id);
      if (okNeedMeasureId == null) {
        break missingId;
      }

      return new PopUpNeedMeasureIdBinding((ConstraintLayout) rootView, needMeasureIdLayout,
          needMeasureIdText, okNeedMeasureId);
    }
    // This turns the numeric id of the missing view into its resource name, such as one ending in
    // id/okNeedMeasureId, so the exception message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
