/*
 * Binds the corset measurements page layout to typed fields: a back ImageButton, a title TextView,
 * a LinearLayout, a save button, an AppCompat Toolbar and the root ConstraintLayout. inflate
 * builds the tree from R.layout.activity_corset_measurements_page and passes it to bind. bind
 * looks up the five children in order and reuses the root itself for parentLayout. All lookups
 * must succeed before the private constructor runs. A missing child is reported by its resource
 * name in a NullPointerException.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityCorsetMeasurementsPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton corsetMeasurementsBackButton;

  @NonNull
  public final TextView measureTitle;

  @NonNull
  public final LinearLayout parentCorestMeasurements;

  /**
   * Not a child lookup: bind assigns the root view itself here, so parentLayout and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final AppCompatButton saveMeasurements;

  /**
   * The androidx AppCompat Toolbar class, not the platform one. An element with this id of another
   * class fails the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbarCorsetMeasurements;

  private ActivityCorsetMeasurementsPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton corsetMeasurementsBackButton, @NonNull TextView measureTitle,
      @NonNull LinearLayout parentCorestMeasurements, @NonNull ConstraintLayout parentLayout,
      @NonNull AppCompatButton saveMeasurements, @NonNull Toolbar toolbarCorsetMeasurements) {
    this.rootView = rootView;
    this.corsetMeasurementsBackButton = corsetMeasurementsBackButton;
    this.measureTitle = measureTitle;
    this.parentCorestMeasurements = parentCorestMeasurements;
    this.parentLayout = parentLayout;
    this.saveMeasurements = saveMeasurements;
    this.toolbarCorsetMeasurements = toolbarCorsetMeasurements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorsetMeasurementsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorsetMeasurementsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is added to parent afterwards when
    // attachToParent is true, so a null parent is allowed only with false.
    View root = inflater.inflate(R.layout.activity_corset_measurements_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorsetMeasurementsPageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.corsetMeasurementsBackButton;
      ImageButton corsetMeasurementsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (corsetMeasurementsBackButton == null) {
        break missingId;
      }

      id = R.id.measureTitle;
      TextView measureTitle = ViewBindings.findChildViewById(rootView, id);
      if (measureTitle == null) {
        break missingId;
      }

      id = R.id.parentCorestMeasurements;
      LinearLayout parentCorestMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (parentCorestMeasurements == null) {
        break missingId;
      }

      // Placed between lookups but never null-checked, because the root is always present. Only
      // the cast can fail here, and such a failure never goes through the missing-id path.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.saveMeasurements;
      AppCompatButton saveMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (saveMeasurements == null) {
        break missingId;
      }

      id = R.id.toolbarCorsetMeasurements;
      Toolbar toolbarCorsetMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCorsetMeasurements == null) {
        break missingId;
      }

      return new ActivityCorsetMeasurementsPageBinding((ConstraintLayout) rootView,
          corsetMeasurementsBackButton, measureTitle, parentCorestMeasurements, parentLayout,
          saveMeasurements, toolbarCorsetMeasurements);
    }
    // For example, if the toolbar is absent after the four earlier checks pass, id equals
    // R.id.toolbarCorsetMeasurements and the exception message ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
