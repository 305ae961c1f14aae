/*
 * Inflates or wraps the frequency error pop-up layout and exposes its message text, its root
 * layout and its OK button as typed fields. Both inflate methods end in bind. bind looks up the
 * two real children and throws with the resource name of whichever is missing first.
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

public final class PopUpErrorFrequencyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorFrequency;

  /**
   * This holds the root view itself, so it and getRoot return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout errorFrequencyLayout;

  @NonNull
  public final Button errorFrequencyOk;

  private PopUpErrorFrequencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorFrequency, @NonNull ConstraintLayout errorFrequencyLayout,
      @NonNull Button errorFrequencyOk) {
    this.rootView = rootView;
    this.errorFrequency = errorFrequency;
    this.errorFrequencyLayout = errorFrequencyLayout;
    this.errorFrequencyOk = errorFrequencyOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpErrorFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpErrorFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_error_frequency, parent, false);
    // Adding the view only here, after inflating with attach set to false, avoids a double attach.
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpErrorFrequencyBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break out of this block leaves id at the child that
    // failed, which the throw below reports.
    missingId: {
      id = R.id.errorFrequency;
      TextView errorFrequency = ViewBindings.findChildViewById(rootView, id);
      if (errorFrequency == null) {
        break missingId;
      }

      // Reusing the root needs no lookup, so id is not changed. A non-ConstraintLayout root fails
      // here with ClassCastException.
      ConstraintLayout errorFrequencyLayout = (ConstraintLayout) rootView;

      id = R.id.errorFrequencyOk;
      Button errorFrequencyOk = ViewBindings.findChildViewById(rootView, id);
      if (errorFrequencyOk == null) {
        break missingId;
      }

      return new PopUpErrorFrequencyBinding((ConstraintLayout) rootView, errorFrequency,
          errorFrequencyLayout, errorFrequencyOk);
    }
    // For example, a layout without errorFrequencyOk produces "Missing required view with ID:
    // com.lanretia.isikotlin:id/errorFrequencyOk".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
