/*
 * Holds the three text views of the pop_up_corset_info layout together with its ConstraintLayout
 * root. Either inflate overload creates the tree and hands it to bind. bind finds each text view
 * by ID and builds the holder through the private constructor. If any text view cannot be found,
 * bind throws a NullPointerException naming the first missing one.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpCorsetInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeCorsetInfo;

  @NonNull
  public final TextView corsetInfoTitle;

  @NonNull
  public final TextView textCorsetInfo;

  /**
   * Called only from bind, once all three text views are known to exist.
   */
  private PopUpCorsetInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closeCorsetInfo, @NonNull TextView corsetInfoTitle,
      @NonNull TextView textCorsetInfo) {
    this.rootView = rootView;
    this.closeCorsetInfo = closeCorsetInfo;
    this.corsetInfoTitle = corsetInfoTitle;
    this.textCorsetInfo = textCorsetInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCorsetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCorsetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept off so the parent only supplies layout params; addView below attaches the
    // root, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_corset_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCorsetInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // Lookups go closeCorsetInfo, corsetInfoTitle, textCorsetInfo; with the last two both absent,
    // the message names corsetInfoTitle.
    missingId: {
      id = R.id.closeCorsetInfo;
      TextView closeCorsetInfo = ViewBindings.findChildViewById(rootView, id);
      if (closeCorsetInfo == null) {
        break missingId;
      }

      id = R.id.corsetInfoTitle;
      TextView corsetInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (corsetInfoTitle == null) {
        break missingId;
      }

      id = R.id.textCorsetInfo;
      TextView textCorsetInfo = ViewBindings.findChildViewById(rootView, id);
      if (textCorsetInfo == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, the cast throws ClassCastException instead of
      // building the holder.
      return new PopUpCorsetInfoBinding((ConstraintLayout) rootView, closeCorsetInfo,
          corsetInfoTitle, textCorsetInfo);
    }
    // Uses the resource name held in id, not the raw integer, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
