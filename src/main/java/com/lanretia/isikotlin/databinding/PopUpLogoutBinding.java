/*
 * Binds the pop_up_logout layout: a root ConstraintLayout and five TextViews. inflate builds and
 * optionally attaches the tree before forwarding it to bind. bind finds each TextView by ID and
 * builds the binding only once all are present; any absent one aborts with a NullPointerException
 * that names its resource.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextView exitApp;

  /**
   * Not a separate child: bind assigns the root itself here, so layoutChoiceLogout == getRoot().
   */
  @NonNull
  public final ConstraintLayout layoutChoiceLogout;

  @NonNull
  public final TextView logoutChoice;

  @NonNull
  public final TextView logoutChoiceCancel;

  @NonNull
  public final TextView whatDoLogout;

  private PopUpLogoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView deleteAccount,
      @NonNull TextView exitApp, @NonNull ConstraintLayout layoutChoiceLogout,
      @NonNull TextView logoutChoice, @NonNull TextView logoutChoiceCancel,
      @NonNull TextView whatDoLogout) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.exitApp = exitApp;
    this.layoutChoiceLogout = layoutChoiceLogout;
    this.logoutChoice = logoutChoice;
    this.logoutChoiceCancel = logoutChoiceCancel;
    this.whatDoLogout = whatDoLogout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.pop_up_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLogoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deleteAccount;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.exitApp;
      TextView exitApp = ViewBindings.findChildViewById(rootView, id);
      if (exitApp == null) {
        break missingId;
      }

      // Sits between the exitApp and logoutChoice lookups but does no lookup of its own, so it can
      // never be the reported missing view; a root that is not a ConstraintLayout throws
      // ClassCastException here instead.
      ConstraintLayout layoutChoiceLogout = (ConstraintLayout) rootView;

      id = R.id.logoutChoice;
      TextView logoutChoice = ViewBindings.findChildViewById(rootView, id);
      if (logoutChoice == null) {
        break missingId;
      }

      id = R.id.logoutChoiceCancel;
      TextView logoutChoiceCancel = ViewBindings.findChildViewById(rootView, id);
      if (logoutChoiceCancel == null) {
        break missingId;
      }

      id = R.id.whatDoLogout;
      // Last lookup: if only whatDoLogout is absent, the message names it; if exitApp is also
      // absent, exitApp is reported because its lookup runs first.
      TextView whatDoLogout = ViewBindings.findChildViewById(rootView, id);
      if (whatDoLogout == null) {
        break missingId;
      }

      // Swapping two TextView arguments here would still compile, so the argument order must match
      // the constructor's.
      return new PopUpLogoutBinding((ConstraintLayout) rootView, deleteAccount, exitApp,
          layoutChoiceLogout, logoutChoice, logoutChoiceCancel, whatDoLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
