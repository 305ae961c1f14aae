/*
 * Gives typed access to the exercises-completed pop-up: a Button, a description and a title text
 * view, plus the root exposed a second time as exercisesCompletedLayout. Inflation or an existing
 * view leads to bind, which checks the three children in order and throws, naming the first
 * missing id. Each field is final and is set only by the private constructor.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpExercisesCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button exercisesCompletedButton;

  @NonNull
  public final TextView exercisesCompletedDescription;

  /**
   * Same object as rootView, so code can use either reference.
   */
  @NonNull
  public final ConstraintLayout exercisesCompletedLayout;

  @NonNull
  public final TextView exercisesCompletedTitle;

  private PopUpExercisesCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button exercisesCompletedButton, @NonNull TextView exercisesCompletedDescription,
      @NonNull ConstraintLayout exercisesCompletedLayout,
      @NonNull TextView exercisesCompletedTitle) {
    this.rootView = rootView;
    this.exercisesCompletedButton = exercisesCompletedButton;
    this.exercisesCompletedDescription = exercisesCompletedDescription;
    this.exercisesCompletedLayout = exercisesCompletedLayout;
    this.exercisesCompletedTitle = exercisesCompletedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpExercisesCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the overload with a null parent and false; the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpExercisesCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_exercises_completed, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here, so callers that attach must pass a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpExercisesCompletedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.exercisesCompletedButton;
      Button exercisesCompletedButton = ViewBindings.findChildViewById(rootView, id);
      if (exercisesCompletedButton == null) {
        break missingId;
      }

      id = R.id.exercisesCompletedDescription;
      TextView exercisesCompletedDescription = ViewBindings.findChildViewById(rootView, id);
      if (exercisesCompletedDescription == null) {
        break missingId;
      }

      // This line sits between two lookups but cannot break out and does not change id, so the
      // lookup that follows can still report its own id.
      ConstraintLayout exercisesCompletedLayout = (ConstraintLayout) rootView;

      id = R.id.exercisesCompletedTitle;
      TextView exercisesCompletedTitle = ViewBindings.findChildViewById(rootView, id);
      if (exercisesCompletedTitle == null) {
        break missingId;
      }

      return new PopUpExercisesCompletedBinding((ConstraintLayout) rootView,
          exercisesCompletedButton, exercisesCompletedDescription, exercisesCompletedLayout,
          exercisesCompletedTitle);
    }
    // id always holds the id of the failed lookup, because each break is preceded by the
    // assignment to id for that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
