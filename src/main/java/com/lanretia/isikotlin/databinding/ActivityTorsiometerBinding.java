/*
 * Binds the activity_torsiometer layout: two ImageButtons, a LinearLayout and two plain View
 * fields, all found by id under a ConstraintLayout root that getRoot returns. inflate builds the
 * tree and passes it to bind. bind checks the five ids in order and throws NullPointerException
 * naming the first missing one; otherwise it constructs the binding with every view non-null.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityTorsiometerBinding implements ViewBinding {
  /**
   * The layout root, reachable from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton calibratorTorsiometer;

  @NonNull
  public final ImageButton exitTorsiometer;

  @NonNull
  public final LinearLayout layoutTextTorsiometer;

  /**
   * Typed as plain View, so a widget of any class with id viewTorque1 satisfies the lookup;
   * callers that need a subclass must cast.
   */
  @NonNull
  public final View viewTorque1;

  @NonNull
  public final View viewTorque2;

  private ActivityTorsiometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton calibratorTorsiometer, @NonNull ImageButton exitTorsiometer,
      @NonNull LinearLayout layoutTextTorsiometer, @NonNull View viewTorque1,
      @NonNull View viewTorque2) {
    this.rootView = rootView;
    this.calibratorTorsiometer = calibratorTorsiometer;
    this.exitTorsiometer = exitTorsiometer;
    this.layoutTextTorsiometer = layoutTextTorsiometer;
    this.viewTorque1 = viewTorque1;
    this.viewTorque2 = viewTorque2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTorsiometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTorsiometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_torsiometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTorsiometerBinding bind(@NonNull View rootView) {
    // After a break, id equals the first absent id; e.g. with exitTorsiometer and viewTorque2 both
    // missing, the message names exitTorsiometer only.
    int id;
    missingId: {
      id = R.id.calibratorTorsiometer;
      ImageButton calibratorTorsiometer = ViewBindings.findChildViewById(rootView, id);
      if (calibratorTorsiometer == null) {
        break missingId;
      }

      id = R.id.exitTorsiometer;
      ImageButton exitTorsiometer = ViewBindings.findChildViewById(rootView, id);
      if (exitTorsiometer == null) {
        break missingId;
      }

      id = R.id.layoutTextTorsiometer;
      LinearLayout layoutTextTorsiometer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextTorsiometer == null) {
        break missingId;
      }

      id = R.id.viewTorque1;
      View viewTorque1 = ViewBindings.findChildViewById(rootView, id);
      if (viewTorque1 == null) {
        break missingId;
      }

      id = R.id.viewTorque2;
      View viewTorque2 = ViewBindings.findChildViewById(rootView, id);
      if (viewTorque2 == null) {
        break missingId;
      }

      // Here the cast comes last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all five lookups have passed.
      return new ActivityTorsiometerBinding((ConstraintLayout) rootView, calibratorTorsiometer,
          exitTorsiometer, layoutTextTorsiometer, viewTorque1, viewTorque2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
