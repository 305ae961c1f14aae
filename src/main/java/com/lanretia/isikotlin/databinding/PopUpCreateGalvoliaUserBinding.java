/*
 * Wraps the pop_up_create_galvolia_user layout so callers reach its three buttons and its root
 * container through typed fields instead of repeated lookups. Either inflate overload creates the
 * view tree and hands it to bind, which finds each child by id and builds the object through the
 * private constructor. Callers can also call bind directly on a view that is already inflated.
 * Construction succeeds only when every required view is present and the root is a
 * ConstraintLayout, so no field needs a null check afterwards.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * Holds the views of pop_up_create_galvolia_user; once bind returns, every field is non-null.
 */
public final class PopUpCreateGalvoliaUserBinding implements ViewBinding {
    @NonNull public final Button creaUtente1;

    @NonNull public final Button creaUtente2;

    /**
     * This is the same object as the root view, because bind casts the root instead of looking up
     * a child.
     */
    @NonNull public final ConstraintLayout creaUtentiGalvolia;

    @NonNull public final Button fatto;

    private PopUpCreateGalvoliaUserBinding(@NonNull ConstraintLayout rootView,
          @NonNull Button creaUtente1, @NonNull Button creaUtente2,
          @NonNull ConstraintLayout creaUtentiGalvolia, @NonNull Button fatto) {
        this.rootView = rootView;
        this.creaUtente1 = creaUtente1;
        this.creaUtente2 = creaUtente2;
        this.creaUtentiGalvolia = creaUtentiGalvolia;
        this.fatto = fatto;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * getRoot returns this field, and it refers to the same view as creaUtentiGalvolia.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpCreateGalvoliaUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCreateGalvoliaUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params from it
        // without attaching the view; the separate addView attaches it only when asked.
        View root = inflater.inflate(R.layout.pop_up_create_galvolia_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCreateGalvoliaUserBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves id holding the first missing view. For
        // example, a layout without fatto reaches the throw with id equal to R.id.fatto.
        missingId: {
          id = R.id.creaUtente1;
          Button creaUtente1 = ViewBindings.findChildViewById(rootView, id);
          if (creaUtente1 == null) {
            break missingId;
          }

          id = R.id.creaUtente2;
          Button creaUtente2 = ViewBindings.findChildViewById(rootView, id);
          if (creaUtente2 == null) {
            break missingId;
          }

          ConstraintLayout creaUtentiGalvolia = (ConstraintLayout) rootView;

          id = R.id.fatto;
          Button fatto = ViewBindings.findChildViewById(rootView, id);
          if (fatto == null) {
            break missingId;
          }

          return new PopUpCreateGalvoliaUserBinding((ConstraintLayout) rootView, creaUtente1, creaUtente2,
              creaUtentiGalvolia, fatto);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
