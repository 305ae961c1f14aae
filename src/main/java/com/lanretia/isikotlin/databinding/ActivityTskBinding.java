/*
 * Wraps the activity_tsk layout. It exposes the ConstraintLayout root twice, as rootView and as
 * containerTSK, plus the ScrollView layoutTSK inside it. inflate produces the tree, and bind
 * checks for the scroll view, throwing if it is absent.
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

public final class ActivityTskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerTSK;

  @NonNull
  public final ScrollView layoutTSK;

  /**
   * When built through bind, rootView and containerTSK are the same object, so changes made
   * through either field affect one view.
   */
  private ActivityTskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerTSK, @NonNull ScrollView layoutTSK) {
    this.rootView = rootView;
    this.containerTSK = containerTSK;
    this.layoutTSK = layoutTSK;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tsk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns bind's result. With attachToParent true, the root has already been added to parent
    // by the time bind runs.
    return bind(root);
  }

  @NonNull
  public static ActivityTskBinding bind(@NonNull View rootView) {
    // The root view itself is the TSK container.
    ConstraintLayout containerTSK = (ConstraintLayout) rootView;
    // Only one lookup follows, so on failure the error always names layoutTSK.
    int id;
    missingId: {
      id = R.id.layoutTSK;
      ScrollView layoutTSK = ViewBindings.findChildViewById(rootView, id);
      if (layoutTSK == null) {
        break missingId;
      }

      // The earlier containerTSK cast runs before any lookup. A root of the wrong type therefore
      // surfaces as a ClassCastException rather than as a missing-view error.
      return new ActivityTskBinding((ConstraintLayout) rootView, containerTSK, layoutTSK);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
