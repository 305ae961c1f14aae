/*
 * Exposes the pop_up_register_client layout as typed views: a Button, a TextView and the root
 * ConstraintLayout. inflate creates the tree and forwards its root to bind. bind looks up the two
 * child views by ID, reuses the root itself as registerClientLayout and builds the binding. A
 * missing child ends in a NullPointerException that names its resource ID.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpRegisterClientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bookLanretiaClient;

  @NonNull
  public final TextView noLoginData;

  /**
   * Same object as rootView and getRoot(). It is never looked up, so it can never cause a
   * missing-ID failure.
   */
  @NonNull
  public final ConstraintLayout registerClientLayout;

  private PopUpRegisterClientBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bookLanretiaClient, @NonNull TextView noLoginData,
      @NonNull ConstraintLayout registerClientLayout) {
    this.rootView = rootView;
    this.bookLanretiaClient = bookLanretiaClient;
    this.noLoginData = noLoginData;
    this.registerClientLayout = registerClientLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpRegisterClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpRegisterClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and this method adds the root to parent itself, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_register_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpRegisterClientBinding bind(@NonNull View rootView) {
    int id;
    // bookLanretiaClient is checked before noLoginData, so if both are missing the message names
    // bookLanretiaClient.
    missingId: {
      id = R.id.bookLanretiaClient;
      Button bookLanretiaClient = ViewBindings.findChildViewById(rootView, id);
      if (bookLanretiaClient == null) {
        break missingId;
      }

      id = R.id.noLoginData;
      TextView noLoginData = ViewBindings.findChildViewById(rootView, id);
      if (noLoginData == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for, so no id is set here and a
      // failure can only report one of the two children above.
      ConstraintLayout registerClientLayout = (ConstraintLayout) rootView;

      return new PopUpRegisterClientBinding((ConstraintLayout) rootView, bookLanretiaClient,
          noLoginData, registerClientLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
