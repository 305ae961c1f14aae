/*
 * Binds the exit-and-save pop-up layout to an object exposing its root and four TextViews: a
 * title, a description and two TextViews for the exit and save choices. Views come from inflate,
 * or from an existing tree passed to bind, which requires all four ids and throws on the first one
 * absent. The object keeps the references it was given and only hands them out.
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

public final class PopUpExitSavePlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, like saveButton, so only TextView members are reachable without a cast.
   */
  @NonNull
  public final TextView exitButton;

  @NonNull
  public final TextView exitSaveDescription;

  @NonNull
  public final TextView exitSaveTitle;

  @NonNull
  public final TextView saveButton;

  private PopUpExitSavePlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exitButton, @NonNull TextView exitSaveDescription,
      @NonNull TextView exitSaveTitle, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.exitSaveDescription = exitSaveDescription;
    this.exitSaveTitle = exitSaveTitle;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpExitSavePlanBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-derived LayoutParams and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpExitSavePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the returned view is the pop-up
    // root and can be passed straight to bind.
    View root = inflater.inflate(R.layout.pop_up_exit_save_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpExitSavePlanBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run exitButton, exitSaveDescription, exitSaveTitle, then saveButton; the first
      // null one ends the search and is the only id reported.
      id = R.id.exitButton;
      TextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.exitSaveDescription;
      TextView exitSaveDescription = ViewBindings.findChildViewById(rootView, id);
      if (exitSaveDescription == null) {
        break missingId;
      }

      id = R.id.exitSaveTitle;
      TextView exitSaveTitle = ViewBindings.findChildViewById(rootView, id);
      if (exitSaveTitle == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view; the cast requires the root to be a
      // ConstraintLayout.
      return new PopUpExitSavePlanBinding((ConstraintLayout) rootView, exitButton,
          exitSaveDescription, exitSaveTitle, saveButton);
    }
    // The message joins a fixed prefix with the resource name, for example "Missing required view
    // with ID: " followed by package:id/saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
