/*
 * Binds R.layout.activity_comi_collo to a typed object that holds the root ConstraintLayout and a
 * ScrollView inside it. inflate creates the tree and delegates to bind, which fills the fields
 * through the private constructor.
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

public final class ActivityComiColloBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerComiCollo;

  @NonNull
  public final ScrollView layoutComiCollo;

  private ActivityComiColloBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerComiCollo, @NonNull ScrollView layoutComiCollo) {
    this.rootView = rootView;
    this.containerComiCollo = containerComiCollo;
    this.layoutComiCollo = layoutComiCollo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComiColloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComiColloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comi_collo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComiColloBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // The container is the root itself rather than a looked-up child, so it can't be missing and
      // gets no null check. A root of another type throws ClassCastException here.
      ConstraintLayout containerComiCollo = (ConstraintLayout) rootView;

      id = R.id.layoutComiCollo;
      ScrollView layoutComiCollo = ViewBindings.findChildViewById(rootView, id);
      if (layoutComiCollo == null) {
        break missingId;
      }

      return new ActivityComiColloBinding((ConstraintLayout) rootView, containerComiCollo,
          layoutComiCollo);
    }
    // If layoutComiCollo is absent, id still equals R.id.layoutComiCollo, and the exception
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
