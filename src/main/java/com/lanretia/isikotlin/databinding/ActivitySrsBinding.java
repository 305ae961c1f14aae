/*
 * Binds the activity_srs layout, whose ConstraintLayout root is exposed both through getRoot and
 * as containerSRS, with the layoutSRS ScrollView as its one looked-up child. inflate builds the
 * tree and hands it to bind, which throws NullPointerException naming layoutSRS when that child is
 * absent.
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

public final class ActivitySrsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerSRS;

  @NonNull
  public final ScrollView layoutSRS;

  private ActivitySrsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerSRS, @NonNull ScrollView layoutSRS) {
    this.rootView = rootView;
    this.containerSRS = containerSRS;
    this.layoutSRS = layoutSRS;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySrsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySrsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; attaching happens below and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_srs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySrsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast rather than found by id, so containerSRS and rootView are one object; a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout containerSRS = (ConstraintLayout) rootView;

      id = R.id.layoutSRS;
      ScrollView layoutSRS = ViewBindings.findChildViewById(rootView, id);
      if (layoutSRS == null) {
        break missingId;
      }

      // Reached only once layoutSRS was found.
      return new ActivitySrsBinding((ConstraintLayout) rootView, containerSRS, layoutSRS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
