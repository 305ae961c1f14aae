/*
 * Wraps the fragment_auth layout, with a FrameLayout root, and exposes eight of its descendants as
 * typed fields. The views include two Buttons, a TextView, an ImageView, a LinearLayout, an
 * ImageButton, a plain EditText and an AppCompatEditText. inflate produces the tree and hands its
 * root to bind. bind finds every view by ID, stopping with an exception at the first missing one.
 * The instance is built only after all eight are found. Some resource IDs are snake_case while
 * their fields are camelCase, so a missing-view message shows the snake_case name.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button accessAuth;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final ImageView logoAuth;

  @NonNull
  public final LinearLayout parentLayoutAuth;

  @NonNull
  public final AppCompatEditText passwordAuth;

  @NonNull
  public final Button registerAuth;

  @NonNull
  public final ImageButton togglePassword;

  @NonNull
  public final EditText usernameAuth;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has returned
   * non-null.
   */
  private FragmentAuthBinding(@NonNull FrameLayout rootView, @NonNull Button accessAuth,
      @NonNull TextView forgotPassword, @NonNull ImageView logoAuth,
      @NonNull LinearLayout parentLayoutAuth, @NonNull AppCompatEditText passwordAuth,
      @NonNull Button registerAuth, @NonNull ImageButton togglePassword,
      @NonNull EditText usernameAuth) {
    this.rootView = rootView;
    this.accessAuth = accessAuth;
    this.forgotPassword = forgotPassword;
    this.logoAuth = logoAuth;
    this.parentLayoutAuth = parentLayoutAuth;
    this.passwordAuth = passwordAuth;
    this.registerAuth = registerAuth;
    this.togglePassword = togglePassword;
    this.usernameAuth = usernameAuth;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's root; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The resource ID is access_auth, but the field is accessAuth. If this view is missing, the
      // message ends in id/access_auth.
      id = R.id.access_auth;
      Button accessAuth = ViewBindings.findChildViewById(rootView, id);
      if (accessAuth == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.logoAuth;
      ImageView logoAuth = ViewBindings.findChildViewById(rootView, id);
      if (logoAuth == null) {
        break missingId;
      }

      id = R.id.parentLayoutAuth;
      LinearLayout parentLayoutAuth = ViewBindings.findChildViewById(rootView, id);
      if (parentLayoutAuth == null) {
        break missingId;
      }

      id = R.id.password_auth;
      // The lookup is generic, and this declaration decides the cast. The view under password_auth
      // must be an AppCompatEditText or a subclass, or this line throws ClassCastException.
      AppCompatEditText passwordAuth = ViewBindings.findChildViewById(rootView, id);
      if (passwordAuth == null) {
        break missingId;
      }

      id = R.id.register_auth;
      Button registerAuth = ViewBindings.findChildViewById(rootView, id);
      if (registerAuth == null) {
        break missingId;
      }

      id = R.id.toggle_password;
      ImageButton togglePassword = ViewBindings.findChildViewById(rootView, id);
      if (togglePassword == null) {
        break missingId;
      }

      id = R.id.username_auth;
      // usernameAuth is typed as plain EditText, so any EditText subclass under this ID is
      // accepted.
      EditText usernameAuth = ViewBindings.findChildViewById(rootView, id);
      if (usernameAuth == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, for example the two Buttons accessAuth
      // and registerAuth. Swapping them would still compile but bind the wrong views. The cast
      // throws ClassCastException if the root is not a FrameLayout.
      return new FragmentAuthBinding((FrameLayout) rootView, accessAuth, forgotPassword, logoAuth,
          parentLayoutAuth, passwordAuth, registerAuth, togglePassword, usernameAuth);
    }
    // id still holds the ID from the failed lookup, because each step assigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
