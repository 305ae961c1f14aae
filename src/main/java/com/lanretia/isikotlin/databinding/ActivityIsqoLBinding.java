/*
 * Gives typed access to the views of the activity_isqo_l layout, whether the layout is inflated
 * here or the root was inflated elsewhere. Both inflate overloads end in bind. bind looks up the
 * one required child, the ScrollView layoutISYQoL, and throws if it is absent. The root
 * ConstraintLayout is exposed twice: through getRoot and through the public field containerISYQoL,
 * which hold the same object.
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
 * View binding for the activity_isqo_l layout.
 */
@SuppressWarnings("unused")
public final class ActivityIsqoLBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind gets it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout containerISYQoL;

  @NonNull
  public final ScrollView layoutISYQoL;

  private ActivityIsqoLBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerISYQoL, @NonNull ScrollView layoutISYQoL) {
    this.rootView = rootView;
    this.containerISYQoL = containerISYQoL;
    this.layoutISYQoL = layoutISYQoL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIsqoLBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIsqoLBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can give the root layout params suited to it, but
    // attachToRoot is always false and attaching is done by hand below. With attachToParent true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_isqo_l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIsqoLBinding bind(@NonNull View rootView) {
    // Throws ClassCastException before any lookup if the root is not a ConstraintLayout.
    ConstraintLayout containerISYQoL = (ConstraintLayout) rootView;

    // The only required child. If it is missing, the message names this id, because there is no
    // other id to report.
    ScrollView layoutISYQoL = ViewBindings.findChildViewById(rootView, R.id.layoutISYQoL);
    if (layoutISYQoL == null) {
      String missingId = rootView.getResources().getResourceName(R.id.layoutISYQoL);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityIsqoLBinding((ConstraintLayout) rootView, containerISYQoL, layoutISYQoL);
  }
}
