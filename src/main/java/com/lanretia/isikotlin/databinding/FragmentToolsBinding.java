/*
 * Binds the fragment_tools layout, whose root is a RelativeLayout, to nine typed fields: two
 * AppCompatButtons, an ImageButton, a LinearLayout and five ImageViews. Inflation goes through
 * inflate, which defers to bind. bind resolves each id in turn and gives up at the first one that
 * is absent, reporting it through a NullPointerException. The finished object only hands out the
 * views it was given and keeps no other state.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * The fields are final and set once in the private constructor, so a binding always points at one
 * view tree. A new layout needs a new bind call.
 */
public final class FragmentToolsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton clientGalvolia;

  @NonNull
  public final AppCompatButton clientScoliometer;

  @NonNull
  public final ImageButton exitClient;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final LinearLayout layoutSocial;

  @NonNull
  public final ImageView linkedin;

  @NonNull
  public final ImageView twitter;

  @NonNull
  public final ImageView youtube;

  private FragmentToolsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton clientGalvolia, @NonNull AppCompatButton clientScoliometer,
      @NonNull ImageButton exitClient, @NonNull ImageView facebook, @NonNull ImageView instagram,
      @NonNull LinearLayout layoutSocial, @NonNull ImageView linkedin, @NonNull ImageView twitter,
      @NonNull ImageView youtube) {
    this.rootView = rootView;
    this.clientGalvolia = clientGalvolia;
    this.clientScoliometer = clientScoliometer;
    this.exitClient = exitClient;
    this.facebook = facebook;
    this.instagram = instagram;
    this.layoutSocial = layoutSocial;
    this.linkedin = linkedin;
    this.twitter = twitter;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is a shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, the root is added to parent
    // below, which requires parent to be non-null. When it is false, the caller adds the root
    // later, as a fragment host does with its returned view.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in field order. The first failing one exits this block with id set to
    // that view's id, and the later lookups are skipped. If both layoutSocial and youtube were
    // missing, only layoutSocial would be reported.
    missingId: {
      id = R.id.clientGalvolia;
      AppCompatButton clientGalvolia = ViewBindings.findChildViewById(rootView, id);
      if (clientGalvolia == null) {
        break missingId;
      }

      id = R.id.clientScoliometer;
      AppCompatButton clientScoliometer = ViewBindings.findChildViewById(rootView, id);
      if (clientScoliometer == null) {
        break missingId;
      }

      id = R.id.exitClient;
      ImageButton exitClient = ViewBindings.findChildViewById(rootView, id);
      if (exitClient == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.layoutSocial;
      LinearLayout layoutSocial = ViewBindings.findChildViewById(rootView, id);
      if (layoutSocial == null) {
        break missingId;
      }

      id = R.id.linkedin;
      ImageView linkedin = ViewBindings.findChildViewById(rootView, id);
      if (linkedin == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageView twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageView youtube = ViewBindings.findChildViewById(rootView, id);
      if (youtube == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after every child is found. A layout whose root
      // has a different type would throw ClassCastException here rather than the missing-view
      // error.
      return new FragmentToolsBinding((RelativeLayout) rootView, clientGalvolia, clientScoliometer,
          exitClient, facebook, instagram, layoutSocial, linkedin, twitter, youtube);
    }
    // The id is resolved to its resource name only on this failure path, so the cost of the lookup
    // is paid only when a view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
