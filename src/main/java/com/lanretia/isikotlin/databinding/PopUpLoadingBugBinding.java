/*
 * Wraps the pop_up_loading_bug layout with typed, non-null references to its root
 * ConstraintLayout, a title TextView and a CircularProgressIndicator. The inflate overloads build
 * the view tree and pass it to bind, which also works on a tree inflated elsewhere. bind resolves
 * each child by ID before the private constructor runs, so no instance ever holds a missing view.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanretia.isikotlin.R;

public final class PopUpLoadingBugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind fills it by casting the root rather than by looking
   * up an ID.
   */
  @NonNull
  public final ConstraintLayout bugLoadingLayout;

  @NonNull
  public final TextView bugLoadingTitle;

  @NonNull
  public final CircularProgressIndicator progressIndicatorBug;

  private PopUpLoadingBugBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bugLoadingLayout, @NonNull TextView bugLoadingTitle,
      @NonNull CircularProgressIndicator progressIndicatorBug) {
    this.rootView = rootView;
    this.bugLoadingLayout = bugLoadingLayout;
    this.bugLoadingTitle = bugLoadingTitle;
    this.progressIndicatorBug = progressIndicatorBug;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLoadingBugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLoadingBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below still applies the parent's layout params
    // without attaching the view twice; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.pop_up_loading_bug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLoadingBugBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID it searched for, so
    // the lines after the block can name that view; success returns from inside.
    missingId: {
      ConstraintLayout bugLoadingLayout = (ConstraintLayout) rootView;

      id = R.id.bugLoadingTitle;
      TextView bugLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (bugLoadingTitle == null) {
        break missingId;
      }

      id = R.id.progressIndicatorBug;
      CircularProgressIndicator progressIndicatorBug = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorBug == null) {
        break missingId;
      }

      return new PopUpLoadingBugBinding((ConstraintLayout) rootView, bugLoadingLayout,
          bugLoadingTitle, progressIndicatorBug);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
