/*
 * Keeps references to the five child views of the fragment_rx_photo_upload layout: a CardView, two
 * LinearLayouts, an ImageButton and an EditText. inflate builds the layout and hands its root to
 * bind. bind looks each view up by ID and either returns a complete binding or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentRxPhotoUploadBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class; a root of another type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardViewSearchRx;

  @NonNull
  public final LinearLayout rxFotoLayout;

  @NonNull
  public final LinearLayout searchBarRx;

  @NonNull
  public final ImageButton searchButtonRx;

  @NonNull
  public final EditText searchPhotoRx;

  private FragmentRxPhotoUploadBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardViewSearchRx, @NonNull LinearLayout rxFotoLayout,
      @NonNull LinearLayout searchBarRx, @NonNull ImageButton searchButtonRx,
      @NonNull EditText searchPhotoRx) {
    this.rootView = rootView;
    this.cardViewSearchRx = cardViewSearchRx;
    this.rxFotoLayout = rxFotoLayout;
    this.searchBarRx = searchBarRx;
    this.searchButtonRx = searchButtonRx;
    this.searchPhotoRx = searchPhotoRx;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRxPhotoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRxPhotoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as the layout root. With true, the
    // inflater would return parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_rx_photo_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRxPhotoUploadBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup can be reported by name.
    int id;
    // When several views are missing, only the earliest in this lookup order is named; for
    // example, searchBarRx is reported before searchPhotoRx.
    missingId: {
      id = R.id.cardViewSearchRx;
      CardView cardViewSearchRx = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSearchRx == null) {
        break missingId;
      }

      id = R.id.rxFotoLayout;
      LinearLayout rxFotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (rxFotoLayout == null) {
        break missingId;
      }

      id = R.id.searchBarRx;
      LinearLayout searchBarRx = ViewBindings.findChildViewById(rootView, id);
      if (searchBarRx == null) {
        break missingId;
      }

      id = R.id.searchButtonRx;
      ImageButton searchButtonRx = ViewBindings.findChildViewById(rootView, id);
      if (searchButtonRx == null) {
        break missingId;
      }

      id = R.id.searchPhotoRx;
      EditText searchPhotoRx = ViewBindings.findChildViewById(rootView, id);
      if (searchPhotoRx == null) {
        break missingId;
      }

      // Only reached when all five lookups returned views.
      return new FragmentRxPhotoUploadBinding((FrameLayout) rootView, cardViewSearchRx,
          rxFotoLayout, searchBarRx, searchButtonRx, searchPhotoRx);
    }
    // id still holds the ID that failed, and getResourceName turns it into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
