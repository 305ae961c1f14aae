/*
 * Wraps the pop_up_no_maps layout, holding its two AppCompatButtons, an image view and a text view
 * in typed final fields with the root kept private. The inflate overloads inflate the layout and
 * call bind. Bind looks up the four children one after another, stops at the first one that is
 * missing and throws with its resource name. When all four are found, it returns the binding.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNoMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field type is AppCompatButton, not Button, so the view with this id in the layout must be
   * an AppCompatButton or bind fails when it assigns it.
   */
  @NonNull
  public final AppCompatButton cancelNoMaps;

  @NonNull
  public final ImageView imageNoMaps;

  @NonNull
  public final AppCompatButton installMaps;

  @NonNull
  public final TextView textNoMaps;

  private PopUpNoMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelNoMaps, @NonNull ImageView imageNoMaps,
      @NonNull AppCompatButton installMaps, @NonNull TextView textNoMaps) {
    this.rootView = rootView;
    this.cancelNoMaps = cancelNoMaps;
    this.imageNoMaps = imageNoMaps;
    this.installMaps = installMaps;
    this.textNoMaps = textNoMaps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNoMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNoMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only shapes the layout parameters, and
    // bind always gets the inflated root.
    View root = inflater.inflate(R.layout.pop_up_no_maps, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNoMapsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelNoMaps;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment, and a view of another type throws ClassCastException here.
      AppCompatButton cancelNoMaps = ViewBindings.findChildViewById(rootView, id);
      if (cancelNoMaps == null) {
        break missingId;
      }

      id = R.id.imageNoMaps;
      ImageView imageNoMaps = ViewBindings.findChildViewById(rootView, id);
      if (imageNoMaps == null) {
        break missingId;
      }

      id = R.id.installMaps;
      AppCompatButton installMaps = ViewBindings.findChildViewById(rootView, id);
      if (installMaps == null) {
        break missingId;
      }

      // This is the last lookup; with four checks, any of the four ids can end up in the error
      // message.
      id = R.id.textNoMaps;
      TextView textNoMaps = ViewBindings.findChildViewById(rootView, id);
      if (textNoMaps == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found.
      return new PopUpNoMapsBinding((ConstraintLayout) rootView, cancelNoMaps, imageNoMaps,
          installMaps, textNoMaps);
    }
    // Only a break reaches this line, so id is always the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
