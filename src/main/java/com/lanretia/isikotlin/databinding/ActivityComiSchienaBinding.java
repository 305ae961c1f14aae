/*
 * Binds R.layout.activity_comi_schiena to a typed object holding its root ConstraintLayout and one
 * ScrollView. inflate creates the tree and passes the root to bind, which finds the ScrollView and
 * calls the private constructor.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityComiSchienaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerComiSchiena;

  @NonNull
  public final ScrollView layoutComiSchiena;

  private ActivityComiSchienaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerComiSchiena, @NonNull ScrollView layoutComiSchiena) {
    this.rootView = rootView;
    this.containerComiSchiena = containerComiSchiena;
    this.layoutComiSchiena = layoutComiSchiena;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComiSchienaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComiSchienaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to give the root matching layout params. The root is added to parent
    // afterwards only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_comi_schiena, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComiSchienaBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Taken straight from the root instead of being searched for, so this step needs no
      // missing-id check; only the cast can fail, with ClassCastException.
      ConstraintLayout containerComiSchiena = (ConstraintLayout) rootView;

      id = R.id.layoutComiSchiena;
      ScrollView layoutComiSchiena = ViewBindings.findChildViewById(rootView, id);
      if (layoutComiSchiena == null) {
        break missingId;
      }

      return new ActivityComiSchienaBinding((ConstraintLayout) rootView, containerComiSchiena,
          layoutComiSchiena);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
