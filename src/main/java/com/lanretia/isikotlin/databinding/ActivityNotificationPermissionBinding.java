/*
 * Holds typed references to the notification-permission screen's views: a ConstraintLayout root
 * with one AppCompatButton, two TextViews and one ImageView. inflate builds the view tree from
 * activity_notification_permission and passes it to bind. bind can also be called directly on a
 * tree that already exists. bind builds an instance only after all four children are found, so
 * every public field of an existing instance is non-null.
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

public final class ActivityNotificationPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton acceptNotification;

  @NonNull
  public final TextView descriptionNotification;

  @NonNull
  public final ImageView logoNotification;

  @NonNull
  public final TextView titleNotification;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; the two TextView
   * parameters share a type, so swapping their order would still compile but would bind each field
   * to the other view.
   */
  private ActivityNotificationPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton acceptNotification, @NonNull TextView descriptionNotification,
      @NonNull ImageView logoNotification, @NonNull TextView titleNotification) {
    this.rootView = rootView;
    this.acceptNotification = acceptNotification;
    this.descriptionNotification = descriptionNotification;
    this.logoNotification = logoNotification;
    this.titleNotification = titleNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when attaching is requested; the parent still supplies
    // layout params, and attaching is done below so that bind receives the layout's own root and
    // not the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.activity_notification_permission, parent, false);
    // When this is true the parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationPermissionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block before the return, leaving id set to the missing
    // view's id; for example, if acceptNotification is present but descriptionNotification is not,
    // id is R.id.descriptionNotification when control reaches the name lookup.
    missingId: {
      id = R.id.acceptNotification;
      AppCompatButton acceptNotification = ViewBindings.findChildViewById(rootView, id);
      if (acceptNotification == null) {
        break missingId;
      }

      id = R.id.descriptionNotification;
      TextView descriptionNotification = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNotification == null) {
        break missingId;
      }

      id = R.id.logoNotification;
      ImageView logoNotification = ViewBindings.findChildViewById(rootView, id);
      if (logoNotification == null) {
        break missingId;
      }

      id = R.id.titleNotification;
      TextView titleNotification = ViewBindings.findChildViewById(rootView, id);
      if (titleNotification == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityNotificationPermissionBinding((ConstraintLayout) rootView,
          acceptNotification, descriptionNotification, logoNotification, titleNotification);
    }
    // Turns the numeric id into its "package:type/entry" resource name, so the exception message
    // names the view as it is declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
