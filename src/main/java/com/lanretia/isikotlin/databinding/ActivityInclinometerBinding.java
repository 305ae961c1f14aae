/*
 * Inflates the activity_inclinometer layout and binds its root ConstraintLayout with five child
 * views: two image buttons, a text view and two plain views. Both inflate overloads end in bind,
 * which finds each child by id in order and throws a NullPointerException naming the first missing
 * one. Unlike the home bindings, no public field holds this root, so it is reachable only through
 * getRoot().
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityInclinometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton calibratorInclinometer;

  @NonNull
  public final ImageButton exitInclinometer;

  @NonNull
  public final TextView textInclinometer;

  /**
   * Plain View type, so bind accepts any view class carrying this id; the same holds for
   * viewInclinometer2.
   */
  @NonNull
  public final View viewInclinometer1;

  @NonNull
  public final View viewInclinometer2;

  private ActivityInclinometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton calibratorInclinometer, @NonNull ImageButton exitInclinometer,
      @NonNull TextView textInclinometer, @NonNull View viewInclinometer1,
      @NonNull View viewInclinometer2) {
    this.rootView = rootView;
    this.calibratorInclinometer = calibratorInclinometer;
    this.exitInclinometer = exitInclinometer;
    this.textInclinometer = textInclinometer;
    this.viewInclinometer1 = viewInclinometer1;
    this.viewInclinometer2 = viewInclinometer2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInclinometerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container layout params are applied and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInclinometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the new root because attachToRoot is false. Attaching by hand below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_inclinometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInclinometerBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its id.
    int id;
    // Order matters for the error. With both buttons missing, id is R.id.calibratorInclinometer at
    // the break and the message names it.
    missingId: {
      id = R.id.calibratorInclinometer;
      ImageButton calibratorInclinometer = ViewBindings.findChildViewById(rootView, id);
      if (calibratorInclinometer == null) {
        break missingId;
      }

      id = R.id.exitInclinometer;
      ImageButton exitInclinometer = ViewBindings.findChildViewById(rootView, id);
      if (exitInclinometer == null) {
        break missingId;
      }

      id = R.id.textInclinometer;
      TextView textInclinometer = ViewBindings.findChildViewById(rootView, id);
      if (textInclinometer == null) {
        break missingId;
      }

      id = R.id.viewInclinometer1;
      View viewInclinometer1 = ViewBindings.findChildViewById(rootView, id);
      if (viewInclinometer1 == null) {
        break missingId;
      }

      id = R.id.viewInclinometer2;
      View viewInclinometer2 = ViewBindings.findChildViewById(rootView, id);
      if (viewInclinometer2 == null) {
        break missingId;
      }

      // All five lookups have succeeded here. The cast requires a ConstraintLayout root or throws
      // ClassCastException.
      return new ActivityInclinometerBinding((ConstraintLayout) rootView, calibratorInclinometer,
          exitInclinometer, textInclinometer, viewInclinometer1, viewInclinometer2);
    }
    // The failing id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
