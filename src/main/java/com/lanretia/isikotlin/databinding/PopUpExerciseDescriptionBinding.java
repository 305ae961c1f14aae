/*
 * Holds typed references to the exercise-description pop-up's root and five children: a category
 * container, two buttons, an image and a text view. inflate builds the tree from the layout
 * resource, and bind then looks each child up by id in a fixed order. bind stops at the first
 * absent child and throws with that id's resource name. The private constructor is reached only
 * from bind, so every instance has passed all five lookups.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpExerciseDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final AppCompatButton copyExerciseButton;

  @NonNull
  public final ImageView descriptionImage;

  @NonNull
  public final TextView descriptionText;

  private PopUpExerciseDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout categoryLayout, @NonNull AppCompatButton closeButton,
      @NonNull AppCompatButton copyExerciseButton, @NonNull ImageView descriptionImage,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.categoryLayout = categoryLayout;
    this.closeButton = closeButton;
    this.copyExerciseButton = copyExerciseButton;
    this.descriptionImage = descriptionImage;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpExerciseDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to anything; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpExerciseDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's LayoutParams here; attachment is handled by the
    // addView call below, so the root is never added twice.
    View root = inflater.inflate(R.layout.pop_up_exercise_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpExerciseDescriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent; if both closeButton
      // and descriptionText are missing, the block breaks at closeButton and only that name
      // appears.
      id = R.id.categoryLayout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.copyExerciseButton;
      AppCompatButton copyExerciseButton = ViewBindings.findChildViewById(rootView, id);
      if (copyExerciseButton == null) {
        break missingId;
      }

      id = R.id.descriptionImage;
      ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException, and only after all five lookups have succeeded.
      return new PopUpExerciseDescriptionBinding((ConstraintLayout) rootView, categoryLayout,
          closeButton, copyExerciseButton, descriptionImage, descriptionText);
    }
    // Resources.getResourceName throws Resources.NotFoundException if the id is not known to
    // rootView's resources, so a bad id surfaces as that exception rather than the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
