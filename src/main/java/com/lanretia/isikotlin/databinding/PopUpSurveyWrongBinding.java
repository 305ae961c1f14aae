/*
 * Gives typed access to the two TextViews of the pop_up_survey_wrong layout. Both inflate
 * overloads end in bind, which can also be called directly on an existing view tree. The two
 * children are found once, in field order, and kept as final references alongside the root that
 * getRoot returns.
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

public final class PopUpSurveyWrongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView keyNotCorrect;

  @NonNull
  public final TextView okWrongSurvey;

  private PopUpSurveyWrongBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView keyNotCorrect, @NonNull TextView okWrongSurvey) {
    this.rootView = rootView;
    this.keyNotCorrect = keyNotCorrect;
    this.okWrongSurvey = okWrongSurvey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSurveyWrongBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates a standalone root: there is no container, so it has no parent layout
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSurveyWrongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Because attach is false,
    // the returned view is the layout root itself. When attachToParent is true, parent must not be
    // null, or addView fails.
    View root = inflater.inflate(R.layout.pop_up_survey_wrong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSurveyWrongBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order keyNotCorrect, then okWrongSurvey. The first null stops the block
    // with id still set to that view's ID, so only the first absent view is reported; if both are
    // absent, the message names keyNotCorrect.
    missingId: {
      id = R.id.keyNotCorrect;
      TextView keyNotCorrect = ViewBindings.findChildViewById(rootView, id);
      if (keyNotCorrect == null) {
        break missingId;
      }

      id = R.id.okWrongSurvey;
      TextView okWrongSurvey = ViewBindings.findChildViewById(rootView, id);
      if (okWrongSurvey == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; otherwise
      // ClassCastException is thrown after both lookups have succeeded.
      return new PopUpSurveyWrongBinding((ConstraintLayout) rootView, keyNotCorrect,
          okWrongSurvey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
