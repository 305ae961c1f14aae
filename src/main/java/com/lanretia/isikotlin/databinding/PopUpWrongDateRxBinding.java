/*
 * Typed view references for the pop_up_wrong_date_rx layout: one Button and one TextView beneath a
 * ConstraintLayout root. Callers either inflate the layout or bind an existing root. bind looks up
 * both children and either returns a binding with no null fields or throws.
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

public final class PopUpWrongDateRxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button wrongRxButton;

  @NonNull
  public final TextView wrongRxText;

  private PopUpWrongDateRxBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button wrongRxButton, @NonNull TextView wrongRxText) {
    this.rootView = rootView;
    this.wrongRxButton = wrongRxButton;
    this.wrongRxText = wrongRxText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpWrongDateRxBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root is neither attached to a parent nor given layout params by one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpWrongDateRxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the new root for bind. A true
    // attachToParent then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.pop_up_wrong_date_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpWrongDateRxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order, so when both views are absent the error names
    // wrongRxButton, the first one checked.
    missingId: {
      id = R.id.wrongRxButton;
      Button wrongRxButton = ViewBindings.findChildViewById(rootView, id);
      if (wrongRxButton == null) {
        break missingId;
      }

      id = R.id.wrongRxText;
      TextView wrongRxText = ViewBindings.findChildViewById(rootView, id);
      if (wrongRxText == null) {
        break missingId;
      }

      return new PopUpWrongDateRxBinding((ConstraintLayout) rootView, wrongRxButton, wrongRxText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
