/*
 * Binds the activity_exercise_plan_list layout, a ConstraintLayout root with three required
 * descendants. The inflate overloads create the tree, optionally attach it to a parent, and call
 * bind. bind checks each id in turn and either builds the binding or throws naming the first
 * missing view.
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

import com.lanretia.isikotlin.R;

public final class ActivityExercisePlanListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backPlanExerciseList;

  @NonNull
  public final LinearLayout planExercisesList;

  @NonNull
  public final TextView titlePlanExerciseList;

  private ActivityExercisePlanListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backPlanExerciseList, @NonNull LinearLayout planExercisesList,
      @NonNull TextView titlePlanExerciseList) {
    this.rootView = rootView;
    this.backPlanExerciseList = backPlanExerciseList;
    this.planExercisesList = planExercisesList;
    this.titlePlanExerciseList = titlePlanExerciseList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExercisePlanListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment. The caller must add the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExercisePlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters and the layout's own
    // root is returned. When attachToParent is true, parent must be non-null for the addView call
    // below.
    View root = inflater.inflate(R.layout.activity_exercise_plan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExercisePlanListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if backPlanExerciseList and planExercisesList exist but titlePlanExerciseList does
    // not, id ends as R.id.titlePlanExerciseList and the exception names it.
    missingId: {
      id = R.id.backPlanExerciseList;
      ImageView backPlanExerciseList = ViewBindings.findChildViewById(rootView, id);
      if (backPlanExerciseList == null) {
        break missingId;
      }

      id = R.id.planExercisesList;
      LinearLayout planExercisesList = ViewBindings.findChildViewById(rootView, id);
      if (planExercisesList == null) {
        break missingId;
      }

      id = R.id.titlePlanExerciseList;
      TextView titlePlanExerciseList = ViewBindings.findChildViewById(rootView, id);
      if (titlePlanExerciseList == null) {
        break missingId;
      }

      // The root is cast without an id check. A root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new ActivityExercisePlanListBinding((ConstraintLayout) rootView, backPlanExerciseList,
          planExercisesList, titlePlanExerciseList);
    }
    // This line is reached only when a lookup returned null. The id is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
