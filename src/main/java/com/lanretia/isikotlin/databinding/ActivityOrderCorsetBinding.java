/*
 * Holds typed references to the corset-order screen's views: two AppCompatButtons, an ImageButton
 * and an AppCompat Toolbar under a ConstraintLayout root. inflate reads activity_order_corset and
 * passes the resulting root to bind. bind looks up the four children in a fixed order and returns
 * an instance only when all of them exist. Otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityOrderCorsetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton newCorsetButton;

  @NonNull
  public final ImageButton orderCorsetBackButton;

  @NonNull
  public final AppCompatButton reviewCorsetButton;

  /**
   * This is the androidx.appcompat Toolbar type, so a layout that declares a different Toolbar
   * class fails with ClassCastException when bind assigns the found view to this type.
   */
  @NonNull
  public final Toolbar toolbarOrderCorset;

  /**
   * Two parameters are AppCompatButtons; their order must match the field assignments below, since
   * swapping them would compile and silently exchange the buttons.
   */
  private ActivityOrderCorsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton newCorsetButton, @NonNull ImageButton orderCorsetBackButton,
      @NonNull AppCompatButton reviewCorsetButton, @NonNull Toolbar toolbarOrderCorset) {
    this.rootView = rootView;
    this.newCorsetButton = newCorsetButton;
    this.orderCorsetBackButton = orderCorsetBackButton;
    this.reviewCorsetButton = reviewCorsetButton;
    this.toolbarOrderCorset = toolbarOrderCorset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderCorsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderCorsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the returned view is always the layout
    // root; the parent contributes only layout params.
    View root = inflater.inflate(R.layout.activity_order_corset, parent, false);
    // A caller passing true must also pass a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderCorsetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run newCorsetButton, orderCorsetBackButton, reviewCorsetButton, toolbarOrderCorset;
    // if the first two exist and reviewCorsetButton does not, the break leaves id at
    // R.id.reviewCorsetButton and the Toolbar is never searched for.
    missingId: {
      id = R.id.newCorsetButton;
      AppCompatButton newCorsetButton = ViewBindings.findChildViewById(rootView, id);
      if (newCorsetButton == null) {
        break missingId;
      }

      id = R.id.orderCorsetBackButton;
      ImageButton orderCorsetBackButton = ViewBindings.findChildViewById(rootView, id);
      if (orderCorsetBackButton == null) {
        break missingId;
      }

      id = R.id.reviewCorsetButton;
      AppCompatButton reviewCorsetButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewCorsetButton == null) {
        break missingId;
      }

      id = R.id.toolbarOrderCorset;
      Toolbar toolbarOrderCorset = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOrderCorset == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityOrderCorsetBinding((ConstraintLayout) rootView, newCorsetButton,
          orderCorsetBackButton, reviewCorsetButton, toolbarOrderCorset);
    }
    // getResourceName gives the "package:type/entry" form of the id, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
