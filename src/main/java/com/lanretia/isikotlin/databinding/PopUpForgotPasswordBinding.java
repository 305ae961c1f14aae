/*
 * Holds typed references to the views of the forgot-password pop-up so callers reach them without
 * repeated lookups. Each inflate overload builds the tree from R.layout.pop_up_forgot_password and
 * hands it to bind, which finds every required child by id and returns a binding or throws. The
 * root ConstraintLayout is stored twice, as rootView for getRoot and as whoYouAreBackground, so
 * both refer to the same object.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goForgotPassword;

  @NonNull
  public final ImageView imagePopUpFP;

  @NonNull
  public final TextView insertUsername;

  @NonNull
  public final EditText usernameFP;

  @NonNull
  public final TextView whoYouAre;

  @NonNull
  public final ConstraintLayout whoYouAreBackground;

  private PopUpForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goForgotPassword, @NonNull ImageView imagePopUpFP,
      @NonNull TextView insertUsername, @NonNull EditText usernameFP, @NonNull TextView whoYouAre,
      @NonNull ConstraintLayout whoYouAreBackground) {
    this.rootView = rootView;
    this.goForgotPassword = goForgotPassword;
    this.imagePopUpFP = imagePopUpFP;
    this.insertUsername = insertUsername;
    this.usernameFP = usernameFP;
    this.whoYouAre = whoYouAre;
    this.whoYouAreBackground = whoYouAreBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and attaching happens below only when
    // asked, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.pop_up_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpForgotPasswordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A break skips the return and falls to the exception after the block, and the fixed lookup
    // order decides which id is reported when several views are missing.
    missingId: {
      id = R.id.goForgotPassword;
      TextView goForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (goForgotPassword == null) {
        break missingId;
      }

      id = R.id.imagePopUpFP;
      ImageView imagePopUpFP = ViewBindings.findChildViewById(rootView, id);
      if (imagePopUpFP == null) {
        break missingId;
      }

      id = R.id.insertUsername;
      TextView insertUsername = ViewBindings.findChildViewById(rootView, id);
      if (insertUsername == null) {
        break missingId;
      }

      id = R.id.usernameFP;
      EditText usernameFP = ViewBindings.findChildViewById(rootView, id);
      if (usernameFP == null) {
        break missingId;
      }

      id = R.id.whoYouAre;
      TextView whoYouAre = ViewBindings.findChildViewById(rootView, id);
      if (whoYouAre == null) {
        break missingId;
      }

      // The root itself serves as the background with no lookup, so it can never be the reported
      // missing view; the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout whoYouAreBackground = (ConstraintLayout) rootView;

      return new PopUpForgotPasswordBinding((ConstraintLayout) rootView, goForgotPassword,
          imagePopUpFP, insertUsername, usernameFP, whoYouAre, whoYouAreBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
