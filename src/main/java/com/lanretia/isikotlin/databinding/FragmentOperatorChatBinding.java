/*
 * Binds the fragment_operator_chat layout, a ConstraintLayout root that is also exposed as
 * chatOperatorLayout, to its views. These are a RecyclerView, an EditText with an ImageButton, the
 * LinearLayout and CardView around them, and a loading LinearLayout. The inflate overloads produce
 * the view tree and call bind, which resolves the six child ids in field order and throws
 * NullPointerException naming the first one absent. The private constructor runs only after every
 * lookup succeeds, so each public field is non-null.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentOperatorChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatListLayout;

  /**
   * Same object as rootView and the value of getRoot, not a child of the root.
   */
  @NonNull
  public final ConstraintLayout chatOperatorLayout;

  @NonNull
  public final EditText findCreateChat;

  @NonNull
  public final LinearLayout findCreateChatBar;

  @NonNull
  public final ImageButton findCreateChatButton;

  @NonNull
  public final CardView findCreateChatCardView;

  /**
   * Declared as a LinearLayout; FragmentFisioBinding types a view under the same id name as a
   * FrameLayout. Each binding searches only its own tree, so the two do not interfere.
   */
  @NonNull
  public final LinearLayout loadingChatsLayout;

  private FragmentOperatorChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chatListLayout, @NonNull ConstraintLayout chatOperatorLayout,
      @NonNull EditText findCreateChat, @NonNull LinearLayout findCreateChatBar,
      @NonNull ImageButton findCreateChatButton, @NonNull CardView findCreateChatCardView,
      @NonNull LinearLayout loadingChatsLayout) {
    this.rootView = rootView;
    this.chatListLayout = chatListLayout;
    this.chatOperatorLayout = chatOperatorLayout;
    this.findCreateChat = findCreateChat;
    this.findCreateChatBar = findCreateChatBar;
    this.findCreateChatButton = findCreateChatButton;
    this.findCreateChatCardView = findCreateChatCardView;
    this.loadingChatsLayout = loadingChatsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOperatorChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOperatorChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; inflate returns the layout root, which is added to
    // parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_operator_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOperatorChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById casts to the declared type without a check, so a view of another class
      // under this id throws ClassCastException at this assignment instead of producing the
      // missing-view error.
      id = R.id.chatListLayout;
      RecyclerView chatListLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatListLayout == null) {
        break missingId;
      }

      // The root needs no lookup or null check. id still holds R.id.chatListLayout at this point,
      // and the next block reassigns it before any break.
      ConstraintLayout chatOperatorLayout = (ConstraintLayout) rootView;

      id = R.id.findCreateChat;
      EditText findCreateChat = ViewBindings.findChildViewById(rootView, id);
      if (findCreateChat == null) {
        break missingId;
      }

      id = R.id.findCreateChatBar;
      LinearLayout findCreateChatBar = ViewBindings.findChildViewById(rootView, id);
      if (findCreateChatBar == null) {
        break missingId;
      }

      id = R.id.findCreateChatButton;
      ImageButton findCreateChatButton = ViewBindings.findChildViewById(rootView, id);
      if (findCreateChatButton == null) {
        break missingId;
      }

      id = R.id.findCreateChatCardView;
      CardView findCreateChatCardView = ViewBindings.findChildViewById(rootView, id);
      if (findCreateChatCardView == null) {
        break missingId;
      }

      id = R.id.loadingChatsLayout;
      LinearLayout loadingChatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingChatsLayout == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. findCreateChatBar and
      // loadingChatsLayout are both LinearLayout, so swapping them would compile but bind each
      // field to the other view.
      return new FragmentOperatorChatBinding((ConstraintLayout) rootView, chatListLayout,
          chatOperatorLayout, findCreateChat, findCreateChatBar, findCreateChatButton,
          findCreateChatCardView, loadingChatsLayout);
    }
    // Example: if chatListLayout and findCreateChat resolve but findCreateChatBar does not, the
    // break leaves id at R.id.findCreateChatBar, and the message ends with id/findCreateChatBar;
    // the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
