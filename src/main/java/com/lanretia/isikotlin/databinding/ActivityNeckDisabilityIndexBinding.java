/*
 * Gives typed access to the activity_neck_disability_index layout, whose ConstraintLayout root
 * contains a required ScrollView, layoutNeckDisabilityIndex. Both inflate overloads inflate
 * unattached, optionally add the root to a parent, and call bind. bind throws if the ScrollView is
 * missing. The root is published both as getRoot and as containerNeckDisabilityIndex, which are
 * the same object.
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

/**
 * View binding for the activity_neck_disability_index layout.
 */
@SuppressWarnings("unused")
public final class ActivityNeckDisabilityIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, obtained in bind by casting the root, not by looking up an id.
   */
  @NonNull
  public final ConstraintLayout containerNeckDisabilityIndex;

  @NonNull
  public final ScrollView layoutNeckDisabilityIndex;

  private ActivityNeckDisabilityIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerNeckDisabilityIndex,
      @NonNull ScrollView layoutNeckDisabilityIndex) {
    this.rootView = rootView;
    this.containerNeckDisabilityIndex = containerNeckDisabilityIndex;
    this.layoutNeckDisabilityIndex = layoutNeckDisabilityIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNeckDisabilityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNeckDisabilityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching happens only through the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_neck_disability_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNeckDisabilityIndexBinding bind(@NonNull View rootView) {
    // This cast runs first, so a root of the wrong class throws ClassCastException before the
    // ScrollView lookup is tried.
    ConstraintLayout containerNeckDisabilityIndex = (ConstraintLayout) rootView;

    // Only one child is required, so the missing-view message can name this id directly, without
    // tracking which lookup failed.
    ScrollView layoutNeckDisabilityIndex = ViewBindings.findChildViewById(rootView, R.id.layoutNeckDisabilityIndex);
    if (layoutNeckDisabilityIndex == null) {
      String missingId = rootView.getResources().getResourceName(R.id.layoutNeckDisabilityIndex);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both the root and the container arguments are the same view, so the two fields alias each
    // other.
    return new ActivityNeckDisabilityIndexBinding((ConstraintLayout) rootView,
        containerNeckDisabilityIndex, layoutNeckDisabilityIndex);
  }
}
