/*
 * Binds the activity_survey layout: getRoot returns its ConstraintLayout root and
 * parentLayoutSurvey holds the LinearLayout found beneath it by id. inflate produces the tree and
 * passes it to bind. A missing parentLayoutSurvey ends in NullPointerException with that id's
 * resource name rather than a binding with a null field.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivitySurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout parentLayoutSurvey;

  private ActivitySurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout parentLayoutSurvey) {
    this.rootView = rootView;
    this.parentLayoutSurvey = parentLayoutSurvey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own root view; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.parentLayoutSurvey;
      // A view under this id whose class is not LinearLayout fails with ClassCastException on this
      // assignment.
      LinearLayout parentLayoutSurvey = ViewBindings.findChildViewById(rootView, id);
      if (parentLayoutSurvey == null) {
        break missingId;
      }

      return new ActivitySurveyBinding((ConstraintLayout) rootView, parentLayoutSurvey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
