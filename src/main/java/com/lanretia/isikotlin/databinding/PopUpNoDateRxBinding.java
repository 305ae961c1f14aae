/*
 * Wraps the pop_up_no_date_rx layout in an object whose typed final fields hold a button and a
 * text view, with the root kept in a private field. The inflate overloads inflate the layout and
 * pass the root to bind. Bind looks up both children by id and either builds the binding or
 * throws, naming the missing id.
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

public final class PopUpNoDateRxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button noDateRxButton;

  @NonNull
  public final TextView noDateRxText;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private PopUpNoDateRxBinding(@NonNull ConstraintLayout rootView, @NonNull Button noDateRxButton,
      @NonNull TextView noDateRxText) {
    this.rootView = rootView;
    this.noDateRxButton = noDateRxButton;
    this.noDateRxText = noDateRxText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNoDateRxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNoDateRxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only uses the parent for layout parameters; attaching, if
    // asked for, happens on the next line.
    View root = inflater.inflate(R.layout.pop_up_no_date_rx, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNoDateRxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noDateRxButton;
      Button noDateRxButton = ViewBindings.findChildViewById(rootView, id);
      if (noDateRxButton == null) {
        break missingId;
      }

      // If the button lookup failed, the block was already left and id still names the button.
      id = R.id.noDateRxText;
      TextView noDateRxText = ViewBindings.findChildViewById(rootView, id);
      if (noDateRxText == null) {
        break missingId;
      }

      // Unlike in bind methods that cast the root first, the root is cast only after both lookups
      // succeed, so a missing child is reported before a wrong root type.
      return new PopUpNoDateRxBinding((ConstraintLayout) rootView, noDateRxButton, noDateRxText);
    }
    // This turns the failing id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
