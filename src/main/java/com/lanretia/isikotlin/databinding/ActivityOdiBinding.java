/*
 * Wraps the ODI screen's view tree: a ConstraintLayout root that also serves as containerODI, plus
 * one ScrollView found by id. inflate builds the tree from activity_odi and hands it to bind. bind
 * throws a NullPointerException naming the ScrollView when it is missing.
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

public final class ActivityOdiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout containerODI;

  @NonNull
  public final ScrollView layoutODI;

  private ActivityOdiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerODI, @NonNull ScrollView layoutODI) {
    this.rootView = rootView;
    this.containerODI = containerODI;
    this.layoutODI = layoutODI;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOdiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOdiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is done separately so that bind is
    // given the layout root.
    View root = inflater.inflate(R.layout.activity_odi, parent, false);
    // A null parent with attachToParent set to true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOdiBinding bind(@NonNull View rootView) {
    // The root view itself is the ODI container.
    ConstraintLayout containerODI = (ConstraintLayout) rootView;

    int id;
    // Only layoutODI is looked up; if it is absent, id stays R.id.layoutODI and the code after
    // this block reports that name.
    missingId: {
      id = R.id.layoutODI;
      ScrollView layoutODI = ViewBindings.findChildViewById(rootView, id);
      if (layoutODI == null) {
        break missingId;
      }

      // The root is cast again here, and both casts throw ClassCastException if the layout's root
      // is not a ConstraintLayout.
      return new ActivityOdiBinding((ConstraintLayout) rootView, containerODI, layoutODI);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
