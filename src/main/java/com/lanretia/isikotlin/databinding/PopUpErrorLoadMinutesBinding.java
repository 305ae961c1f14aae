/*
 * Inflates or wraps the minutes-loading error pop-up layout and exposes its two buttons, title
 * text and root layout as typed fields. The inflate methods inflate the layout and pass its root
 * to bind, which callers may also call on an existing view. bind resolves errorExitButton,
 * errorInsertManualButton and errorLoadMinutesTitle in order. It throws naming the first that is
 * absent and otherwise returns a binding whose fields are all non-null.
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

public final class PopUpErrorLoadMinutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button errorExitButton;

  @NonNull
  public final Button errorInsertManualButton;

  /**
   * This is the root view under a second name, not a separate child found by id.
   */
  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final TextView errorLoadMinutesTitle;

  private PopUpErrorLoadMinutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button errorExitButton, @NonNull Button errorInsertManualButton,
      @NonNull ConstraintLayout errorLayout, @NonNull TextView errorLoadMinutesTitle) {
    this.rootView = rootView;
    this.errorExitButton = errorExitButton;
    this.errorInsertManualButton = errorInsertManualButton;
    this.errorLayout = errorLayout;
    this.errorLoadMinutesTitle = errorLoadMinutesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpErrorLoadMinutesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpErrorLoadMinutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only. Attaching is done by the explicit addView,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_error_load_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpErrorLoadMinutesBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress, so the throw after a break reports the first absent view in
    // the order errorExitButton, errorInsertManualButton, errorLoadMinutesTitle.
    missingId: {
      id = R.id.errorExitButton;
      Button errorExitButton = ViewBindings.findChildViewById(rootView, id);
      if (errorExitButton == null) {
        break missingId;
      }

      id = R.id.errorInsertManualButton;
      Button errorInsertManualButton = ViewBindings.findChildViewById(rootView, id);
      if (errorInsertManualButton == null) {
        break missingId;
      }

      // This step cannot fail and performs no lookup, so a later break still reports a real child
      // id. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout errorLayout = (ConstraintLayout) rootView;

      id = R.id.errorLoadMinutesTitle;
      TextView errorLoadMinutesTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorLoadMinutesTitle == null) {
        break missingId;
      }

      return new PopUpErrorLoadMinutesBinding((ConstraintLayout) rootView, errorExitButton,
          errorInsertManualButton, errorLayout, errorLoadMinutesTitle);
    }
    // Example: if errorInsertManualButton is missing, id stays at its value and the message ends
    // with com.lanretia.isikotlin:id/errorInsertManualButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
