/*
 * Wraps the pop_up_category_azione layout and exposes its container and title as final fields.
 * inflate builds the view tree and passes it to bind. bind resolves azioneLayout and then
 * azioneTitle, stopping at the first that is absent. Callers get the whole tree back through
 * getRoot.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpCategoryAzioneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout azioneLayout;

  @NonNull
  public final TextView azioneTitle;

  private PopUpCategoryAzioneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout azioneLayout, @NonNull TextView azioneTitle) {
    this.rootView = rootView;
    this.azioneLayout = azioneLayout;
    this.azioneTitle = azioneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCategoryAzioneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation has no parent layout parameters to apply to the root, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCategoryAzioneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that attaching can be done below with addView; a null parent
    // combined with attachToParent true fails there.
    View root = inflater.inflate(R.layout.pop_up_category_azione, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCategoryAzioneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup skip the constructor and fall through to the shared
    // error path below.
    missingId: {
      id = R.id.azioneLayout;
      LinearLayout azioneLayout = ViewBindings.findChildViewById(rootView, id);
      if (azioneLayout == null) {
        break missingId;
      }

      id = R.id.azioneTitle;
      TextView azioneTitle = ViewBindings.findChildViewById(rootView, id);
      if (azioneTitle == null) {
        break missingId;
      }

      return new PopUpCategoryAzioneBinding((ConstraintLayout) rootView, azioneLayout, azioneTitle);
    }
    // getResourceName turns the numeric ID into its package:id/name string, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
