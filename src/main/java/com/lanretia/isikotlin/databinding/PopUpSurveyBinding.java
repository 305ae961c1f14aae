/*
 * Gives typed access to the views of the survey pop-up: five text views and one editable text
 * field. Both inflate overloads build the tree from R.layout.pop_up_survey and pass its root to
 * bind. bind finds the six children by id and hands them, with the root, to the private
 * constructor. A missing child stops binding at that lookup with a NullPointerException naming its
 * resource, so no holder is built from an incomplete layout.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpSurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelSurvey;

  @NonNull
  public final TextView descriptionSurvey;

  @NonNull
  public final TextView goSurvey;

  @NonNull
  public final TextView infoSurvey;

  /**
   * surveyKey is the only editable view here; the rest are TextView instances.
   */
  @NonNull
  public final EditText surveyKey;

  @NonNull
  public final TextView titleSurvey;

  private PopUpSurveyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelSurvey,
      @NonNull TextView descriptionSurvey, @NonNull TextView goSurvey,
      @NonNull TextView infoSurvey, @NonNull EditText surveyKey, @NonNull TextView titleSurvey) {
    this.rootView = rootView;
    this.cancelSurvey = cancelSurvey;
    this.descriptionSurvey = descriptionSurvey;
    this.goSurvey = goSurvey;
    this.infoSurvey = infoSurvey;
    this.surveyKey = surveyKey;
    this.titleSurvey = titleSurvey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout's own root rather than parent. When
    // attachToParent is true the root is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.pop_up_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSurveyBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it still names the view whose
    // lookup returned null.
    missingId: {
      id = R.id.cancelSurvey;
      TextView cancelSurvey = ViewBindings.findChildViewById(rootView, id);
      if (cancelSurvey == null) {
        break missingId;
      }

      id = R.id.descriptionSurvey;
      TextView descriptionSurvey = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSurvey == null) {
        break missingId;
      }

      id = R.id.goSurvey;
      TextView goSurvey = ViewBindings.findChildViewById(rootView, id);
      if (goSurvey == null) {
        break missingId;
      }

      id = R.id.infoSurvey;
      TextView infoSurvey = ViewBindings.findChildViewById(rootView, id);
      if (infoSurvey == null) {
        break missingId;
      }

      id = R.id.surveyKey;
      EditText surveyKey = ViewBindings.findChildViewById(rootView, id);
      if (surveyKey == null) {
        break missingId;
      }

      id = R.id.titleSurvey;
      TextView titleSurvey = ViewBindings.findChildViewById(rootView, id);
      if (titleSurvey == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a ConstraintLayout,
      // but only after all six children were found.
      return new PopUpSurveyBinding((ConstraintLayout) rootView, cancelSurvey, descriptionSurvey,
          goSurvey, infoSurvey, surveyKey, titleSurvey);
    }
    // For example, if surveyKey is absent, four lookups succeed first and the message names
    // R.id.surveyKey.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
