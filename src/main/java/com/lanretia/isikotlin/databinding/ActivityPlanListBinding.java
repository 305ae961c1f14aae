/*
 * Holds typed references to the plan-list screen's views: an ImageView, a MaterialCardView, two
 * TextViews and a LinearLayout under a ConstraintLayout root. inflate reads activity_plan_list and
 * passes the new tree to bind, and bind can also be called on an existing tree. bind searches for
 * the five children in a fixed order and builds an instance only if all are present. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lanretia.isikotlin.R;

public final class ActivityPlanListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backPlanList;

  /**
   * MaterialCardView comes from the Material Components library, so the matching layout view must
   * be that class or a subclass of it.
   */
  @NonNull
  public final MaterialCardView createNewPlan;

  @NonNull
  public final TextView createNewPlanText;

  @NonNull
  public final LinearLayout planList;

  @NonNull
  public final TextView titlePagePlanList;

  /**
   * createNewPlanText and titlePagePlanList are both TextViews; keeping their argument order in
   * step with bind's call is what stops the two fields from being swapped.
   */
  private ActivityPlanListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backPlanList, @NonNull MaterialCardView createNewPlan,
      @NonNull TextView createNewPlanText, @NonNull LinearLayout planList,
      @NonNull TextView titlePagePlanList) {
    this.rootView = rootView;
    this.backPlanList = backPlanList;
    this.createNewPlan = createNewPlan;
    this.createNewPlanText = createNewPlanText;
    this.planList = planList;
    this.titlePagePlanList = titlePagePlanList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root and not the parent; the
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_plan_list, parent, false);
    // A true value with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Order of lookups is backPlanList, createNewPlan, createNewPlanText, planList,
    // titlePagePlanList; a layout missing only planList reaches the message with id equal to
    // R.id.planList, and titlePagePlanList is never searched for.
    missingId: {
      id = R.id.backPlanList;
      ImageView backPlanList = ViewBindings.findChildViewById(rootView, id);
      if (backPlanList == null) {
        break missingId;
      }

      id = R.id.createNewPlan;
      MaterialCardView createNewPlan = ViewBindings.findChildViewById(rootView, id);
      if (createNewPlan == null) {
        break missingId;
      }

      id = R.id.createNewPlanText;
      TextView createNewPlanText = ViewBindings.findChildViewById(rootView, id);
      if (createNewPlanText == null) {
        break missingId;
      }

      id = R.id.planList;
      LinearLayout planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      id = R.id.titlePagePlanList;
      TextView titlePagePlanList = ViewBindings.findChildViewById(rootView, id);
      if (titlePagePlanList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityPlanListBinding((ConstraintLayout) rootView, backPlanList, createNewPlan,
          createNewPlanText, planList, titlePagePlanList);
    }
    // Gives the missing id's "package:type/entry" name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
