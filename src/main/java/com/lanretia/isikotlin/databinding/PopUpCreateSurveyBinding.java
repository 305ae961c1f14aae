/*
 * Wraps the pop_up_create_survey layout and exposes four TextViews and one EditText as typed,
 * non-null fields. inflate builds the view tree and passes it to bind, and bind can also be called
 * on a view inflated elsewhere. bind checks the five ids in a fixed order and stops at the first
 * one it does not find, so a binding object exists only when all five views are present. The root
 * is cast to ConstraintLayout without a check, so a root of another type fails with
 * ClassCastException instead of the missing-view error.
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

public final class PopUpCreateSurveyBinding implements ViewBinding {
    @NonNull public final TextView cancelOperatorSurvey;

    @NonNull public final TextView letterSurvey;

    @NonNull public final TextView numberSurvey;

    @NonNull public final EditText options;

    @NonNull public final TextView titleOperatorSurvey;

    private PopUpCreateSurveyBinding(@NonNull ConstraintLayout rootView,
          @NonNull TextView cancelOperatorSurvey, @NonNull TextView letterSurvey,
          @NonNull TextView numberSurvey, @NonNull EditText options,
          @NonNull TextView titleOperatorSurvey) {
        this.rootView = rootView;
        this.cancelOperatorSurvey = cancelOperatorSurvey;
        this.letterSurvey = letterSurvey;
        this.numberSurvey = numberSurvey;
        this.options = options;
        this.titleOperatorSurvey = titleOperatorSurvey;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpCreateSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflated root gets no layout params from any container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCreateSurveyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pop_up_create_survey, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCreateSurveyBinding bind(@NonNull View rootView) {
        int id;
        // A break jumps past the return straight to the throw, and id still holds the lookup that
        // failed. For example, a missing options view yields an id whose resource name ends in
        // id/options.
        missingId: {
          id = R.id.cancelOperatorSurvey;
          TextView cancelOperatorSurvey = ViewBindings.findChildViewById(rootView, id);
          if (cancelOperatorSurvey == null) {
            break missingId;
          }

          id = R.id.letterSurvey;
          TextView letterSurvey = ViewBindings.findChildViewById(rootView, id);
          if (letterSurvey == null) {
            break missingId;
          }

          id = R.id.numberSurvey;
          TextView numberSurvey = ViewBindings.findChildViewById(rootView, id);
          if (numberSurvey == null) {
            break missingId;
          }

          id = R.id.options;
          EditText options = ViewBindings.findChildViewById(rootView, id);
          if (options == null) {
            break missingId;
          }

          id = R.id.titleOperatorSurvey;
          TextView titleOperatorSurvey = ViewBindings.findChildViewById(rootView, id);
          if (titleOperatorSurvey == null) {
            break missingId;
          }

          return new PopUpCreateSurveyBinding((ConstraintLayout) rootView, cancelOperatorSurvey,
              letterSurvey, numberSurvey, options, titleOperatorSurvey);
        }
        // getResourceName returns the package:type/entry form, so the message names the exact
        // view, for example a name ending in :id/titleOperatorSurvey.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
