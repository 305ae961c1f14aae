/*
 * Binds the continuous scoliometer screen layout to typed fields: two sector Buttons, calibrator
 * and exit ImageButtons, a TextView and two plain Views inside a ConstraintLayout root. inflate
 * builds the tree from R.layout.activity_continuous_scoliometer and delegates to bind. bind
 * resolves the seven children one by one and constructs the binding only after all of them are
 * found. A binding therefore exists only when all seven ids are present under the root. The first
 * absent id, in lookup order, aborts construction with a NullPointerException that names it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityContinuousScoliometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSectorLeftS;

  @NonNull
  public final Button buttonSectorRightS;

  @NonNull
  public final ImageButton calibratorContinuousScoliometer;

  @NonNull
  public final ImageButton exitContinuousScoliometer;

  @NonNull
  public final TextView textContinuousScoliometer;

  @NonNull
  public final View viewContinuousScoliometer1;

  @NonNull
  public final View viewContinuousScoliometer2;

  private ActivityContinuousScoliometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSectorLeftS, @NonNull Button buttonSectorRightS,
      @NonNull ImageButton calibratorContinuousScoliometer,
      @NonNull ImageButton exitContinuousScoliometer, @NonNull TextView textContinuousScoliometer,
      @NonNull View viewContinuousScoliometer1, @NonNull View viewContinuousScoliometer2) {
    this.rootView = rootView;
    this.buttonSectorLeftS = buttonSectorLeftS;
    this.buttonSectorRightS = buttonSectorRightS;
    this.calibratorContinuousScoliometer = calibratorContinuousScoliometer;
    this.exitContinuousScoliometer = exitContinuousScoliometer;
    this.textContinuousScoliometer = textContinuousScoliometer;
    this.viewContinuousScoliometer1 = viewContinuousScoliometer1;
    this.viewContinuousScoliometer2 = viewContinuousScoliometer2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContinuousScoliometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContinuousScoliometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent so that its root gets parent-based layout params, but
    // it is never attached by the inflater itself.
    View root = inflater.inflate(R.layout.activity_continuous_scoliometer, parent, false);
    if (attachToParent) {
      // Keeping the inflater's attach flag false and adding the root here means the value passed
      // to bind is the inflated layout root, not parent. With attachToParent true, parent must be
      // non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContinuousScoliometerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Lookup order matters only for error reporting. If both sector buttons are missing, the
      // exception names buttonSectorLeftS, because its check runs first and breaks out before
      // buttonSectorRightS is tried.
      id = R.id.buttonSectorLeftS;
      Button buttonSectorLeftS = ViewBindings.findChildViewById(rootView, id);
      if (buttonSectorLeftS == null) {
        break missingId;
      }

      id = R.id.buttonSectorRightS;
      Button buttonSectorRightS = ViewBindings.findChildViewById(rootView, id);
      if (buttonSectorRightS == null) {
        break missingId;
      }

      id = R.id.calibratorContinuousScoliometer;
      ImageButton calibratorContinuousScoliometer = ViewBindings.findChildViewById(rootView, id);
      if (calibratorContinuousScoliometer == null) {
        break missingId;
      }

      id = R.id.exitContinuousScoliometer;
      ImageButton exitContinuousScoliometer = ViewBindings.findChildViewById(rootView, id);
      if (exitContinuousScoliometer == null) {
        break missingId;
      }

      id = R.id.textContinuousScoliometer;
      TextView textContinuousScoliometer = ViewBindings.findChildViewById(rootView, id);
      if (textContinuousScoliometer == null) {
        break missingId;
      }

      id = R.id.viewContinuousScoliometer1;
      View viewContinuousScoliometer1 = ViewBindings.findChildViewById(rootView, id);
      if (viewContinuousScoliometer1 == null) {
        break missingId;
      }

      id = R.id.viewContinuousScoliometer2;
      View viewContinuousScoliometer2 = ViewBindings.findChildViewById(rootView, id);
      if (viewContinuousScoliometer2 == null) {
        break missingId;
      }

      // All seven locals are non-null here. The root cast assumes a ConstraintLayout top element
      // and throws ClassCastException otherwise.
      return new ActivityContinuousScoliometerBinding((ConstraintLayout) rootView,
          buttonSectorLeftS, buttonSectorRightS, calibratorContinuousScoliometer,
          exitContinuousScoliometer, textContinuousScoliometer, viewContinuousScoliometer1,
          viewContinuousScoliometer2);
    }
    // id still holds the last value assigned before the break. For example, a missing
    // viewContinuousScoliometer2 after six successful lookups leaves id equal to
    // R.id.viewContinuousScoliometer2, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
