/*
 * Binds the fragment_news layout: a FrameLayout root, which is also exposed as newsClient,
 * containing a ScrollView and a LinearLayout. inflate builds the tree and bind resolves the two
 * child ids, throwing NullPointerException with the resource name of any missing id. The private
 * constructor stores the views only after both ids are found.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Returns the same FrameLayout object as getRoot; it is not a child of the root.
   */
  @NonNull
  public final FrameLayout newsClient;

  @NonNull
  public final LinearLayout parentClientNews;

  @NonNull
  public final ScrollView scrollViewNews;

  private FragmentNewsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout newsClient,
      @NonNull LinearLayout parentClientNews, @NonNull ScrollView scrollViewNews) {
    this.rootView = rootView;
    this.newsClient = newsClient;
    this.parentClientNews = parentClientNews;
    this.scrollViewNews = scrollViewNews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root before id is first set, with no null check. Every later break comes
      // after an assignment to id, so the throw always has an id to name.
      FrameLayout newsClient = (FrameLayout) rootView;

      id = R.id.parentClientNews;
      LinearLayout parentClientNews = ViewBindings.findChildViewById(rootView, id);
      if (parentClientNews == null) {
        break missingId;
      }

      id = R.id.scrollViewNews;
      ScrollView scrollViewNews = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewNews == null) {
        break missingId;
      }

      // rootView is cast twice, once for newsClient and once for the root, and both casts require
      // the layout root to be a FrameLayout.
      return new FragmentNewsBinding((FrameLayout) rootView, newsClient, parentClientNews,
          scrollViewNews);
    }
    // If parentClientNews is found but scrollViewNews is not, id holds R.id.scrollViewNews here
    // and the message ends with id/scrollViewNews.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
