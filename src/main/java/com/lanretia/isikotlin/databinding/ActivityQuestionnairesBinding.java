/*
 * Holds typed references to the questionnaires screen's views: a back TextView and two
 * LinearLayouts under a ConstraintLayout root. Callers either inflate the layout through one of
 * the two inflate overloads or wrap an already inflated tree with bind. Both paths end in bind,
 * which looks up each child by ID and hands them all to the private constructor. The binding does
 * not change once built, and getRoot returns the top view to place on screen.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityQuestionnairesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backFromQuestionnaires;

  @NonNull
  public final LinearLayout layoutQuestionnaires;

  @NonNull
  public final LinearLayout parentLayoutQuestionnaires;

  private ActivityQuestionnairesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backFromQuestionnaires, @NonNull LinearLayout layoutQuestionnaires,
      @NonNull LinearLayout parentLayoutQuestionnaires) {
    this.rootView = rootView;
    this.backFromQuestionnaires = backFromQuestionnaires;
    this.layoutQuestionnaires = layoutQuestionnaires;
    this.parentLayoutQuestionnaires = parentLayoutQuestionnaires;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnairesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnairesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it. Attaching stays
    // false here and is done by addView below, so the inflated root, not the parent, is what gets
    // bound. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_questionnaires, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnairesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this block leaves id
    // holding the first missing view's ID for the error below. Views are checked in this fixed
    // order, and any one missing aborts the whole bind.
    missingId: {
      id = R.id.backFromQuestionnaires;
      TextView backFromQuestionnaires = ViewBindings.findChildViewById(rootView, id);
      if (backFromQuestionnaires == null) {
        break missingId;
      }

      id = R.id.layoutQuestionnaires;
      LinearLayout layoutQuestionnaires = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionnaires == null) {
        break missingId;
      }

      id = R.id.parentLayoutQuestionnaires;
      LinearLayout parentLayoutQuestionnaires = ViewBindings.findChildViewById(rootView, id);
      if (parentLayoutQuestionnaires == null) {
        break missingId;
      }

      return new ActivityQuestionnairesBinding((ConstraintLayout) rootView, backFromQuestionnaires,
          layoutQuestionnaires, parentLayoutQuestionnaires);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
