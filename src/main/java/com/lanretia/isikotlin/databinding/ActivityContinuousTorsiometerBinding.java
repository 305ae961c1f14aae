/*
 * Binds the continuous torsiometer screen layout to typed fields: two sector Buttons, calibrator
 * and exit ImageButtons, a LinearLayout and two plain Views under a ConstraintLayout root. inflate
 * builds the tree from R.layout.activity_continuous_torsiometer, and bind then resolves the seven
 * children in a fixed sequence. Only when every lookup succeeds does bind call the private
 * constructor, so no instance holds a null field. Otherwise the first missing id, in lookup order,
 * is turned into a NullPointerException naming it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityContinuousTorsiometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSectorLeftT;

  @NonNull
  public final Button buttonSectorRightT;

  @NonNull
  public final ImageButton calibratorContinuousTorsiometer;

  @NonNull
  public final ImageButton exitContinuousTorsiometer;

  /**
   * A LinearLayout container rather than a text widget; bind requires it to exist under the root
   * like every other field.
   */
  @NonNull
  public final LinearLayout layoutTextContinuousTorsiometer;

  @NonNull
  public final View viewContinuousTorsiometer1;

  @NonNull
  public final View viewContinuousTorsiometer2;

  private ActivityContinuousTorsiometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSectorLeftT, @NonNull Button buttonSectorRightT,
      @NonNull ImageButton calibratorContinuousTorsiometer,
      @NonNull ImageButton exitContinuousTorsiometer,
      @NonNull LinearLayout layoutTextContinuousTorsiometer,
      @NonNull View viewContinuousTorsiometer1, @NonNull View viewContinuousTorsiometer2) {
    this.rootView = rootView;
    this.buttonSectorLeftT = buttonSectorLeftT;
    this.buttonSectorRightT = buttonSectorRightT;
    this.calibratorContinuousTorsiometer = calibratorContinuousTorsiometer;
    this.exitContinuousTorsiometer = exitContinuousTorsiometer;
    this.layoutTextContinuousTorsiometer = layoutTextContinuousTorsiometer;
    this.viewContinuousTorsiometer1 = viewContinuousTorsiometer1;
    this.viewContinuousTorsiometer2 = viewContinuousTorsiometer2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContinuousTorsiometerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent is given, so none is used for layout params or
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContinuousTorsiometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent but never attaches the root. Attachment follows only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_continuous_torsiometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContinuousTorsiometerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Checks run left sector, right sector, calibrator, exit, text layout, then the two Views.
      // With several ids absent, only the earliest one in this order is reported.
      id = R.id.buttonSectorLeftT;
      Button buttonSectorLeftT = ViewBindings.findChildViewById(rootView, id);
      if (buttonSectorLeftT == null) {
        break missingId;
      }

      id = R.id.buttonSectorRightT;
      Button buttonSectorRightT = ViewBindings.findChildViewById(rootView, id);
      if (buttonSectorRightT == null) {
        break missingId;
      }

      id = R.id.calibratorContinuousTorsiometer;
      ImageButton calibratorContinuousTorsiometer = ViewBindings.findChildViewById(rootView, id);
      if (calibratorContinuousTorsiometer == null) {
        break missingId;
      }

      id = R.id.exitContinuousTorsiometer;
      ImageButton exitContinuousTorsiometer = ViewBindings.findChildViewById(rootView, id);
      if (exitContinuousTorsiometer == null) {
        break missingId;
      }

      // The lookup is typed by the assignment target, so an element with this id that is not a
      // LinearLayout fails with ClassCastException rather than through the missing-id path.
      id = R.id.layoutTextContinuousTorsiometer;
      LinearLayout layoutTextContinuousTorsiometer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextContinuousTorsiometer == null) {
        break missingId;
      }

      id = R.id.viewContinuousTorsiometer1;
      View viewContinuousTorsiometer1 = ViewBindings.findChildViewById(rootView, id);
      if (viewContinuousTorsiometer1 == null) {
        break missingId;
      }

      id = R.id.viewContinuousTorsiometer2;
      View viewContinuousTorsiometer2 = ViewBindings.findChildViewById(rootView, id);
      if (viewContinuousTorsiometer2 == null) {
        break missingId;
      }

      // Every local has passed its null check by this point. The cast on rootView requires the
      // layout's top element to be a ConstraintLayout.
      return new ActivityContinuousTorsiometerBinding((ConstraintLayout) rootView,
          buttonSectorLeftT, buttonSectorRightT, calibratorContinuousTorsiometer,
          exitContinuousTorsiometer, layoutTextContinuousTorsiometer, viewContinuousTorsiometer1,
          viewContinuousTorsiometer2);
    }
    // Only a break leads here, with id left at the failed lookup. For example, a missing exit
    // button after three successful lookups makes id equal R.id.exitContinuousTorsiometer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
