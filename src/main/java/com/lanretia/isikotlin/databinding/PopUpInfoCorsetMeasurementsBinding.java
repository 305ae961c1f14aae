/*
 * Holds typed references to the views of the corset-measurements info pop-up: an image, a title
 * and a text inside a linear layout, and two buttons. The inflate overloads load
 * R.layout.pop_up_info_corset_measurements and defer to bind, which finds all six children by id
 * before building the instance, or throws naming the first absent one. The root ConstraintLayout
 * is kept only in rootView for getRoot.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpInfoCorsetMeasurementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final LinearLayout infoParentLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final Button infoUnderstoodButton;

  @NonNull
  public final Button infoVideoButton;

  private PopUpInfoCorsetMeasurementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView infoImage, @NonNull LinearLayout infoParentLayout,
      @NonNull TextView infoText, @NonNull TextView infoTitle,
      @NonNull Button infoUnderstoodButton, @NonNull Button infoVideoButton) {
    this.rootView = rootView;
    this.infoImage = infoImage;
    this.infoParentLayout = infoParentLayout;
    this.infoText = infoText;
    this.infoTitle = infoTitle;
    this.infoUnderstoodButton = infoUnderstoodButton;
    this.infoVideoButton = infoVideoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpInfoCorsetMeasurementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpInfoCorsetMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become parameters for that parent, even
    // though attaching is left to the addView below.
    View root = inflater.inflate(R.layout.pop_up_info_corset_measurements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpInfoCorsetMeasurementsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Six lookups run in a fixed order, and a break from any of them skips the constructor and
    // falls to the exception; ViewBindings.findChildViewById searches the children of rootView, so
    // these ids must belong to descendants, not to the root.
    missingId: {
      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.infoParentLayout;
      LinearLayout infoParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoParentLayout == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.infoUnderstoodButton;
      // A view with this id that is not a Button fails at this assignment with ClassCastException
      // instead of being reported missing.
      Button infoUnderstoodButton = ViewBindings.findChildViewById(rootView, id);
      if (infoUnderstoodButton == null) {
        break missingId;
      }

      id = R.id.infoVideoButton;
      Button infoVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoVideoButton == null) {
        break missingId;
      }

      return new PopUpInfoCorsetMeasurementsBinding((ConstraintLayout) rootView, infoImage,
          infoParentLayout, infoText, infoTitle, infoUnderstoodButton, infoVideoButton);
    }
    // If infoVideoButton alone is absent, all five earlier lookups pass, id is left at
    // R.id.infoVideoButton, and the message names com.lanretia.isikotlin:id/infoVideoButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
