/*
 * Gives typed access to the title text view and the button in the pop_up_correct_load_hours
 * layout. inflate inflates that layout and hands the root to bind. bind fetches both children by
 * ID and throws on the first one missing.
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

public final class PopUpCorrectLoadHoursBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView correctInsertTitle;

  @NonNull
  public final Button insertThanks;

  private PopUpCorrectLoadHoursBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView correctInsertTitle, @NonNull Button insertThanks) {
    this.rootView = rootView;
    this.correctInsertTitle = correctInsertTitle;
    this.insertThanks = insertThanks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCorrectLoadHoursBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCorrectLoadHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied separately through addView, which requires parent to be non-null
    // when the flag is true.
    View root = inflater.inflate(R.layout.pop_up_correct_load_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCorrectLoadHoursBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // correctInsertTitle is looked up first, so it is the one named if both views are absent.
    missingId: {
      id = R.id.correctInsertTitle;
      TextView correctInsertTitle = ViewBindings.findChildViewById(rootView, id);
      if (correctInsertTitle == null) {
        break missingId;
      }

      id = R.id.insertThanks;
      Button insertThanks = ViewBindings.findChildViewById(rootView, id);
      if (insertThanks == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new PopUpCorrectLoadHoursBinding((ConstraintLayout) rootView, correctInsertTitle,
          insertThanks);
    }
    // Builds the exception message from the resource name of the failed ID rather than its raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
