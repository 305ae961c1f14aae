/*
 * Holds typed references to the views of the pop_up_complete_speech layout, so code can reach its
 * three text views, exit button, two linear layouts and RecyclerView without repeated lookups.
 * Both inflate overloads build the view tree from that layout and pass it to bind. bind finds
 * every required child by ID, casts the root to ConstraintLayout and calls the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. After that the
 * instance only stores the references and never looks them up again, so a view later swapped in
 * the tree is not reflected here.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpCompleteSpeechBinding implements ViewBinding {
  /**
   * Top of the inflated tree; getRoot returns it, and it is the view whose descendants bind
   * searched.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completeSpeechText;

  @NonNull
  public final AppCompatButton exitCompleteSpeech;

  @NonNull
  public final LinearLayout itemMeasureValue;

  @NonNull
  public final LinearLayout layoutCompleteSpeech;

  @NonNull
  public final TextView measuresSpeech;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView valuesSpeech;

  /**
   * Only bind calls this, and only after every lookup succeeded, so none of the public fields can
   * be null.
   */
  private PopUpCompleteSpeechBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completeSpeechText, @NonNull AppCompatButton exitCompleteSpeech,
      @NonNull LinearLayout itemMeasureValue, @NonNull LinearLayout layoutCompleteSpeech,
      @NonNull TextView measuresSpeech, @NonNull RecyclerView recyclerView,
      @NonNull TextView valuesSpeech) {
    this.rootView = rootView;
    this.completeSpeechText = completeSpeechText;
    this.exitCompleteSpeech = exitCompleteSpeech;
    this.itemMeasureValue = itemMeasureValue;
    this.layoutCompleteSpeech = layoutCompleteSpeech;
    this.measuresSpeech = measuresSpeech;
    this.recyclerView = recyclerView;
    this.valuesSpeech = valuesSpeech;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCompleteSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCompleteSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach off lets the inflater build layout params suited to
    // parent without adding the view; attaching, when asked, happens just below. If attachToParent
    // is true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pop_up_complete_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCompleteSpeechBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // Reaching the return means all seven lookups succeeded. They run in this order, so if both
    // completeSpeechText and valuesSpeech are absent, the message names only completeSpeechText.
    missingId: {
      id = R.id.completeSpeechText;
      // findChildViewById searches the views under rootView, not rootView itself, and yields null
      // when nothing has the ID.
      TextView completeSpeechText = ViewBindings.findChildViewById(rootView, id);
      if (completeSpeechText == null) {
        break missingId;
      }

      id = R.id.exitCompleteSpeech;
      AppCompatButton exitCompleteSpeech = ViewBindings.findChildViewById(rootView, id);
      if (exitCompleteSpeech == null) {
        break missingId;
      }

      id = R.id.item_measure_value;
      LinearLayout itemMeasureValue = ViewBindings.findChildViewById(rootView, id);
      if (itemMeasureValue == null) {
        break missingId;
      }

      id = R.id.layoutCompleteSpeech;
      LinearLayout layoutCompleteSpeech = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompleteSpeech == null) {
        break missingId;
      }

      id = R.id.measuresSpeech;
      TextView measuresSpeech = ViewBindings.findChildViewById(rootView, id);
      if (measuresSpeech == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.valuesSpeech;
      TextView valuesSpeech = ViewBindings.findChildViewById(rootView, id);
      if (valuesSpeech == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, for example when
      // bind is handed the root of a different layout.
      return new PopUpCompleteSpeechBinding((ConstraintLayout) rootView, completeSpeechText,
          exitCompleteSpeech, itemMeasureValue, layoutCompleteSpeech, measuresSpeech, recyclerView,
          valuesSpeech);
    }
    // getResourceName gives the full name, such as com.lanretia.isikotlin:id/recyclerView, so the
    // message shows exactly which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
