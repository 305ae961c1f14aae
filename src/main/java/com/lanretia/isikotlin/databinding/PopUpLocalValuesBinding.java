/*
 * Binds the pop_up_local_values layout, exposing seven children of its root ConstraintLayout:
 * three LinearLayouts, three TextViews and an AppCompatButton. inflate creates the view tree,
 * optionally attaches it and passes it to bind. bind resolves each child by ID in alphabetical
 * field order and only then runs the private constructor, so every public field is non-null. When
 * any lookup fails, no binding is built and a NullPointerException naming the missing ID is thrown
 * instead.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpLocalValuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completeSpeechText;

  /**
   * Typed as AppCompatButton; the lookup assigns to that type, so a different widget under this ID
   * would fail with ClassCastException in bind.
   */
  @NonNull
  public final AppCompatButton exitCompleteSpeech;

  @NonNull
  public final LinearLayout layoutCompleteSpeech;

  @NonNull
  public final LinearLayout measureLayout;

  @NonNull
  public final TextView measuresSpeech;

  @NonNull
  public final LinearLayout valuesLayout;

  @NonNull
  public final TextView valuesSpeech;

  private PopUpLocalValuesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completeSpeechText, @NonNull AppCompatButton exitCompleteSpeech,
      @NonNull LinearLayout layoutCompleteSpeech, @NonNull LinearLayout measureLayout,
      @NonNull TextView measuresSpeech, @NonNull LinearLayout valuesLayout,
      @NonNull TextView valuesSpeech) {
    this.rootView = rootView;
    this.completeSpeechText = completeSpeechText;
    this.exitCompleteSpeech = exitCompleteSpeech;
    this.layoutCompleteSpeech = layoutCompleteSpeech;
    this.measureLayout = measureLayout;
    this.measuresSpeech = measuresSpeech;
    this.valuesLayout = valuesLayout;
    this.valuesSpeech = valuesSpeech;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLocalValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLocalValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; the actual attachment is the addView
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.pop_up_local_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLocalValuesBinding bind(@NonNull View rootView) {
    int id;
    // All seven lookups share one pattern: set id, search, break on null. A new child view needs
    // all three steps plus a constructor argument and a field.
    missingId: {
      id = R.id.completeSpeechText;
      TextView completeSpeechText = ViewBindings.findChildViewById(rootView, id);
      if (completeSpeechText == null) {
        break missingId;
      }

      id = R.id.exitCompleteSpeech;
      AppCompatButton exitCompleteSpeech = ViewBindings.findChildViewById(rootView, id);
      if (exitCompleteSpeech == null) {
        break missingId;
      }

      id = R.id.layoutCompleteSpeech;
      LinearLayout layoutCompleteSpeech = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompleteSpeech == null) {
        break missingId;
      }

      id = R.id.measureLayout;
      LinearLayout measureLayout = ViewBindings.findChildViewById(rootView, id);
      if (measureLayout == null) {
        break missingId;
      }

      id = R.id.measuresSpeech;
      TextView measuresSpeech = ViewBindings.findChildViewById(rootView, id);
      if (measuresSpeech == null) {
        break missingId;
      }

      id = R.id.valuesLayout;
      LinearLayout valuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (valuesLayout == null) {
        break missingId;
      }

      id = R.id.valuesSpeech;
      TextView valuesSpeech = ViewBindings.findChildViewById(rootView, id);
      if (valuesSpeech == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches field order. Swapping
      // two views of the same type here would still compile but bind them to the wrong fields.
      return new PopUpLocalValuesBinding((ConstraintLayout) rootView, completeSpeechText,
          exitCompleteSpeech, layoutCompleteSpeech, measureLayout, measuresSpeech, valuesLayout,
          valuesSpeech);
    }
    // Runs only after a break, with id holding the last ID assigned, i.e. the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
