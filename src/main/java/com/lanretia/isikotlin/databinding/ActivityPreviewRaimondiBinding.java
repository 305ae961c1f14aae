/*
 * Binds the Raimondi preview layout, which holds an exit button, an insert-values button, a scroll
 * view, an image, four text views and a values container, to typed fields. inflate creates the
 * view tree and passes its root to bind. bind checks nine required children one after another: the
 * first one it cannot find ends the search with an exception naming it, and otherwise it builds
 * the binding from all of them. Callers then reach the views through the public final fields and
 * the layout through getRoot().
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityPreviewRaimondiBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), typed as RelativeLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton exitPreviewRaimondi;

  @NonNull
  public final Button insertValuesRaimondi;

  @NonNull
  public final ScrollView parentLayoutPreviewRaimondi;

  @NonNull
  public final ImageView raimondiImage;

  @NonNull
  public final TextView raimondiText1;

  @NonNull
  public final TextView raimondiText2;

  @NonNull
  public final TextView raimondiText3;

  @NonNull
  public final TextView raimondiText4;

  @NonNull
  public final LinearLayout valuesLayoutRaimondi;

  /**
   * Only bind calls this constructor, and it does so after each of the nine views has been checked
   * non-null.
   */
  private ActivityPreviewRaimondiBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton exitPreviewRaimondi, @NonNull Button insertValuesRaimondi,
      @NonNull ScrollView parentLayoutPreviewRaimondi, @NonNull ImageView raimondiImage,
      @NonNull TextView raimondiText1, @NonNull TextView raimondiText2,
      @NonNull TextView raimondiText3, @NonNull TextView raimondiText4,
      @NonNull LinearLayout valuesLayoutRaimondi) {
    this.rootView = rootView;
    this.exitPreviewRaimondi = exitPreviewRaimondi;
    this.insertValuesRaimondi = insertValuesRaimondi;
    this.parentLayoutPreviewRaimondi = parentLayoutPreviewRaimondi;
    this.raimondiImage = raimondiImage;
    this.raimondiText1 = raimondiText1;
    this.raimondiText2 = raimondiText2;
    this.raimondiText3 = raimondiText3;
    this.raimondiText4 = raimondiText4;
    this.valuesLayoutRaimondi = valuesLayoutRaimondi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewRaimondiBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewRaimondiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so root is the layout's top view
    // and the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_preview_raimondi, parent, false);
    if (attachToParent) {
      // Attaching manually here requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewRaimondiBinding bind(@NonNull View rootView) {
    int id;
    // Updating id before each search means that a break out of this block leaves id holding the
    // failed lookup, and the code after the block uses it for the message.
    missingId: {
      id = R.id.exitPreviewRaimondi;
      ImageButton exitPreviewRaimondi = ViewBindings.findChildViewById(rootView, id);
      if (exitPreviewRaimondi == null) {
        break missingId;
      }

      id = R.id.insertValuesRaimondi;
      Button insertValuesRaimondi = ViewBindings.findChildViewById(rootView, id);
      if (insertValuesRaimondi == null) {
        break missingId;
      }

      id = R.id.parentLayoutPreviewRaimondi;
      ScrollView parentLayoutPreviewRaimondi = ViewBindings.findChildViewById(rootView, id);
      if (parentLayoutPreviewRaimondi == null) {
        break missingId;
      }

      id = R.id.raimondiImage;
      // A view with this id that is not an ImageView throws ClassCastException at this assignment
      // rather than taking the missing-id path.
      ImageView raimondiImage = ViewBindings.findChildViewById(rootView, id);
      if (raimondiImage == null) {
        break missingId;
      }

      id = R.id.raimondiText1;
      TextView raimondiText1 = ViewBindings.findChildViewById(rootView, id);
      if (raimondiText1 == null) {
        break missingId;
      }

      id = R.id.raimondiText2;
      TextView raimondiText2 = ViewBindings.findChildViewById(rootView, id);
      if (raimondiText2 == null) {
        break missingId;
      }

      id = R.id.raimondiText3;
      TextView raimondiText3 = ViewBindings.findChildViewById(rootView, id);
      if (raimondiText3 == null) {
        break missingId;
      }

      id = R.id.raimondiText4;
      TextView raimondiText4 = ViewBindings.findChildViewById(rootView, id);
      if (raimondiText4 == null) {
        break missingId;
      }

      // The last lookup; if raimondiText4 and this view are both absent, the earlier raimondiText4
      // is the one reported.
      id = R.id.valuesLayoutRaimondi;
      LinearLayout valuesLayoutRaimondi = ViewBindings.findChildViewById(rootView, id);
      if (valuesLayoutRaimondi == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type surfaces as
      // ClassCastException, not as a missing-view error.
      return new ActivityPreviewRaimondiBinding((RelativeLayout) rootView, exitPreviewRaimondi, insertValuesRaimondi, parentLayoutPreviewRaimondi, raimondiImage, raimondiText1, raimondiText2, raimondiText3, raimondiText4, valuesLayoutRaimondi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException carrying the resource name of the missing view, which the
    // resources obtained from rootView resolve.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
