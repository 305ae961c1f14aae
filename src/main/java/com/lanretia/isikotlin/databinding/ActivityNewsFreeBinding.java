/*
 * Binds the activity_news_free layout: a ConstraintLayout root with two ImageButtons, a
 * LinearLayout parentNews, an androidx Toolbar and a TextView. bind checks exitNews, parentNews,
 * reloadNews, toolbarNewsFree and toolbarTitleNews in that order, throwing with the first missing
 * id. newsFree is not looked up; it is the root itself, cast partway through bind, so it can never
 * appear in the missing-view message. Both inflate overloads inflate unattached and finish in
 * bind.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * View binding for the activity_news_free layout.
 */
@SuppressWarnings("unused")
public final class ActivityNewsFreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton exitNews;

  /**
   * Same object as rootView and as what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout newsFree;

  @NonNull
  public final LinearLayout parentNews;

  @NonNull
  public final ImageButton reloadNews;

  /**
   * Declared as the androidx.appcompat Toolbar, so a platform Toolbar under this id makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final Toolbar toolbarNewsFree;

  @NonNull
  public final TextView toolbarTitleNews;

  /**
   * Private: only bind builds instances, passing the root for both rootView and newsFree.
   */
  private ActivityNewsFreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton exitNews, @NonNull ConstraintLayout newsFree,
      @NonNull LinearLayout parentNews, @NonNull ImageButton reloadNews,
      @NonNull Toolbar toolbarNewsFree, @NonNull TextView toolbarTitleNews) {
    this.rootView = rootView;
    this.exitNews = exitNews;
    this.newsFree = newsFree;
    this.parentNews = parentNews;
    this.reloadNews = reloadNews;
    this.toolbarNewsFree = toolbarNewsFree;
    this.toolbarTitleNews = toolbarTitleNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the addView below is the only attach and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_news_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsFreeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the throw after the labelled block names the
    // missing view.
    int id;
    missingId: {
      id = R.id.exitNews;
      ImageButton exitNews = ViewBindings.findChildViewById(rootView, id);
      if (exitNews == null) {
        break missingId;
      }

      // id is not changed here. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException once exitNews has been found, before any later lookup runs.
      ConstraintLayout newsFree = (ConstraintLayout) rootView;

      id = R.id.parentNews;
      LinearLayout parentNews = ViewBindings.findChildViewById(rootView, id);
      if (parentNews == null) {
        break missingId;
      }

      id = R.id.reloadNews;
      ImageButton reloadNews = ViewBindings.findChildViewById(rootView, id);
      if (reloadNews == null) {
        break missingId;
      }

      id = R.id.toolbarNewsFree;
      Toolbar toolbarNewsFree = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNewsFree == null) {
        break missingId;
      }

      id = R.id.toolbarTitleNews;
      TextView toolbarTitleNews = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleNews == null) {
        break missingId;
      }

      // All five looked-up children exist; newsFree and the cast root are the same view.
      return new ActivityNewsFreeBinding((ConstraintLayout) rootView, exitNews, newsFree,
          parentNews, reloadNews, toolbarNewsFree, toolbarTitleNews);
    }
    // For example, if exitNews and toolbarNewsFree are present but reloadNews is not, id holds
    // R.id.reloadNews and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
