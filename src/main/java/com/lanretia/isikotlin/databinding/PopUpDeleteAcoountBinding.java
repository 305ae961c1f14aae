/*
 * Wraps the pop_up_delete_acoount layout and exposes four TextViews and the root ConstraintLayout
 * as non-null fields. Both inflate overloads end in bind, the only place that finds ids and calls
 * the private constructor. Lookups run in a fixed order: deleteAccountChoice, deleteAccountTitle,
 * noDeleteAccount, then yesDeleteAccount. The first one missing ends the method with a
 * NullPointerException naming its resource, and later ids are not checked.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpDeleteAcoountBinding implements ViewBinding {
    @NonNull public final TextView deleteAccountChoice;

    @NonNull public final TextView deleteAccountTitle;

    /**
     * This holds the root view itself, assigned by a cast in bind, so it is identical to
     * getRoot().
     */
    @NonNull public final ConstraintLayout layoutChoiceDeleteAccount;

    @NonNull public final TextView noDeleteAccount;

    @NonNull public final TextView yesDeleteAccount;

    private PopUpDeleteAcoountBinding(@NonNull ConstraintLayout rootView,
          @NonNull TextView deleteAccountChoice, @NonNull TextView deleteAccountTitle,
          @NonNull ConstraintLayout layoutChoiceDeleteAccount, @NonNull TextView noDeleteAccount,
          @NonNull TextView yesDeleteAccount) {
        this.rootView = rootView;
        this.deleteAccountChoice = deleteAccountChoice;
        this.deleteAccountTitle = deleteAccountTitle;
        this.layoutChoiceDeleteAccount = layoutChoiceDeleteAccount;
        this.noDeleteAccount = noDeleteAccount;
        this.yesDeleteAccount = yesDeleteAccount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpDeleteAcoountBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the layout_* attributes on the root are not turned into LayoutParams,
        // so the container the caller later adds the view to decides them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpDeleteAcoountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pop_up_delete_acoount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpDeleteAcoountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
          id = R.id.deleteAccountChoice;
          TextView deleteAccountChoice = ViewBindings.findChildViewById(rootView, id);
          if (deleteAccountChoice == null) {
            break missingId;
          }

          id = R.id.deleteAccountTitle;
          TextView deleteAccountTitle = ViewBindings.findChildViewById(rootView, id);
          if (deleteAccountTitle == null) {
            break missingId;
          }

          // This line sits between lookups but performs none, so id still names deleteAccountTitle
          // here. A failing cast throws ClassCastException, not the missing-view exception.
          ConstraintLayout layoutChoiceDeleteAccount = (ConstraintLayout) rootView;

          id = R.id.noDeleteAccount;
          TextView noDeleteAccount = ViewBindings.findChildViewById(rootView, id);
          if (noDeleteAccount == null) {
            break missingId;
          }

          id = R.id.yesDeleteAccount;
          TextView yesDeleteAccount = ViewBindings.findChildViewById(rootView, id);
          if (yesDeleteAccount == null) {
            break missingId;
          }

          return new PopUpDeleteAcoountBinding((ConstraintLayout) rootView, deleteAccountChoice,
              deleteAccountTitle, layoutChoiceDeleteAccount, noDeleteAccount, yesDeleteAccount);
        }
        // If yesDeleteAccount is absent, for example, all three earlier lookups pass and this line
        // turns R.id.yesDeleteAccount into its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
