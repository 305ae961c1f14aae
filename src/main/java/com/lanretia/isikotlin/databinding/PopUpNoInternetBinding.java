/*
 * Wraps the pop_up_no_internet layout, exposing its root ConstraintLayout, a button and two text
 * views as typed final fields. The inflate overloads inflate the layout and pass the root to bind.
 * Bind finds the children in a fixed order (button, text, title) and builds the binding, or throws
 * at the first one it cannot find.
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

public final class PopUpNoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button internetNotFoundButton;

  /**
   * This is the root view itself, taken in bind by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout internetNotFoundLayout;

  @NonNull
  public final TextView internetNotFoundText;

  @NonNull
  public final TextView internetNotFoundTitle;

  private PopUpNoInternetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button internetNotFoundButton,
      @NonNull ConstraintLayout internetNotFoundLayout, @NonNull TextView internetNotFoundText,
      @NonNull TextView internetNotFoundTitle) {
    this.rootView = rootView;
    this.internetNotFoundButton = internetNotFoundButton;
    this.internetNotFoundLayout = internetNotFoundLayout;
    this.internetNotFoundText = internetNotFoundText;
    this.internetNotFoundTitle = internetNotFoundTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached so that the same root can go to bind whether or
    // not it is added to the parent.
    View root = inflater.inflate(R.layout.pop_up_no_internet, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNoInternetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.internetNotFoundButton;
      Button internetNotFoundButton = ViewBindings.findChildViewById(rootView, id);
      if (internetNotFoundButton == null) {
        break missingId;
      }

      // This cast runs only after the button is found, so a missing button is reported even when
      // the root has the wrong type; otherwise a wrong root throws ClassCastException here.
      ConstraintLayout internetNotFoundLayout = (ConstraintLayout) rootView;

      id = R.id.internetNotFoundText;
      TextView internetNotFoundText = ViewBindings.findChildViewById(rootView, id);
      if (internetNotFoundText == null) {
        break missingId;
      }

      // The title is checked last, so it is named in the error only when the button and text were
      // both found.
      id = R.id.internetNotFoundTitle;
      TextView internetNotFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (internetNotFoundTitle == null) {
        break missingId;
      }

      // Passing the root cast again, together with internetNotFoundLayout, means getRoot and the
      // layout field return the same object.
      return new PopUpNoInternetBinding((ConstraintLayout) rootView, internetNotFoundButton,
          internetNotFoundLayout, internetNotFoundText, internetNotFoundTitle);
    }
    // Example: if the text view is missing, id equals R.id.internetNotFoundText and the message
    // ends in id/internetNotFoundText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
