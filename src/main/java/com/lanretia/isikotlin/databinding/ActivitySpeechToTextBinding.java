/*
 * Wraps the views of the activity_speech_to_text layout so callers reach each one through a typed
 * final field instead of repeated lookups. Either inflate overload builds the layout tree and
 * passes its root to bind. bind finds each required child by id, stops at the first one absent and
 * throws NullPointerException naming it, and otherwise hands every view to the private
 * constructor. The root must be a ConstraintLayout, which getRoot returns and parentLayout also
 * holds. The fields are set once and all point into the same view tree.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;
import com.lanretia.isikotlin.elements.WaveformView;

public final class ActivitySpeechToTextBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is the same object that parentLayout refers to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backSpeech;

  @NonNull
  public final LinearLayout backgroundLoadingSpeech;

  @NonNull
  public final FrameLayout backgroundMic0;

  @NonNull
  public final FrameLayout backgroundMic1;

  @NonNull
  public final AppCompatButton btnStart;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final FrameLayout deleteMic;

  @NonNull
  public final ImageView imageBackground;

  /**
   * Not looked up by id: bind stores the cast root here, so this field and getRoot() are one
   * object.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ImageView stopImage;

  @NonNull
  public final TextView stopMicText;

  @NonNull
  public final FrameLayout stopResumeMic;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView titleSpeech;

  @NonNull
  public final WaveformView waveformView;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ActivitySpeechToTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backSpeech,
      @NonNull LinearLayout backgroundLoadingSpeech, @NonNull FrameLayout backgroundMic0,
      @NonNull FrameLayout backgroundMic1, @NonNull AppCompatButton btnStart,
      @NonNull ImageView deleteImage, @NonNull FrameLayout deleteMic,
      @NonNull ImageView imageBackground, @NonNull ConstraintLayout parentLayout,
      @NonNull ImageView stopImage, @NonNull TextView stopMicText,
      @NonNull FrameLayout stopResumeMic, @NonNull TextView timerText, @NonNull TextView titleSpeech,
      @NonNull WaveformView waveformView) {
    this.rootView = rootView;
    this.backSpeech = backSpeech;
    this.backgroundLoadingSpeech = backgroundLoadingSpeech;
    this.backgroundMic0 = backgroundMic0;
    this.backgroundMic1 = backgroundMic1;
    this.btnStart = btnStart;
    this.deleteImage = deleteImage;
    this.deleteMic = deleteMic;
    this.imageBackground = imageBackground;
    this.parentLayout = parentLayout;
    this.stopImage = stopImage;
    this.stopMicText = stopMicText;
    this.stopResumeMic = stopResumeMic;
    this.timerText = timerText;
    this.titleSpeech = titleSpeech;
    this.waveformView = waveformView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeechToTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no LayoutParams from a
    // container and the view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeechToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build the root's layout params and
    // returns the layout root rather than the parent; adding is done explicitly below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_speech_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeechToTextBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was absent.
    int id;
    // The lookups run in a fixed order and the first null leaves the block; e.g. with both
    // backSpeech and waveformView absent, id still equals R.id.backSpeech when the message is
    // built, so only backSpeech is reported.
    missingId: {
      id = R.id.backSpeech;
      // The result type is inferred from the variable, so a view that has this id but is of
      // another class fails with ClassCastException on this assignment instead of reaching the
      // null check.
      ImageView backSpeech = ViewBindings.findChildViewById(rootView, id);
      if (backSpeech == null) {
        break missingId;
      }

      id = R.id.backgroundLoadingSpeech;
      LinearLayout backgroundLoadingSpeech = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLoadingSpeech == null) {
        break missingId;
      }

      id = R.id.backgroundMic0;
      FrameLayout backgroundMic0 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMic0 == null) {
        break missingId;
      }

      id = R.id.backgroundMic1;
      FrameLayout backgroundMic1 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMic1 == null) {
        break missingId;
      }

      id = R.id.btnStart;
      AppCompatButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.deleteImage;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.deleteMic;
      FrameLayout deleteMic = ViewBindings.findChildViewById(rootView, id);
      if (deleteMic == null) {
        break missingId;
      }

      id = R.id.imageBackground;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, since findChildViewById searches the children of
      // rootView and not rootView itself; a root that is not a ConstraintLayout throws
      // ClassCastException here, before stopImage is checked.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.stopImage;
      ImageView stopImage = ViewBindings.findChildViewById(rootView, id);
      if (stopImage == null) {
        break missingId;
      }

      id = R.id.stopMicText;
      TextView stopMicText = ViewBindings.findChildViewById(rootView, id);
      if (stopMicText == null) {
        break missingId;
      }

      id = R.id.stopResumeMic;
      FrameLayout stopResumeMic = ViewBindings.findChildViewById(rootView, id);
      if (stopResumeMic == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.titleSpeech;
      TextView titleSpeech = ViewBindings.findChildViewById(rootView, id);
      if (titleSpeech == null) {
        break missingId;
      }

      id = R.id.waveformView;
      WaveformView waveformView = ViewBindings.findChildViewById(rootView, id);
      if (waveformView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each argument meets the constructor's
      // @NonNull parameters.
      return new ActivitySpeechToTextBinding((ConstraintLayout) rootView, backSpeech,
          backgroundLoadingSpeech, backgroundMic0, backgroundMic1, btnStart, deleteImage, deleteMic,
          imageBackground, parentLayout, stopImage, stopMicText, stopResumeMic, timerText,
          titleSpeech, waveformView);
    }
    // Gives a name like "com.lanretia.isikotlin:id/timerText" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with an absent
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
