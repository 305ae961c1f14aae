/*
 * Wraps the pop_up_no_survey layout so its three text views are reachable through typed final
 * fields, with the root ConstraintLayout kept private. The inflate overloads inflate the layout
 * and pass the root to bind. Bind finds the three views by id in a fixed order and returns a
 * binding only when all are present; otherwise it throws with the missing view's name.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNoSurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noSurveyNow;

  @NonNull
  public final TextView okNoSurvey;

  @NonNull
  public final TextView updateNoSurvey;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private PopUpNoSurveyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView noSurveyNow,
      @NonNull TextView okNoSurvey, @NonNull TextView updateNoSurvey) {
    this.rootView = rootView;
    this.noSurveyNow = noSurveyNow;
    this.okNoSurvey = okNoSurvey;
    this.updateNoSurvey = updateNoSurvey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNoSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNoSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so the parent only supplies layout parameters, and
    // the inflated root is always what bind receives.
    View root = inflater.inflate(R.layout.pop_up_no_survey, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNoSurveyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so the failure path can name the view that was not
      // found.
      id = R.id.noSurveyNow;
      TextView noSurveyNow = ViewBindings.findChildViewById(rootView, id);
      if (noSurveyNow == null) {
        break missingId;
      }

      id = R.id.okNoSurvey;
      TextView okNoSurvey = ViewBindings.findChildViewById(rootView, id);
      if (okNoSurvey == null) {
        break missingId;
      }

      // This is the last lookup; if both earlier views were found and this one is missing, the
      // message ends in id/updateNoSurvey.
      id = R.id.updateNoSurvey;
      TextView updateNoSurvey = ViewBindings.findChildViewById(rootView, id);
      if (updateNoSurvey == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type fails only after
      // all three children are found.
      return new PopUpNoSurveyBinding((ConstraintLayout) rootView, noSurveyNow, okNoSurvey,
          updateNoSurvey);
    }
    // A labeled break is the only way to reach this line, so id is always the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
