/*
 * Gives typed access to the seven child views of the speech-to-text error pop-up. These are two
 * text views, two AppCompatButton instances, an image view, a LinearLayout and a
 * PlayerVisualizerView from the app's elements package. The inflate overloads build the tree from
 * R.layout.pop_up_speech_to_text_error and pass its root to bind, which finds each child by id and
 * builds the holder. If any child is missing, binding stops at that lookup and throws a
 * NullPointerException naming it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanretia.isikotlin.elements.PlayerVisualizerView;

public final class PopUpSpeechToTextErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTranscription;

  @NonNull
  public final AppCompatButton listenAudio;

  @NonNull
  public final LinearLayout playAudioLayout;

  @NonNull
  public final ImageView playPauseAudio;

  /**
   * bind assigns the lookup result to this type. A view of an unrelated class under this id
   * therefore fails with ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final PlayerVisualizerView playerVisualizerView;

  @NonNull
  public final AppCompatButton transcriptAgain;

  @NonNull
  public final TextView transcriptionErrorText;

  private PopUpSpeechToTextErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTranscription, @NonNull AppCompatButton listenAudio,
      @NonNull LinearLayout playAudioLayout, @NonNull ImageView playPauseAudio,
      @NonNull PlayerVisualizerView playerVisualizerView,
      @NonNull AppCompatButton transcriptAgain, @NonNull TextView transcriptionErrorText) {
    this.rootView = rootView;
    this.cancelTranscription = cancelTranscription;
    this.listenAudio = listenAudio;
    this.playAudioLayout = playAudioLayout;
    this.playPauseAudio = playPauseAudio;
    this.playerVisualizerView = playerVisualizerView;
    this.transcriptAgain = transcriptAgain;
    this.transcriptionErrorText = transcriptionErrorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSpeechToTextErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSpeechToTextErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root that bind expects, not parent.
    // With attachToParent true the root is added here, so parent must then be non-null.
    View root = inflater.inflate(R.layout.pop_up_speech_to_text_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSpeechToTextErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the block is left by break at the first null with id naming
    // that view.
    missingId: {
      id = R.id.cancelTranscription;
      TextView cancelTranscription = ViewBindings.findChildViewById(rootView, id);
      if (cancelTranscription == null) {
        break missingId;
      }

      id = R.id.listenAudio;
      AppCompatButton listenAudio = ViewBindings.findChildViewById(rootView, id);
      if (listenAudio == null) {
        break missingId;
      }

      id = R.id.playAudioLayout;
      LinearLayout playAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (playAudioLayout == null) {
        break missingId;
      }

      id = R.id.playPauseAudio;
      ImageView playPauseAudio = ViewBindings.findChildViewById(rootView, id);
      if (playPauseAudio == null) {
        break missingId;
      }

      id = R.id.playerVisualizerView;
      PlayerVisualizerView playerVisualizerView = ViewBindings.findChildViewById(rootView, id);
      if (playerVisualizerView == null) {
        break missingId;
      }

      id = R.id.transcriptAgain;
      AppCompatButton transcriptAgain = ViewBindings.findChildViewById(rootView, id);
      if (transcriptAgain == null) {
        break missingId;
      }

      id = R.id.transcriptionErrorText;
      TextView transcriptionErrorText = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionErrorText == null) {
        break missingId;
      }

      // Every argument is non-null here, because any null result left the block earlier.
      return new PopUpSpeechToTextErrorBinding((ConstraintLayout) rootView, cancelTranscription,
          listenAudio, playAudioLayout, playPauseAudio, playerVisualizerView, transcriptAgain,
          transcriptionErrorText);
    }
    // For example, a layout without transcriptAgain gets past the first five lookups and reports
    // R.id.transcriptAgain here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
