/*
 * Holds references into the pop_up_correct_load_minutes layout: two text views, a button, and the
 * ConstraintLayout root, which is also exposed as correctLoadLayout. inflate creates the tree and
 * passes it to bind. bind looks up the three children in order and throws a NullPointerException
 * naming the first one it cannot find.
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

public final class PopUpCorrectLoadMinutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView correctInsertTitle;

  /**
   * The root view itself, not a separate child; rootView and this field always refer to the same
   * object.
   */
  @NonNull
  public final ConstraintLayout correctLoadLayout;

  @NonNull
  public final TextView correctMinutesText;

  @NonNull
  public final Button insertThanks;

  private PopUpCorrectLoadMinutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView correctInsertTitle, @NonNull ConstraintLayout correctLoadLayout,
      @NonNull TextView correctMinutesText, @NonNull Button insertThanks) {
    this.rootView = rootView;
    this.correctInsertTitle = correctInsertTitle;
    this.correctLoadLayout = correctLoadLayout;
    this.correctMinutesText = correctMinutesText;
    this.insertThanks = insertThanks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCorrectLoadMinutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCorrectLoadMinutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attach stays off. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.pop_up_correct_load_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCorrectLoadMinutesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // Three lookups can fail here. For example, if only insertThanks is missing, the first two
    // pass, id becomes R.id.insertThanks, and that name ends up in the message.
    missingId: {
      id = R.id.correctInsertTitle;
      TextView correctInsertTitle = ViewBindings.findChildViewById(rootView, id);
      if (correctInsertTitle == null) {
        break missingId;
      }

      // Filled from the root without a lookup, so this step cannot break out. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout correctLoadLayout = (ConstraintLayout) rootView;

      id = R.id.correctMinutesText;
      TextView correctMinutesText = ViewBindings.findChildViewById(rootView, id);
      if (correctMinutesText == null) {
        break missingId;
      }

      id = R.id.insertThanks;
      Button insertThanks = ViewBindings.findChildViewById(rootView, id);
      if (insertThanks == null) {
        break missingId;
      }

      // Passes the same root object twice, once as the root and once as correctLoadLayout.
      return new PopUpCorrectLoadMinutesBinding((ConstraintLayout) rootView, correctInsertTitle,
          correctLoadLayout, correctMinutesText, insertThanks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
