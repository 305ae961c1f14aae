/*
 * Holds typed references to the corset-measurements explanation pop-up's views. These are a
 * ConstraintLayout root that also serves as explanationBackground, plus ten children: two
 * CardViews, a nested ConstraintLayout, an ImageView, two LinearLayouts, two Buttons and two
 * TextViews. inflate builds the tree from activity_pop_up_corset_measurements_explanation and
 * hands it to bind. bind searches for the ten children in alphabetical order and constructs an
 * instance only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing one.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityPopUpCorsetMeasurementsExplanationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, since bind casts the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout explanationBackground;

  @NonNull
  public final CardView explanationBorder;

  /**
   * This is a child ConstraintLayout found by id, distinct from the root.
   */
  @NonNull
  public final ConstraintLayout explanationContainer;

  @NonNull
  public final ImageView explanationImagePopUp;

  @NonNull
  public final LinearLayout explanationLinearLayout;

  @NonNull
  public final Button explanationOk;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final TextView explanationTitle;

  @NonNull
  public final Button explanationVideo;

  @NonNull
  public final CardView explanationView;

  @NonNull
  public final LinearLayout waitingLayout;

  /**
   * Many parameters share types (two CardViews, two Buttons, two TextViews, two LinearLayouts, and
   * two ConstraintLayouts that are the same root object), so reordering them would still compile
   * but would bind fields to the wrong views.
   */
  private ActivityPopUpCorsetMeasurementsExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout explanationBackground, @NonNull CardView explanationBorder,
      @NonNull ConstraintLayout explanationContainer, @NonNull ImageView explanationImagePopUp,
      @NonNull LinearLayout explanationLinearLayout, @NonNull Button explanationOk,
      @NonNull TextView explanationText, @NonNull TextView explanationTitle,
      @NonNull Button explanationVideo, @NonNull CardView explanationView,
      @NonNull LinearLayout waitingLayout) {
    this.rootView = rootView;
    this.explanationBackground = explanationBackground;
    this.explanationBorder = explanationBorder;
    this.explanationContainer = explanationContainer;
    this.explanationImagePopUp = explanationImagePopUp;
    this.explanationLinearLayout = explanationLinearLayout;
    this.explanationOk = explanationOk;
    this.explanationText = explanationText;
    this.explanationTitle = explanationTitle;
    this.explanationVideo = explanationVideo;
    this.explanationView = explanationView;
    this.waitingLayout = waitingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopUpCorsetMeasurementsExplanationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopUpCorsetMeasurementsExplanationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind; a non-null parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_pop_up_corset_measurements_explanation, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopUpCorsetMeasurementsExplanationBinding bind(@NonNull View rootView) {
    // The root view itself is the explanation background.
    ConstraintLayout explanationBackground = (ConstraintLayout) rootView;

    int id;
    // A failed lookup exits this block with id still naming it; for example, if explanationBorder
    // through explanationTitle are found but explanationVideo is not, id is R.id.explanationVideo
    // and explanationView and waitingLayout are never searched for.
    missingId: {
      id = R.id.explanationBorder;
      // explanationBorder and explanationView are both CardViews; each is found by its own id, so
      // the two ids must point at separate views in the layout.
      CardView explanationBorder = ViewBindings.findChildViewById(rootView, id);
      if (explanationBorder == null) {
        break missingId;
      }

      id = R.id.explanationContainer;
      ConstraintLayout explanationContainer = ViewBindings.findChildViewById(rootView, id);
      if (explanationContainer == null) {
        break missingId;
      }

      id = R.id.explanationImagePopUp;
      ImageView explanationImagePopUp = ViewBindings.findChildViewById(rootView, id);
      if (explanationImagePopUp == null) {
        break missingId;
      }

      id = R.id.explanationLinearLayout;
      LinearLayout explanationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (explanationLinearLayout == null) {
        break missingId;
      }

      id = R.id.explanationOk;
      Button explanationOk = ViewBindings.findChildViewById(rootView, id);
      if (explanationOk == null) {
        break missingId;
      }

      id = R.id.explanationText;
      TextView explanationText = ViewBindings.findChildViewById(rootView, id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.explanationTitle;
      TextView explanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (explanationTitle == null) {
        break missingId;
      }

      id = R.id.explanationVideo;
      Button explanationVideo = ViewBindings.findChildViewById(rootView, id);
      if (explanationVideo == null) {
        break missingId;
      }

      id = R.id.explanationView;
      CardView explanationView = ViewBindings.findChildViewById(rootView, id);
      if (explanationView == null) {
        break missingId;
      }

      id = R.id.waitingLayout;
      LinearLayout waitingLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingLayout == null) {
        break missingId;
      }

      // The root is cast a second time, and both casts throw ClassCastException if the layout's
      // root is not a ConstraintLayout.
      return new ActivityPopUpCorsetMeasurementsExplanationBinding((ConstraintLayout) rootView,
          explanationBackground, explanationBorder, explanationContainer, explanationImagePopUp,
          explanationLinearLayout, explanationOk, explanationText, explanationTitle,
          explanationVideo, explanationView, waitingLayout);
    }
    // The id becomes its "package:type/entry" resource name, which the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
