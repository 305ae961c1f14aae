/*
 * Inflates or wraps the error pop-up layout and exposes its message text, inner LinearLayout, root
 * layout and OK button as typed fields. Both inflate methods funnel into bind, which resolves the
 * three looked-up children in order. bind throws on the first one not found and otherwise builds
 * an immutable binding.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorFisio;

  @NonNull
  public final LinearLayout errorInternLayout;

  /**
   * This is the root view itself, stored under a second name, rather than a looked-up child.
   */
  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final Button errorOk;

  private PopUpErrorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorFisio,
      @NonNull LinearLayout errorInternLayout, @NonNull ConstraintLayout errorLayout,
      @NonNull Button errorOk) {
    this.rootView = rootView;
    this.errorFisio = errorFisio;
    this.errorInternLayout = errorInternLayout;
    this.errorLayout = errorLayout;
    this.errorOk = errorOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the view is added to the parent at most once, by the
    // explicit addView when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpErrorBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. After a break it names the missing view: errorFisio first,
    // then errorInternLayout, then errorOk.
    missingId: {
      id = R.id.errorFisio;
      TextView errorFisio = ViewBindings.findChildViewById(rootView, id);
      if (errorFisio == null) {
        break missingId;
      }

      id = R.id.errorInternLayout;
      LinearLayout errorInternLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorInternLayout == null) {
        break missingId;
      }

      // This step needs no lookup and cannot fail, so id is left at the previous value. A
      // ClassCastException is thrown here if the root is not a ConstraintLayout.
      ConstraintLayout errorLayout = (ConstraintLayout) rootView;

      id = R.id.errorOk;
      Button errorOk = ViewBindings.findChildViewById(rootView, id);
      if (errorOk == null) {
        break missingId;
      }

      return new PopUpErrorBinding((ConstraintLayout) rootView, errorFisio, errorInternLayout,
          errorLayout, errorOk);
    }
    // For example, a layout lacking errorOk yields "Missing required view with ID:
    // com.lanretia.isikotlin:id/errorOk".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
