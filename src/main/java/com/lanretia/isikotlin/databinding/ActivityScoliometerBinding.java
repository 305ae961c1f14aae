/*
 * Wraps the scoliometer screen's views: calibrate and exit image buttons, a TextView for output,
 * and two plain Views, all children of a ConstraintLayout root. Both inflate paths end in bind.
 * bind resolves the five children by ID in order and constructs the binding only when none is
 * missing.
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

public final class ActivityScoliometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton calibratorScoliometer;

  @NonNull
  public final ImageButton exitScoliometer;

  @NonNull
  public final TextView textScoliometer;

  /**
   * Declared as plain View, so the lookup accepts whatever widget type the layout uses for this
   * ID.
   */
  @NonNull
  public final View viewScoliometer1;

  @NonNull
  public final View viewScoliometer2;

  private ActivityScoliometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton calibratorScoliometer, @NonNull ImageButton exitScoliometer,
      @NonNull TextView textScoliometer, @NonNull View viewScoliometer1,
      @NonNull View viewScoliometer2) {
    this.rootView = rootView;
    this.calibratorScoliometer = calibratorScoliometer;
    this.exitScoliometer = exitScoliometer;
    this.textScoliometer = textScoliometer;
    this.viewScoliometer1 = viewScoliometer1;
    this.viewScoliometer2 = viewScoliometer2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoliometerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoliometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView so that
    // bind receives the root, not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scoliometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoliometerBinding bind(@NonNull View rootView) {
    int id;
    // If the first lookup fails, id already equals R.id.calibratorScoliometer, so that name is
    // reported. Later failures report their own ID, since each step overwrites id before
    // searching.
    missingId: {
      id = R.id.calibratorScoliometer;
      ImageButton calibratorScoliometer = ViewBindings.findChildViewById(rootView, id);
      if (calibratorScoliometer == null) {
        break missingId;
      }

      id = R.id.exitScoliometer;
      ImageButton exitScoliometer = ViewBindings.findChildViewById(rootView, id);
      if (exitScoliometer == null) {
        break missingId;
      }

      id = R.id.textScoliometer;
      TextView textScoliometer = ViewBindings.findChildViewById(rootView, id);
      if (textScoliometer == null) {
        break missingId;
      }

      id = R.id.viewScoliometer1;
      View viewScoliometer1 = ViewBindings.findChildViewById(rootView, id);
      if (viewScoliometer1 == null) {
        break missingId;
      }

      id = R.id.viewScoliometer2;
      View viewScoliometer2 = ViewBindings.findChildViewById(rootView, id);
      if (viewScoliometer2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all children were found.
      return new ActivityScoliometerBinding((ConstraintLayout) rootView, calibratorScoliometer,
          exitScoliometer, textScoliometer, viewScoliometer1, viewScoliometer2);
    }
    // Yields, for example, "Missing required view with ID:
    // com.lanretia.isikotlin:id/exitScoliometer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
