/*
 * Gives typed access to the single child view, parentSpotifyLayout, of its pop-up layout, whose
 * root must be a ConstraintLayout. The inflate overloads build the tree and pass its root to bind.
 * bind looks the child up and throws a NullPointerException naming its id when it is absent.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpSpotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout parentSpotifyLayout;

  private PopUpSpotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout parentSpotifyLayout) {
    this.rootView = rootView;
    this.parentSpotifyLayout = parentSpotifyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSpotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSpotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout root for bind. attachToParent true then
    // adds it here and needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_up_spotify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSpotifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here id is assigned only on the failure path. That still gives the code after the block a
      // definite value, since the block otherwise returns.
      LinearLayout parentSpotifyLayout = ViewBindings.findChildViewById(rootView, R.id.parentSpotifyLayout);
      if (parentSpotifyLayout == null) {
        id = R.id.parentSpotifyLayout;
        break missingId;
      }
      return new PopUpSpotifyBinding((ConstraintLayout) rootView, parentSpotifyLayout);
    }
    // This line is reached only when the lookup above returned null, so the message always names
    // R.id.parentSpotifyLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
