/*
 * Binds the fragment_external_news layout, whose FrameLayout root must contain one LinearLayout
 * with the id parentExternalNews. The inflate overloads build the tree and hand it to bind. bind
 * constructs the object only when that child is found; otherwise it throws a NullPointerException
 * that names the id.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentExternalNewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout parentExternalNews;

  private FragmentExternalNewsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout parentExternalNews) {
    this.rootView = rootView;
    this.parentExternalNews = parentExternalNews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExternalNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExternalNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take LayoutParams from the container while inflate
    // still returns the root itself; adding it to parent happens only below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_external_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExternalNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.parentExternalNews;
      LinearLayout parentExternalNews = ViewBindings.findChildViewById(rootView, id);
      if (parentExternalNews == null) {
        break missingId;
      }

      // rootView is cast here, so the layout root has to be a FrameLayout.
      return new FragmentExternalNewsBinding((FrameLayout) rootView, parentExternalNews);
    }
    // Reached only through the break, and with a single lookup id can only be
    // R.id.parentExternalNews.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
