/*
 * Binds the fragment_exercise_plan layout to typed references: a FrameLayout root plus seven
 * required descendants, which are two image buttons, two text views, two linear layouts and a
 * Toolbar. Either inflate overload builds the view tree from the layout resource and passes it to
 * bind. bind looks up each id under the root and calls the private constructor only after all of
 * them are found, so every public field of a returned object is non-null. getRoot returns the
 * FrameLayout that the tree was bound from.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentExercisePlanBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; the constructor gets it from the cast in bind, so it
   * is the very view that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backToFisio;

  @NonNull
  public final LinearLayout parentLayoutExercises;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final ImageButton refreshFisio;

  @NonNull
  public final Toolbar toolbarClient;

  @NonNull
  public final TextView toolbarClientTitle;

  @NonNull
  public final LinearLayout totalLayout;

  private FragmentExercisePlanBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton backToFisio, @NonNull LinearLayout parentLayoutExercises,
      @NonNull TextView privacyButton, @NonNull ImageButton refreshFisio,
      @NonNull Toolbar toolbarClient, @NonNull TextView toolbarClientTitle,
      @NonNull LinearLayout totalLayout) {
    this.rootView = rootView;
    this.backToFisio = backToFisio;
    this.parentLayoutExercises = parentLayoutExercises;
    this.privacyButton = privacyButton;
    this.refreshFisio = refreshFisio;
    this.toolbarClient = toolbarClient;
    this.toolbarClientTitle = toolbarClientTitle;
    this.totalLayout = totalLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExercisePlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container to build LayoutParams from, and the root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExercisePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create LayoutParams for the root. Attaching
    // stays false so that inflate returns the layout's own root rather than the parent, which is
    // the view bind has to receive.
    View root = inflater.inflate(R.layout.fragment_exercise_plan, parent, false);
    // Asking to attach with a null parent throws NullPointerException at addView, so a parent is
    // required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExercisePlanBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit: each missing view breaks out with id still set
    // to that view's id, which skips the return and falls through to the throw.
    missingId: {
      id = R.id.backToFisio;
      ImageButton backToFisio = ViewBindings.findChildViewById(rootView, id);
      if (backToFisio == null) {
        break missingId;
      }

      id = R.id.parentLayoutExercises;
      LinearLayout parentLayoutExercises = ViewBindings.findChildViewById(rootView, id);
      if (parentLayoutExercises == null) {
        break missingId;
      }

      id = R.id.privacyButton;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.refreshFisio;
      ImageButton refreshFisio = ViewBindings.findChildViewById(rootView, id);
      if (refreshFisio == null) {
        break missingId;
      }

      id = R.id.toolbarClient;
      Toolbar toolbarClient = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClient == null) {
        break missingId;
      }

      id = R.id.toolbarClientTitle;
      TextView toolbarClientTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClientTitle == null) {
        break missingId;
      }

      id = R.id.totalLayout;
      LinearLayout totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentExercisePlanBinding((FrameLayout) rootView, backToFisio,
          parentLayoutExercises, privacyButton, refreshFisio, toolbarClient, toolbarClientTitle,
          totalLayout);
    }
    // Example: if backToFisio and parentLayoutExercises are found but privacyButton is not, id is
    // R.id.privacyButton here, and the message ends with id/privacyButton. Lookups run in field
    // order, so only the first missing view is ever named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
