/*
 * Binds the two required views of the activity_free_forgot_password layout, an ImageButton and a
 * WebView under a ConstraintLayout root. inflate builds the tree and passes its root to bind,
 * which finds both views by ID or throws a NullPointerException naming the first one missing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityFreeForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButtonFP;

  @NonNull
  public final WebView webViewFP;

  private ActivityFreeForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButtonFP, @NonNull WebView webViewFP) {
    this.rootView = rootView;
    this.backButtonFP = backButtonFP;
    this.webViewFP = webViewFP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_free_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backButtonFP;
      ImageButton backButtonFP = ViewBindings.findChildViewById(rootView, id);
      if (backButtonFP == null) {
        break missingId;
      }

      id = R.id.webViewFP;
      // Checked only after backButtonFP was found, so when both views are missing the error names
      // backButtonFP.
      WebView webViewFP = ViewBindings.findChildViewById(rootView, id);
      if (webViewFP == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here even though both
      // child views were found.
      return new ActivityFreeForgotPasswordBinding((ConstraintLayout) rootView, backButtonFP,
          webViewFP);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
