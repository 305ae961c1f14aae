/*
 * Wraps the pop_up_notification_handler layout, made of a ConstraintLayout root that contains a
 * WebView. inflate creates the tree and bind finds the WebView by id. notificationHandlerLayout is
 * simply the root seen through its own field. Callers load content into webViewNotification and
 * add getRoot to the screen. Binding throws a NullPointerException naming the id when the WebView
 * is missing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNotificationHandlerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind assigns the root to both.
     */
    @NonNull
    public final ConstraintLayout notificationHandlerLayout;

    @NonNull
    public final WebView webViewNotification;

    private PopUpNotificationHandlerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout notificationHandlerLayout,
            @NonNull WebView webViewNotification) {
        this.rootView = rootView;
        this.notificationHandlerLayout = notificationHandlerLayout;
        this.webViewNotification = webViewNotification;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpNotificationHandlerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpNotificationHandlerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params but never attached here. If attachToParent is
        // true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.pop_up_notification_handler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpNotificationHandlerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any id is assigned. This compiles because the only break
            // follows the id assignment, so id is always set when the throw is reached.
            ConstraintLayout notificationHandlerLayout = (ConstraintLayout) rootView;

            id = R.id.webViewNotification;
            // The only child lookup in this binding. A view with this id that is not a WebView
            // fails the cast with a ClassCastException.
            WebView webViewNotification = ViewBindings.findChildViewById(rootView, id);
            if (webViewNotification == null) {
                break missingId;
            }

            return new PopUpNotificationHandlerBinding((ConstraintLayout) rootView, notificationHandlerLayout, webViewNotification);
        }
        // Reached only when the WebView lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
