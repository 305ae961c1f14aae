/*
 * Binds the activity_try_galvolia layout to typed fields, so callers reach its buttons, text
 * fields and status labels without repeated findViewById calls. Callers either go through one of
 * the two inflate methods, which both end in bind, or call bind directly on a view that already
 * holds this layout. bind looks up each required id in a fixed order and builds the instance only
 * after every lookup succeeds, so an object with only some of its views cannot exist. If an id is
 * absent, bind throws an exception that names that id's resource name.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * Holds typed references to the ten views of R.layout.activity_try_galvolia under a ConstraintLayout
 * root. Every field is set once in the constructor and is never null.
 */
public final class ActivityTryGalvoliaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button audioCall;

  @NonNull
  public final TextView connStatus;

  @NonNull
  public final Button launchUI;

  @NonNull
  public final Button login1;

  @NonNull
  public final Button login2;

  @NonNull
  public final EditText message;

  @NonNull
  public final TextView msgStatus;

  @NonNull
  public final EditText name;

  @NonNull
  public final Button send;

  @NonNull
  public final Button videoCall;

  /**
   * Private, so bind is the only way to create an instance. It stores what it receives; the null
   * checks have already happened in bind.
   */
  private ActivityTryGalvoliaBinding(@NonNull ConstraintLayout rootView, @NonNull Button audioCall,
      @NonNull TextView connStatus, @NonNull Button launchUI, @NonNull Button login1,
      @NonNull Button login2, @NonNull EditText message, @NonNull TextView msgStatus,
      @NonNull EditText name, @NonNull Button send, @NonNull Button videoCall) {
    this.rootView = rootView;
    this.audioCall = audioCall;
    this.connStatus = connStatus;
    this.launchUI = launchUI;
    this.login1 = login1;
    this.login2 = login2;
    this.message = message;
    this.msgStatus = msgStatus;
    this.name = name;
    this.send = send;
    this.videoCall = videoCall;
  }

  /**
   * Returns the ConstraintLayout root: the view passed to bind, or the one produced by inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere. The caller places it, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ActivityTryGalvoliaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater.inflate even when attachToParent is true. The parent is used
   * only to build layout params, and the view is then added with addView. When attachToParent is
   * true, parent must be non-null.
   */
  @NonNull
  public static ActivityTryGalvoliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_try_galvolia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTryGalvoliaBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below. id is
    // assigned before every lookup, so after a break it holds the id that was not found. With
    // audioCall present but connStatus absent, the break leaves id equal to R.id.connStatus.
    missingId: {
      id = R.id.audioCall;
      Button audioCall = ViewBindings.findChildViewById(rootView, id);
      if (audioCall == null) {
        break missingId;
      }

      id = R.id.connStatus;
      TextView connStatus = ViewBindings.findChildViewById(rootView, id);
      if (connStatus == null) {
        break missingId;
      }

      id = R.id.launchUI;
      Button launchUI = ViewBindings.findChildViewById(rootView, id);
      if (launchUI == null) {
        break missingId;
      }

      id = R.id.login1;
      Button login1 = ViewBindings.findChildViewById(rootView, id);
      if (login1 == null) {
        break missingId;
      }

      id = R.id.login2;
      Button login2 = ViewBindings.findChildViewById(rootView, id);
      if (login2 == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.msgStatus;
      TextView msgStatus = ViewBindings.findChildViewById(rootView, id);
      if (msgStatus == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.videoCall;
      Button videoCall = ViewBindings.findChildViewById(rootView, id);
      if (videoCall == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityTryGalvoliaBinding((ConstraintLayout) rootView, audioCall, connStatus,
          launchUI, login1, login2, message, msgStatus, name, send, videoCall);
    }
    // Converts the failing int id into its resource name, in the form package:id/entry, so the
    // exception text names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
