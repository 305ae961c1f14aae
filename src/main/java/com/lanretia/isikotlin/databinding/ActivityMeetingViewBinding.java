/*
 * Binds the activity_meeting_view layout: a ConstraintLayout root holding an ImageView backMeeting
 * and a WebView meetingWebView. bind looks these up in that order and builds the binding only if
 * both are found; otherwise it throws, naming the first id it could not find. Both inflate
 * overloads inflate unattached and then hand the root to bind.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * View binding for the activity_meeting_view layout.
 */
@SuppressWarnings("unused")
public final class ActivityMeetingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backMeeting;

  @NonNull
  public final WebView meetingWebView;

  private ActivityMeetingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backMeeting, @NonNull WebView meetingWebView) {
    this.rootView = rootView;
    this.backMeeting = backMeeting;
    this.meetingWebView = meetingWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the view is added to parent only
    // once, below. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_meeting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break out of the labelled block it still
    // names the view that was not found.
    int id;
    missingId: {
      id = R.id.backMeeting;
      // The view's class is taken from the assignment. A view of another class under this id
      // throws ClassCastException here rather than yielding null.
      ImageView backMeeting = ViewBindings.findChildViewById(rootView, id);
      if (backMeeting == null) {
        break missingId;
      }

      id = R.id.meetingWebView;
      WebView meetingWebView = ViewBindings.findChildViewById(rootView, id);
      if (meetingWebView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The root cast here throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityMeetingViewBinding((ConstraintLayout) rootView, backMeeting,
          meetingWebView);
    }
    // Reached only through a break. For example, if backMeeting is found but meetingWebView is
    // not, id still holds R.id.meetingWebView and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
