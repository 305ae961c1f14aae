/*
 * Binds the views of the fragment_client_chat layout to typed, non-null fields, so callers do not
 * repeat id lookups. Both inflate overloads end in bind, which looks up each required child by id.
 * It then either builds the instance through the private constructor or throws, naming the first
 * id it could not find. An instance holds only references to one inflated tree. Each inflate call
 * creates a new, independent set of views.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentClientChatBinding implements ViewBinding {
    /**
     * Root of the inflated tree; it is private, so it is reachable only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView chatClientListLayout;

    @NonNull
    public final ImageButton exitClientChat;

    @NonNull
    public final EditText findChat;

    @NonNull
    public final LinearLayout findChatBar;

    @NonNull
    public final ImageButton findChatButton;

    @NonNull
    public final CardView findChatCardView;

    @NonNull
    public final View toolBarViewClient;

    @NonNull
    public final Toolbar toolbarClient;

    @NonNull
    public final TextView toolbarClientTitle;

    /**
     * Private and called only from bind, after every looked-up argument has passed its null check,
     * which is what backs the NonNull annotations on the public fields.
     */
    private FragmentClientChatBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull RecyclerView chatClientListLayout, @NonNull ImageButton exitClientChat,
                                      @NonNull EditText findChat, @NonNull LinearLayout findChatBar,
                                      @NonNull ImageButton findChatButton, @NonNull CardView findChatCardView,
                                      @NonNull View toolBarViewClient, @NonNull Toolbar toolbarClient,
                                      @NonNull TextView toolbarClientTitle) {
        this.rootView = rootView;
        this.chatClientListLayout = chatClientListLayout;
        this.exitClientChat = exitClientChat;
        this.findChat = findChat;
        this.findChatBar = findChatBar;
        this.findChatButton = findChatButton;
        this.findChatCardView = findChatCardView;
        this.toolBarViewClient = toolBarViewClient;
        this.toolbarClient = toolbarClient;
        this.toolbarClientTitle = toolbarClientTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentClientChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container until it is added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentClientChatBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching, so the inflater returns the layout's own root
        // rather than parent, and bind needs that root. Parent is still passed so the root's
        // layout params are generated for it, and the attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_client_chat, parent, false);
        // Parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentClientChatBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Labeled block: any null lookup breaks out to the throw below with id still holding the
        // failing id; reaching the return means every view was found.
        missingId: {
            id = R.id.chatClientListLayout;
            // Searches the views below rootView, not rootView itself, and yields null when nothing
            // there has this id.
            RecyclerView chatClientListLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatClientListLayout == null) {
                break missingId;
            }

            id = R.id.exitClientChat;
            ImageButton exitClientChat = ViewBindings.findChildViewById(rootView, id);
            if (exitClientChat == null) {
                break missingId;
            }

            id = R.id.findChat;
            EditText findChat = ViewBindings.findChildViewById(rootView, id);
            if (findChat == null) {
                break missingId;
            }

            id = R.id.findChatBar;
            LinearLayout findChatBar = ViewBindings.findChildViewById(rootView, id);
            if (findChatBar == null) {
                break missingId;
            }

            id = R.id.findChatButton;
            ImageButton findChatButton = ViewBindings.findChildViewById(rootView, id);
            if (findChatButton == null) {
                break missingId;
            }

            id = R.id.findChatCardView;
            CardView findChatCardView = ViewBindings.findChildViewById(rootView, id);
            if (findChatCardView == null) {
                break missingId;
            }

            // Lookups run in case-sensitive field-name order, so toolBarViewClient is checked
            // before toolbarClient. If both were absent, only toolBarViewClient would be reported.
            id = R.id.toolBarViewClient;
            View toolBarViewClient = ViewBindings.findChildViewById(rootView, id);
            if (toolBarViewClient == null) {
                break missingId;
            }

            id = R.id.toolbarClient;
            Toolbar toolbarClient = ViewBindings.findChildViewById(rootView, id);
            if (toolbarClient == null) {
                break missingId;
            }

            id = R.id.toolbarClientTitle;
            TextView toolbarClientTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarClientTitle == null) {
                break missingId;
            }

            // The cast runs only after all lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here rather than the missing-view error.
            return new FragmentClientChatBinding((ConstraintLayout) rootView, chatClientListLayout,
                    exitClientChat, findChat, findChatBar, findChatButton, findChatCardView,
                    toolBarViewClient, toolbarClient, toolbarClientTitle);
        }
        // getResourceName turns the int id into its full package:type/entry name, for example one
        // ending in id/findChat when that lookup failed, and the NullPointerException message
        // carries it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
