/*
 * Holds typed references to the five child views of the pop_up_privacy layout, so callers reach
 * them without their own ID lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind finds each required child by ID and hands them to the private constructor,
 * and it can also be called directly on a tree inflated elsewhere. Every reference is final and
 * set once, so a binding always points into the tree it was built from.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accept;

  @NonNull
  public final TextView acceptPrivacy;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView notAccept;

  @NonNull
  public final TextView readPrivacy;

  private PopUpPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accept,
      @NonNull TextView acceptPrivacy, @NonNull LinearLayout linearLayout,
      @NonNull TextView notAccept, @NonNull TextView readPrivacy) {
    this.rootView = rootView;
    this.accept = accept;
    this.acceptPrivacy = acceptPrivacy;
    this.linearLayout = linearLayout;
    this.notAccept = notAccept;
    this.readPrivacy = readPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the returned root is detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the explicit addView below does the
    // attaching, so a parent must be supplied whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. When a break leaves this block, id names
    // the first child not found, checked in the order accept, acceptPrivacy, linearLayout,
    // notAccept, readPrivacy.
    missingId: {
      id = R.id.accept;
      TextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.acceptPrivacy;
      TextView acceptPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (acceptPrivacy == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.notAccept;
      TextView notAccept = ViewBindings.findChildViewById(rootView, id);
      if (notAccept == null) {
        break missingId;
      }

      id = R.id.readPrivacy;
      TextView readPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (readPrivacy == null) {
        break missingId;
      }

      // The cast succeeds only when the inflated root is a ConstraintLayout, which matches the
      // return type of getRoot.
      return new PopUpPrivacyBinding((ConstraintLayout) rootView, accept, acceptPrivacy,
          linearLayout, notAccept, readPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
