/*
 * Binds the privacy screen layout to typed fields: two image buttons, a title, a WebView and a
 * toolbar, all under a ConstraintLayout root. inflate builds the tree and passes its root to bind.
 * bind resolves the five children in order and returns a binding only when all are present.
 * Otherwise it throws, naming the first missing id. Callers load content into privacyWebView and
 * wire the buttons through these fields after construction.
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

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton exitPrivacy;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final WebView privacyWebView;

  @NonNull
  public final ImageButton refreshPrivacy;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and called from bind once all five views are found, so no field is ever null.
   */
  private ActivityPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton exitPrivacy, @NonNull TextView privacyTitle,
      @NonNull WebView privacyWebView, @NonNull ImageButton refreshPrivacy,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.exitPrivacy = exitPrivacy;
    this.privacyTitle = privacyTitle;
    this.privacyWebView = privacyWebView;
    this.refreshPrivacy = refreshPrivacy;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, which suits a view that will become the
    // activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, so root is the layout's own top view whether or
    // not a parent is given.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      // Attaching is manual and requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its search so that a break leaves id naming the missing view for
    // the message below.
    missingId: {
      id = R.id.exitPrivacy;
      ImageButton exitPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (exitPrivacy == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.privacyWebView;
      // As with each lookup, the type is inferred from the assignment, so a view with this id that
      // is not a WebView throws ClassCastException instead of reaching the missing-id path.
      WebView privacyWebView = ViewBindings.findChildViewById(rootView, id);
      if (privacyWebView == null) {
        break missingId;
      }

      id = R.id.refreshPrivacy;
      ImageButton refreshPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (refreshPrivacy == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Searches only below rootView, so a toolbar that was the root itself would not be found.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and runs after all five lookups
      // succeed.
      return new ActivityPrivacyBinding((ConstraintLayout) rootView, exitPrivacy, privacyTitle,
          privacyWebView, refreshPrivacy, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
