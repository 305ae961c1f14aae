/*
 * Keeps typed references to the views of the activity_web_view_lanretia layout, including a
 * WebView. inflate builds the tree and delegates to bind. bind checks the required ids in the
 * order toolbar, webNews, webViewTitle, xNews and builds the binding only when all are found.
 * Otherwise it throws, naming the first one that is absent.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * Binding for R.layout.activity_web_view_lanretia: a toolbar, the WebView webNews, the title TextView
 * and the ImageButton xNews, all required.
 */
public final class ActivityWebViewLanretiaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbarOperatorClient;

  @NonNull
  public final WebView webNews;

  @NonNull
  public final TextView webViewTitle;

  @NonNull
  public final ImageButton xNews;

  /**
   * Private constructor; bind supplies views it has already checked as non-null.
   */
  private ActivityWebViewLanretiaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar toolbarOperatorClient, @NonNull WebView webNews,
      @NonNull TextView webViewTitle, @NonNull ImageButton xNews) {
    this.rootView = rootView;
    this.toolbarOperatorClient = toolbarOperatorClient;
    this.webNews = webNews;
    this.webViewTitle = webViewTitle;
    this.xNews = xNews;
  }

  /**
   * The root is the ConstraintLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment; the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityWebViewLanretiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewLanretiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value equal to the inflated root rather than the parent,
    // which bind relies on.
    View root = inflater.inflate(R.layout.activity_web_view_lanretia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewLanretiaBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to that lookup's id.
    missingId: {
      id = R.id.toolbarOperatorClient;
      Toolbar toolbarOperatorClient = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOperatorClient == null) {
        break missingId;
      }

      id = R.id.webNews;
      WebView webNews = ViewBindings.findChildViewById(rootView, id);
      if (webNews == null) {
        break missingId;
      }

      id = R.id.webViewTitle;
      TextView webViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (webViewTitle == null) {
        break missingId;
      }

      id = R.id.xNews;
      ImageButton xNews = ViewBindings.findChildViewById(rootView, id);
      if (xNews == null) {
        break missingId;
      }

      return new ActivityWebViewLanretiaBinding((ConstraintLayout) rootView, toolbarOperatorClient,
          webNews, webViewTitle, xNews);
    }
    // getResourceName turns the int id into a readable name, such as package:id/xNews, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
