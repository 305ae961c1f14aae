/*
 * Wraps the chat_item layout: a RelativeLayout row holding a sender name, message text, timestamp,
 * profile image, an inner LinearLayout and a separator view. Both inflate paths end in bind, which
 * fetches the six children in a fixed order and constructs the binding only when every one is
 * present. With a parent and attachToParent false, the row gets layout params from the parent
 * without being added to it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ChatItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final TextView chatMessage;

  @NonNull
  public final TextView chatName;

  @NonNull
  public final TextView chatTimestamp;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final View separateChats;

  /**
   * Private; only bind builds instances, after checking each view.
   */
  private ChatItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout chatLayout,
      @NonNull TextView chatMessage, @NonNull TextView chatName, @NonNull TextView chatTimestamp,
      @NonNull ImageView profileImage, @NonNull View separateChats) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.chatMessage = chatMessage;
    this.chatName = chatName;
    this.chatTimestamp = chatTimestamp;
    this.profileImage = profileImage;
    this.separateChats = separateChats;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The view is added with addView after inflation,
   * not by the inflater.
   */
  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chatLayout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      // The field names drop the underscores of the ids: chatMessage comes from R.id.chat_message,
      // and likewise for chat_name, chat_timestamp and profile_image.
      id = R.id.chat_message;
      TextView chatMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage == null) {
        break missingId;
      }

      id = R.id.chat_name;
      TextView chatName = ViewBindings.findChildViewById(rootView, id);
      if (chatName == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      TextView chatTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.separateChats;
      View separateChats = ViewBindings.findChildViewById(rootView, id);
      if (separateChats == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. A root that is not a RelativeLayout makes the
      // cast throw.
      return new ChatItemBinding((RelativeLayout) rootView, chatLayout, chatMessage, chatName,
          chatTimestamp, profileImage, separateChats);
    }
    // id names the first absent view in lookup order. For example, it is R.id.chat_timestamp when
    // the layout and the first two text views exist but the timestamp does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
