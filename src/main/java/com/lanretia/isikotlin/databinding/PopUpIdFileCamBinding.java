/*
 * Gives typed access to the views of a pop-up with camera, file and gallery buttons plus a cancel
 * text. An inflate overload creates the tree from R.layout.pop_up_id_file_cam and passes it to
 * bind, which resolves each child by id or throws naming the first one absent. The root
 * ConstraintLayout doubles as idFileCamLayout, so getRoot and that field return the same object.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpIdFileCamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView idFileCamCancel;

  @NonNull
  public final ConstraintLayout idFileCamLayout;

  @NonNull
  public final TextView idFileCamText;

  @NonNull
  public final AppCompatButton idFromCamera;

  @NonNull
  public final AppCompatButton idFromFile;

  @NonNull
  public final AppCompatButton idFromGallery;

  private PopUpIdFileCamBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView idFileCamCancel, @NonNull ConstraintLayout idFileCamLayout,
      @NonNull TextView idFileCamText, @NonNull AppCompatButton idFromCamera,
      @NonNull AppCompatButton idFromFile, @NonNull AppCompatButton idFromGallery) {
    this.rootView = rootView;
    this.idFileCamCancel = idFileCamCancel;
    this.idFileCamLayout = idFileCamLayout;
    this.idFileCamText = idFileCamText;
    this.idFromCamera = idFromCamera;
    this.idFromFile = idFromFile;
    this.idFromGallery = idFromGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpIdFileCamBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither gives the root a parent nor attaches it, so the caller adds getRoot() to a container
    // itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpIdFileCamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches; attaching is done explicitly below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_up_id_file_cam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpIdFileCamBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.idFileCamCancel;
      TextView idFileCamCancel = ViewBindings.findChildViewById(rootView, id);
      if (idFileCamCancel == null) {
        break missingId;
      }

      // This view is taken from the root rather than looked up and sits between lookups, so
      // idFileCamLayout is never reported missing; a root that is not a ConstraintLayout fails
      // here with ClassCastException before the later lookups run.
      ConstraintLayout idFileCamLayout = (ConstraintLayout) rootView;

      id = R.id.idFileCamText;
      TextView idFileCamText = ViewBindings.findChildViewById(rootView, id);
      if (idFileCamText == null) {
        break missingId;
      }

      id = R.id.idFromCamera;
      // The target type is inferred from the variable, so a view with this id but of another class
      // throws ClassCastException rather than breaking out.
      AppCompatButton idFromCamera = ViewBindings.findChildViewById(rootView, id);
      if (idFromCamera == null) {
        break missingId;
      }

      id = R.id.idFromFile;
      AppCompatButton idFromFile = ViewBindings.findChildViewById(rootView, id);
      if (idFromFile == null) {
        break missingId;
      }

      id = R.id.idFromGallery;
      AppCompatButton idFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (idFromGallery == null) {
        break missingId;
      }

      return new PopUpIdFileCamBinding((ConstraintLayout) rootView, idFileCamCancel,
          idFileCamLayout, idFileCamText, idFromCamera, idFromFile, idFromGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
