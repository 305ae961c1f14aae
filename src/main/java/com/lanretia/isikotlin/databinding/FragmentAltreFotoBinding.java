/*
 * Wraps the fragment_altre_foto layout, whose root is a FrameLayout, and exposes five of its
 * descendants as typed fields. Either inflate overload creates the tree and passes its root to
 * bind. bind resolves each ID in turn and creates the instance only when all five are found.
 * Callers read the views through the public final fields and the root through getRoot.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentAltreFotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout altreFotoLayout;

  @NonNull
  public final CardView cardViewAltreFoto;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final EditText searchPhoto;

  private FragmentAltreFotoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout altreFotoLayout, @NonNull CardView cardViewAltreFoto,
      @NonNull LinearLayout searchBar, @NonNull ImageButton searchButton,
      @NonNull EditText searchPhoto) {
    this.rootView = rootView;
    this.altreFotoLayout = altreFotoLayout;
    this.cardViewAltreFoto = cardViewAltreFoto;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.searchPhoto = searchPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAltreFotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAltreFotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; inflating with attach set to true
    // would return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_altre_foto, parent, false);
    // addView runs after inflation, so parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAltreFotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in field order, and only the first miss is reported. For example, if searchBar
      // and searchPhoto are both absent, the exception names searchBar and searchPhoto is never
      // looked up.
      id = R.id.altreFotoLayout;
      LinearLayout altreFotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (altreFotoLayout == null) {
        break missingId;
      }

      id = R.id.cardViewAltreFoto;
      // The variable's declared type decides the cast from the generic lookup, so a view under
      // this ID that is not a CardView throws ClassCastException here.
      CardView cardViewAltreFoto = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAltreFoto == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchPhoto;
      EditText searchPhoto = ViewBindings.findChildViewById(rootView, id);
      if (searchPhoto == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new FragmentAltreFotoBinding((FrameLayout) rootView, altreFotoLayout,
          cardViewAltreFoto, searchBar, searchButton, searchPhoto);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message shows
    // a readable ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
