/*
 * Inflates the activity_home_operator layout and binds its root LinearLayout and eleven child
 * views into final non-null fields: three image buttons, a progress bar, two text views, a
 * toolbar, a plain view, a nested LinearLayout and a ViewPager2. Each inflate overload ends in
 * bind, which resolves the children by id in the order the fields are declared. It builds the
 * object only when every lookup succeeds. The first missing id stops the search and is reported by
 * resource name inside a NullPointerException. Because the constructor is private, no instance can
 * hold an unchecked field.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanretia.isikotlin.R;

public final class ActivityHomeOperatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomOperatorTollBar;

  @NonNull
  public final ImageButton calendarButton;

  @NonNull
  public final ImageButton exitButton;

  /**
   * This is the root itself rather than a child, so it is the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout layoutOperator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageButton refreshCalendar;

  @NonNull
  public final Toolbar toolbarOperatorClient;

  @NonNull
  public final TextView toolbarTitleOperator;

  /**
   * Typed LinearLayout, so the view with id uploadingPhotos must be a LinearLayout for bind to
   * succeed.
   */
  @NonNull
  public final LinearLayout uploadingPhotos;

  @NonNull
  public final View viewOperatorToolBar2;

  @NonNull
  public final ViewPager2 viewPagerOperator;

  private ActivityHomeOperatorBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomOperatorTollBar, @NonNull ImageButton calendarButton,
      @NonNull ImageButton exitButton, @NonNull LinearLayout layoutOperator,
      @NonNull ProgressBar progressBar, @NonNull TextView progressText,
      @NonNull ImageButton refreshCalendar, @NonNull Toolbar toolbarOperatorClient,
      @NonNull TextView toolbarTitleOperator, @NonNull LinearLayout uploadingPhotos,
      @NonNull View viewOperatorToolBar2, @NonNull ViewPager2 viewPagerOperator) {
    this.rootView = rootView;
    this.bottomOperatorTollBar = bottomOperatorTollBar;
    this.calendarButton = calendarButton;
    this.exitButton = exitButton;
    this.layoutOperator = layoutOperator;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.refreshCalendar = refreshCalendar;
    this.toolbarOperatorClient = toolbarOperatorClient;
    this.toolbarTitleOperator = toolbarTitleOperator;
    this.uploadingPhotos = uploadingPhotos;
    this.viewOperatorToolBar2 = viewOperatorToolBar2;
    this.viewPagerOperator = viewPagerOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is inflated without container layout params and left
   * unattached.
   */
  @NonNull
  public static ActivityHomeOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root instead of parent. The manual addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each result lands in a typed local, so a view with the right id but another class throws
   * ClassCastException at that assignment rather than the missing-view error.
   */
  @NonNull
  public static ActivityHomeOperatorBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its id.
    int id;
    // With eleven lookups, id tracks progress. If progressText is the first absent view, id equals
    // R.id.progressText at the break and the later lookups never run.
    missingId: {
      id = R.id.bottomOperatorTollBar;
      BottomNavigationView bottomOperatorTollBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOperatorTollBar == null) {
        break missingId;
      }

      id = R.id.calendarButton;
      ImageButton calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.exitButton;
      ImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout fails here with
      // ClassCastException, and that exception carries no resource name.
      LinearLayout layoutOperator = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.refreshCalendar;
      ImageButton refreshCalendar = ViewBindings.findChildViewById(rootView, id);
      if (refreshCalendar == null) {
        break missingId;
      }

      id = R.id.toolbarOperatorClient;
      Toolbar toolbarOperatorClient = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOperatorClient == null) {
        break missingId;
      }

      id = R.id.toolbarTitleOperator;
      TextView toolbarTitleOperator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleOperator == null) {
        break missingId;
      }

      id = R.id.uploadingPhotos;
      LinearLayout uploadingPhotos = ViewBindings.findChildViewById(rootView, id);
      if (uploadingPhotos == null) {
        break missingId;
      }

      id = R.id.viewOperatorToolBar2;
      View viewOperatorToolBar2 = ViewBindings.findChildViewById(rootView, id);
      if (viewOperatorToolBar2 == null) {
        break missingId;
      }

      id = R.id.viewPagerOperator;
      ViewPager2 viewPagerOperator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerOperator == null) {
        break missingId;
      }

      // Reached only once all eleven lookups have returned non-null views.
      return new ActivityHomeOperatorBinding((LinearLayout) rootView, bottomOperatorTollBar,
          calendarButton, exitButton, layoutOperator, progressBar, progressText, refreshCalendar,
          toolbarOperatorClient, toolbarTitleOperator, uploadingPhotos, viewOperatorToolBar2,
          viewPagerOperator);
    }
    // The numeric id becomes its full resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
