/*
 * Binds the activity_new_galvolia layout, whose LinearLayout root holds thirteen required
 * children: nine Buttons, two EditTexts (message, name) and two TextViews (connStatus, msgStatus).
 * Both inflate overloads inflate the layout unattached, add it to the parent only when asked, and
 * pass the root to bind. bind looks the children up in alphabetical order of id and builds the
 * binding only if all are present. Otherwise it throws NullPointerException naming the first
 * missing id.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * View binding for the activity_new_galvolia layout.
 */
@SuppressWarnings("unused")
public final class ActivityNewGalvoliaBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button audioCall;

  @NonNull
  public final TextView connStatus;

  @NonNull
  public final Button createGroup;

  @NonNull
  public final Button createUser;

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
  public final Button sendMessage;

  @NonNull
  public final Button updateProfile;

  @NonNull
  public final Button videoCall;

  /**
   * Private: only bind constructs instances, after confirming every one of the thirteen views
   * exists.
   */
  private ActivityNewGalvoliaBinding(@NonNull LinearLayout rootView, @NonNull Button audioCall,
      @NonNull TextView connStatus, @NonNull Button createGroup, @NonNull Button createUser,
      @NonNull Button launchUI, @NonNull Button login1, @NonNull Button login2,
      @NonNull EditText message, @NonNull TextView msgStatus, @NonNull EditText name,
      @NonNull Button sendMessage, @NonNull Button updateProfile, @NonNull Button videoCall) {
    this.rootView = rootView;
    this.audioCall = audioCall;
    this.connStatus = connStatus;
    this.createGroup = createGroup;
    this.createUser = createUser;
    this.launchUI = launchUI;
    this.login1 = login1;
    this.login2 = login2;
    this.message = message;
    this.msgStatus = msgStatus;
    this.name = name;
    this.sendMessage = sendMessage;
    this.updateProfile = updateProfile;
    this.videoCall = videoCall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewGalvoliaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewGalvoliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attaching is done explicitly below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_galvolia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewGalvoliaBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a break leaves the labelled block it names the view that
    // was not found.
    int id;
    missingId: {
      // Order matters for the error message. If both launchUI and videoCall are missing, only
      // launchUI is reported, because the loop breaks before videoCall is tried.
      id = R.id.audioCall;
      Button audioCall = ViewBindings.findChildViewById(rootView, id);
      if (audioCall == null) {
        break missingId;
      }

      id = R.id.connStatus;
      // Because EditText extends TextView, an EditText under this id would also bind. A plain
      // TextView under message or name would instead throw ClassCastException at their lookups.
      TextView connStatus = ViewBindings.findChildViewById(rootView, id);
      if (connStatus == null) {
        break missingId;
      }

      id = R.id.createGroup;
      Button createGroup = ViewBindings.findChildViewById(rootView, id);
      if (createGroup == null) {
        break missingId;
      }

      id = R.id.createUser;
      Button createUser = ViewBindings.findChildViewById(rootView, id);
      if (createUser == null) {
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

      id = R.id.sendMessage;
      Button sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.updateProfile;
      Button updateProfile = ViewBindings.findChildViewById(rootView, id);
      if (updateProfile == null) {
        break missingId;
      }

      id = R.id.videoCall;
      Button videoCall = ViewBindings.findChildViewById(rootView, id);
      if (videoCall == null) {
        break missingId;
      }

      // Every child was found; the root cast to LinearLayout happens only now and throws
      // ClassCastException for any other root class.
      return new ActivityNewGalvoliaBinding((LinearLayout) rootView, audioCall, connStatus,
          createGroup, createUser, launchUI, login1, login2, message, msgStatus, name, sendMessage,
          updateProfile, videoCall);
    }
    // Reached only through a break. getResourceName turns the last attempted id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
