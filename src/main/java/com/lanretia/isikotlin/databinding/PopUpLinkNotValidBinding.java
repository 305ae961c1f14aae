/*
 * Binds the invalid-link pop-up's two text views, a message and an OK text, to typed fields.
 * inflate loads R.layout.pop_up_link_not_valid and passes it to bind, which checks both children
 * before returning.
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

public final class PopUpLinkNotValidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noMeetingLink;

  @NonNull
  public final TextView okMeeting;

  private PopUpLinkNotValidBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noMeetingLink, @NonNull TextView okMeeting) {
    this.rootView = rootView;
    this.noMeetingLink = noMeetingLink;
    this.okMeeting = okMeeting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLinkNotValidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLinkNotValidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below; the inflater only uses parent, if any, for the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.pop_up_link_not_valid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLinkNotValidBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // There are only two lookups; if noMeetingLink is missing, okMeeting is never searched and the
    // message names noMeetingLink.
    missingId: {
      id = R.id.noMeetingLink;
      TextView noMeetingLink = ViewBindings.findChildViewById(rootView, id);
      if (noMeetingLink == null) {
        break missingId;
      }

      id = R.id.okMeeting;
      TextView okMeeting = ViewBindings.findChildViewById(rootView, id);
      if (okMeeting == null) {
        break missingId;
      }

      // Casting the root assumes a ConstraintLayout, and any other root type throws
      // ClassCastException.
      return new PopUpLinkNotValidBinding((ConstraintLayout) rootView, noMeetingLink, okMeeting);
    }
    // getResourceName gives a package-qualified name such as com.lanretia.isikotlin:id/okMeeting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
