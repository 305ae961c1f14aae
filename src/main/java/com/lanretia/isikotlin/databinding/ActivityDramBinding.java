/*
 * Gives typed access to the activity_dram layout: its ConstraintLayout root, reachable both as
 * rootView and as containerDRAM, and the one child ScrollView, layoutDRAM. inflate builds the tree
 * and bind checks the single required child before constructing the object.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityDramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final ConstraintLayout containerDRAM;

  @NonNull
  public final ScrollView layoutDRAM;

  private ActivityDramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerDRAM, @NonNull ScrollView layoutDRAM) {
    this.rootView = rootView;
    this.containerDRAM = containerDRAM;
    this.layoutDRAM = layoutDRAM;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDramBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the container
      ConstraintLayout containerDRAM = (ConstraintLayout) rootView;

      // findChildViewById skips the root, which is why containerDRAM is taken by a cast instead;
      // that cast throws ClassCastException before this lookup if the root is another type.
      id = R.id.layoutDRAM;
      ScrollView layoutDRAM = ViewBindings.findChildViewById(rootView, id);
      if (layoutDRAM == null) {
        break missingId;
      }

      return new ActivityDramBinding((ConstraintLayout) rootView, containerDRAM, layoutDRAM);
    }
    // layoutDRAM is the only lookup, so this message can only ever name that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
