/*
 * Binds the natural-history preview layout to typed fields: an exit button, an insert-values
 * button, three text views, a scroll view and a values container. inflate builds the tree from the
 * layout resource and passes its root to bind. bind resolves the seven children in a fixed order
 * and either returns a binding holding all of them or throws for the first one that is absent.
 * Every field is final and set once in the private constructor, so a binding never changes which
 * views it points at.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityPreviewNaturalHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton exitPreviewNaturalHistory;

  @NonNull
  public final Button insertValuesnaturalHistory;

  @NonNull
  public final TextView naturalHistoryText1;

  @NonNull
  public final TextView naturalHistoryText2;

  @NonNull
  public final TextView naturalHistoryText3;

  @NonNull
  public final ScrollView parentLayoutPreviewNaturalHistory;

  @NonNull
  public final LinearLayout valuesLayoutNaturalHistory;

  /**
   * Private, so within this class instances come from bind, after every view has been found
   * non-null.
   */
  private ActivityPreviewNaturalHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton exitPreviewNaturalHistory, @NonNull Button insertValuesnaturalHistory,
      @NonNull TextView naturalHistoryText1, @NonNull TextView naturalHistoryText2,
      @NonNull TextView naturalHistoryText3, @NonNull ScrollView parentLayoutPreviewNaturalHistory,
      @NonNull LinearLayout valuesLayoutNaturalHistory) {
    this.rootView = rootView;
    this.exitPreviewNaturalHistory = exitPreviewNaturalHistory;
    this.insertValuesnaturalHistory = insertValuesnaturalHistory;
    this.naturalHistoryText1 = naturalHistoryText1;
    this.naturalHistoryText2 = naturalHistoryText2;
    this.naturalHistoryText3 = naturalHistoryText3;
    this.parentLayoutPreviewNaturalHistory = parentLayoutPreviewNaturalHistory;
    this.valuesLayoutNaturalHistory = valuesLayoutNaturalHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewNaturalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewNaturalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the result is the layout's own root; the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_preview_natural_history, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so callers that attach must pass a
      // real ViewGroup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewNaturalHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss; for example, if
    // naturalHistoryText1 and naturalHistoryText3 are both absent, the exception names
    // naturalHistoryText1.
    missingId: {
      id = R.id.exitPreviewNaturalHistory;
      // The result type is inferred from the assignment, so a view that has this id but a
      // different class throws ClassCastException here instead of the missing-view exception.
      ImageButton exitPreviewNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (exitPreviewNaturalHistory == null) {
        break missingId;
      }

      id = R.id.insertValuesnaturalHistory;
      Button insertValuesnaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (insertValuesnaturalHistory == null) {
        break missingId;
      }

      id = R.id.naturalHistoryText1;
      TextView naturalHistoryText1 = ViewBindings.findChildViewById(rootView, id);
      if (naturalHistoryText1 == null) {
        break missingId;
      }

      id = R.id.naturalHistoryText2;
      TextView naturalHistoryText2 = ViewBindings.findChildViewById(rootView, id);
      if (naturalHistoryText2 == null) {
        break missingId;
      }

      id = R.id.naturalHistoryText3;
      TextView naturalHistoryText3 = ViewBindings.findChildViewById(rootView, id);
      if (naturalHistoryText3 == null) {
        break missingId;
      }

      id = R.id.parentLayoutPreviewNaturalHistory;
      // This scroll view is found as a descendant, so it is a different object from the
      // RelativeLayout returned by getRoot().
      ScrollView parentLayoutPreviewNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (parentLayoutPreviewNaturalHistory == null) {
        break missingId;
      }

      id = R.id.valuesLayoutNaturalHistory;
      LinearLayout valuesLayoutNaturalHistory = ViewBindings.findChildViewById(rootView, id);
      if (valuesLayoutNaturalHistory == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all seven lookups succeed; a root of another
      // layout type throws ClassCastException at this point.
      return new ActivityPreviewNaturalHistoryBinding((RelativeLayout) rootView, exitPreviewNaturalHistory, insertValuesnaturalHistory, naturalHistoryText1, naturalHistoryText2, naturalHistoryText3, parentLayoutPreviewNaturalHistory, valuesLayoutNaturalHistory);
    }
    // Turns the numeric id into its full resource name for the message, e.g.
    // com.lanretia.isikotlin:id/naturalHistoryText2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
