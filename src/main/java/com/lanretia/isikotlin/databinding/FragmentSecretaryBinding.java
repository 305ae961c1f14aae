/*
 * Holds typed references to the views of the fragment_secretary layout so that callers do not look
 * each one up by id. Both inflate overloads build the view tree and then hand its root to bind; a
 * caller that already holds an inflated root can call bind directly. bind looks up seven child
 * views by id in a fixed order and constructs the binding only when every lookup succeeds. The
 * first id that is not found stops the process with a NullPointerException that names that
 * resource, and the root must be a FrameLayout because bind casts it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lanretia.isikotlin.R;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * once a binding is returned.
 */
public final class FragmentSecretaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout backgroundSecretary;

  @NonNull
  public final Button buttonSecretaryOp;

  @NonNull
  public final LinearLayout layoutForTitle;

  @NonNull
  public final LinearLayout parentLayoutSecretary;

  @NonNull
  public final LinearLayout passwordLayoutSecretary;

  @NonNull
  public final TextView secretaryTitle;

  @NonNull
  public final Toolbar toolbarSecretaryOp;

  private FragmentSecretaryBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout backgroundSecretary, @NonNull Button buttonSecretaryOp,
      @NonNull LinearLayout layoutForTitle, @NonNull LinearLayout parentLayoutSecretary,
      @NonNull LinearLayout passwordLayoutSecretary, @NonNull TextView secretaryTitle,
      @NonNull Toolbar toolbarSecretaryOp) {
    this.rootView = rootView;
    this.backgroundSecretary = backgroundSecretary;
    this.buttonSecretaryOp = buttonSecretaryOp;
    this.layoutForTitle = layoutForTitle;
    this.parentLayoutSecretary = parentLayoutSecretary;
    this.passwordLayoutSecretary = passwordLayoutSecretary;
    this.secretaryTitle = secretaryTitle;
    this.toolbarSecretaryOp = toolbarSecretaryOp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecretaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing from which to derive layout params, so the returned
    // root carries none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecretaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, and attaching happens below instead. Passing
    // parent still lets the inflater build layout params for the root from it. If attachToParent
    // is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_secretary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecretaryBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup breaks out while id still holds the id that
    // failed. For example, if buttonSecretaryOp is absent, id equals R.id.buttonSecretaryOp when
    // control leaves the block.
    missingId: {
      id = R.id.backgroundSecretary;
      AppBarLayout backgroundSecretary = ViewBindings.findChildViewById(rootView, id);
      if (backgroundSecretary == null) {
        break missingId;
      }

      id = R.id.buttonSecretaryOp;
      Button buttonSecretaryOp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecretaryOp == null) {
        break missingId;
      }

      id = R.id.layoutForTitle;
      LinearLayout layoutForTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutForTitle == null) {
        break missingId;
      }

      id = R.id.parentLayoutSecretary;
      LinearLayout parentLayoutSecretary = ViewBindings.findChildViewById(rootView, id);
      if (parentLayoutSecretary == null) {
        break missingId;
      }

      id = R.id.passwordLayoutSecretary;
      LinearLayout passwordLayoutSecretary = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayoutSecretary == null) {
        break missingId;
      }

      id = R.id.secretaryTitle;
      TextView secretaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secretaryTitle == null) {
        break missingId;
      }

      id = R.id.toolbarSecretaryOp;
      Toolbar toolbarSecretaryOp = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSecretaryOp == null) {
        break missingId;
      }

      // The cast to FrameLayout is reached only after all seven lookups succeed, and it throws
      // ClassCastException if the layout's root is some other view type.
      return new FragmentSecretaryBinding((FrameLayout) rootView, backgroundSecretary,
          buttonSecretaryOp, layoutForTitle, parentLayoutSecretary, passwordLayoutSecretary,
          secretaryTitle, toolbarSecretaryOp);
    }
    // This point is reached only through a break. getResourceName turns the failing int id into a
    // package:type/entry name, so the exception message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
