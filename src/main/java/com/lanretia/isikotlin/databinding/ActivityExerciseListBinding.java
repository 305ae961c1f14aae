/*
 * Binds the views of the activity_exercise_list layout to typed fields. The inflate overloads
 * build the tree and pass its root to bind. bind finds eleven descendants by id and casts the root
 * FrameLayout for one more field, then builds the binding, or throws naming the first absent id.
 * All fields are final and set once by the private constructor.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityExerciseListBinding implements ViewBinding {
  /**
   * The root FrameLayout returned by getRoot(). bind stores the same object in
   * backgroundExerciseList.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backExerciseList;

  /**
   * This field is not looked up by id. It is the root view cast to FrameLayout, so it is the same
   * object as rootView.
   */
  @NonNull
  public final FrameLayout backgroundExerciseList;

  @NonNull
  public final LinearLayout exerciseListLayout;

  @NonNull
  public final LinearLayout exerciseListLayout1;

  @NonNull
  public final LinearLayout exerciseListLayout2;

  @NonNull
  public final LinearLayout exerciseListLayout3;

  @NonNull
  public final LinearLayout exerciseListLayoutParent;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ScrollView scrollExerciseList;

  @NonNull
  public final FrameLayout titleFrameLayout;

  @NonNull
  public final Toolbar toolbarExerciseList;

  @NonNull
  public final TextView toolbarExerciseListTitle;

  /**
   * Only bind calls this constructor, after every required lookup has succeeded, so no field is
   * ever null.
   */
  private ActivityExerciseListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backExerciseList, @NonNull FrameLayout backgroundExerciseList,
      @NonNull LinearLayout exerciseListLayout, @NonNull LinearLayout exerciseListLayout1,
      @NonNull LinearLayout exerciseListLayout2, @NonNull LinearLayout exerciseListLayout3,
      @NonNull LinearLayout exerciseListLayoutParent, @NonNull LinearLayout parentLayout,
      @NonNull ScrollView scrollExerciseList, @NonNull FrameLayout titleFrameLayout,
      @NonNull Toolbar toolbarExerciseList, @NonNull TextView toolbarExerciseListTitle) {
    this.rootView = rootView;
    this.backExerciseList = backExerciseList;
    this.backgroundExerciseList = backgroundExerciseList;
    this.exerciseListLayout = exerciseListLayout;
    this.exerciseListLayout1 = exerciseListLayout1;
    this.exerciseListLayout2 = exerciseListLayout2;
    this.exerciseListLayout3 = exerciseListLayout3;
    this.exerciseListLayoutParent = exerciseListLayoutParent;
    this.parentLayout = parentLayout;
    this.scrollExerciseList = scrollExerciseList;
    this.titleFrameLayout = titleFrameLayout;
    this.toolbarExerciseList = toolbarExerciseList;
    this.toolbarExerciseListTitle = toolbarExerciseListTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters, because attachToRoot is false. The
    // inflater therefore returns the layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.activity_exercise_list, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if exerciseListLayout1 is present but exerciseListLayout2 is absent, the block
    // exits with id = R.id.exerciseListLayout2. The error names that view, even though earlier
    // views were found.
    missingId: {
      id = R.id.backExerciseList;
      ImageView backExerciseList = ViewBindings.findChildViewById(rootView, id);
      if (backExerciseList == null) {
        break missingId;
      }

      // This cast runs only after backExerciseList is found. If the root is not a FrameLayout, it
      // throws ClassCastException and not the missing-view exception, since id is not changed for
      // this step.
      FrameLayout backgroundExerciseList = (FrameLayout) rootView;

      id = R.id.exerciseListLayout;
      LinearLayout exerciseListLayout = ViewBindings.findChildViewById(rootView, id);
      if (exerciseListLayout == null) {
        break missingId;
      }

      id = R.id.exerciseListLayout1;
      LinearLayout exerciseListLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseListLayout1 == null) {
        break missingId;
      }

      id = R.id.exerciseListLayout2;
      LinearLayout exerciseListLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseListLayout2 == null) {
        break missingId;
      }

      id = R.id.exerciseListLayout3;
      LinearLayout exerciseListLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseListLayout3 == null) {
        break missingId;
      }

      id = R.id.exerciseListLayoutParent;
      LinearLayout exerciseListLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (exerciseListLayoutParent == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.scrollExerciseList;
      ScrollView scrollExerciseList = ViewBindings.findChildViewById(rootView, id);
      if (scrollExerciseList == null) {
        break missingId;
      }

      id = R.id.titleFrameLayout;
      FrameLayout titleFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbarExerciseList;
      Toolbar toolbarExerciseList = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExerciseList == null) {
        break missingId;
      }

      id = R.id.toolbarExerciseListTitle;
      TextView toolbarExerciseListTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExerciseListTitle == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups returned non-null. The root appears
      // twice, as rootView and as backgroundExerciseList.
      return new ActivityExerciseListBinding((FrameLayout) rootView, backExerciseList,
          backgroundExerciseList, exerciseListLayout, exerciseListLayout1, exerciseListLayout2,
          exerciseListLayout3, exerciseListLayoutParent, parentLayout, scrollExerciseList,
          titleFrameLayout, toolbarExerciseList, toolbarExerciseListTitle);
    }
    // This line is reached only through a break. The numeric id is turned into its resource name
    // so that the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
