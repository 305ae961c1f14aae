/*
 * Binds the views of the app-info pop-up, which holds version texts, an image, a close button and
 * a linear layout, to typed fields. Inflating goes through R.layout.pop_up_info_app and then bind,
 * so every route to an instance checks all five children first. getRoot returns the
 * ConstraintLayout root, which no field other than rootView refers to.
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

public final class PopUpInfoAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final AppCompatButton closedButton;

  @NonNull
  public final ImageView imagePopUp;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView numberAppVersion;

  /**
   * Reached only through bind, so each argument has already been found non-null.
   */
  private PopUpInfoAppBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull AppCompatButton closedButton, @NonNull ImageView imagePopUp,
      @NonNull LinearLayout linearLayout, @NonNull TextView numberAppVersion) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.closedButton = closedButton;
    this.imagePopUp = imagePopUp;
    this.linearLayout = linearLayout;
    this.numberAppVersion = numberAppVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpInfoAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like passing a null parent and false: the root gets no layout parameters from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpInfoAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches; when attachToParent is true, addView appends the root as
    // the parent's last child.
    View root = inflater.inflate(R.layout.pop_up_info_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpInfoAppBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The block exits at the first null lookup, and its order, appVersion through
    // numberAppVersion, decides which id is reported when several are absent.
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.closedButton;
      AppCompatButton closedButton = ViewBindings.findChildViewById(rootView, id);
      if (closedButton == null) {
        break missingId;
      }

      id = R.id.imagePopUp;
      ImageView imagePopUp = ViewBindings.findChildViewById(rootView, id);
      if (imagePopUp == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.numberAppVersion;
      TextView numberAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (numberAppVersion == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; otherwise this throws
      // ClassCastException after all lookups have passed.
      return new PopUpInfoAppBinding((ConstraintLayout) rootView, appVersion, closedButton,
          imagePopUp, linearLayout, numberAppVersion);
    }
    // getResourceName yields the package-qualified name, so a missing closedButton is reported as
    // com.lanretia.isikotlin:id/closedButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
