/*
 * Connects the views of the pre-scoliometer layout to typed fields, so callers reach the cancel
 * button and the survey container without doing their own id lookups. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each required child and then
 * either returns a filled binding or throws an exception naming the first id it could not find.
 * The root view also serves as containerPreScoliometer, so getRoot() and that field return the
 * same ConstraintLayout.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityPreScoliometerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelQuestionnaireButton;

  @NonNull
  public final ConstraintLayout containerPreScoliometer;

  @NonNull
  public final LinearLayout surveyPreScoliometer;

  private ActivityPreScoliometerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelQuestionnaireButton,
      @NonNull ConstraintLayout containerPreScoliometer,
      @NonNull LinearLayout surveyPreScoliometer) {
    this.rootView = rootView;
    this.cancelQuestionnaireButton = cancelQuestionnaireButton;
    this.containerPreScoliometer = containerPreScoliometer;
    this.surveyPreScoliometer = surveyPreScoliometer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreScoliometerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is inflated on its own and never attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreScoliometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false here keeps the return value as the inflated layout rather
    // than the parent, while still letting a non-null parent supply layout params.
    View root = inflater.inflate(R.layout.activity_pre_scoliometer, parent, false);
    if (attachToParent) {
      // Attaching is done by hand, and it needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreScoliometerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the view that was missing.
    missingId: {
      id = R.id.cancelQuestionnaireButton;
      AppCompatButton cancelQuestionnaireButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelQuestionnaireButton == null) {
        break missingId;
      }

      // The container is the root itself rather than a lookup, because findChildViewById searches
      // only below rootView; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout containerPreScoliometer = (ConstraintLayout) rootView;

      id = R.id.surveyPreScoliometer;
      LinearLayout surveyPreScoliometer = ViewBindings.findChildViewById(rootView, id);
      if (surveyPreScoliometer == null) {
        break missingId;
      }

      return new ActivityPreScoliometerBinding((ConstraintLayout) rootView, cancelQuestionnaireButton, containerPreScoliometer, surveyPreScoliometer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing view, not the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
