/*
 * Wraps the fragment_calendar layout, with a FrameLayout root, and exposes eight descendants as
 * typed fields. One of them is the Material AppBarLayout under backgroundCalendar. inflate creates
 * the tree, and bind then resolves each ID in field order. bind returns an instance only after all
 * eight are found; otherwise it throws NullPointerException naming the first missing ID. Callers
 * read views through the public final fields and the root through getRoot.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lanretia.isikotlin.R;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout backgroundCalendar;

  @NonNull
  public final LinearLayout calendarLayout;

  @NonNull
  public final ImageView imageBlack;

  @NonNull
  public final LinearLayout listAppointments;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView noAppointmentText;

  @NonNull
  public final ScrollView scrollAppointments;

  /**
   * Typed as View, so callers get only the base View API and must cast themselves to use anything
   * more specific.
   */
  @NonNull
  public final View viewCommitment3;

  /**
   * Instances exist only through bind, so each argument here is a view already found under its ID.
   */
  private FragmentCalendarBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout backgroundCalendar, @NonNull LinearLayout calendarLayout,
      @NonNull ImageView imageBlack, @NonNull LinearLayout listAppointments,
      @NonNull ImageView logoImage, @NonNull TextView noAppointmentText,
      @NonNull ScrollView scrollAppointments, @NonNull View viewCommitment3) {
    this.rootView = rootView;
    this.backgroundCalendar = backgroundCalendar;
    this.calendarLayout = calendarLayout;
    this.imageBlack = imageBlack;
    this.listAppointments = listAppointments;
    this.logoImage = logoImage;
    this.noAppointmentText = noAppointmentText;
    this.scrollAppointments = scrollAppointments;
    this.viewCommitment3 = viewCommitment3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root; with true it would return parent, and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.backgroundCalendar;
      // The declared AppBarLayout type becomes the cast on the generic lookup, so another view
      // type under this ID throws ClassCastException.
      AppBarLayout backgroundCalendar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCalendar == null) {
        break missingId;
      }

      id = R.id.calendarLayout;
      LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.imageBlack;
      ImageView imageBlack = ViewBindings.findChildViewById(rootView, id);
      if (imageBlack == null) {
        break missingId;
      }

      id = R.id.listAppointments;
      // listAppointments and calendarLayout are both LinearLayouts. Keep each ID matched to its
      // own field, because a mix-up would still compile.
      LinearLayout listAppointments = ViewBindings.findChildViewById(rootView, id);
      if (listAppointments == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.noAppointmentText;
      TextView noAppointmentText = ViewBindings.findChildViewById(rootView, id);
      if (noAppointmentText == null) {
        break missingId;
      }

      id = R.id.scrollAppointments;
      ScrollView scrollAppointments = ViewBindings.findChildViewById(rootView, id);
      if (scrollAppointments == null) {
        break missingId;
      }

      id = R.id.viewCommitment3;
      // Declared as plain View, so any view type under viewCommitment3 passes this step and only a
      // missing ID can fail it.
      View viewCommitment3 = ViewBindings.findChildViewById(rootView, id);
      if (viewCommitment3 == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentCalendarBinding((FrameLayout) rootView, backgroundCalendar,
          calendarLayout, imageBlack, listAppointments, logoImage, noAppointmentText,
          scrollAppointments, viewCommitment3);
    }
    // id holds the ID from the lookup that returned null, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
