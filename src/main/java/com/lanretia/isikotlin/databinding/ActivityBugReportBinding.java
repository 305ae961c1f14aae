/*
 * Binds the activity_bug_report layout. The layout holds a back button, a report title and
 * description, and five sections named Corset, Fisio, News, Secretary and Tools; each section is
 * made of a CardView, a LinearLayout, a title TextView and a go ImageButton. inflate creates the
 * tree from the layout resource, and bind resolves all twenty-three ids one at a time in
 * alphabetical order of field name, stopping at the first that is absent. A successful bind yields
 * an instance whose fields are all non-null. A failed bind throws NullPointerException naming the
 * view.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityBugReportBinding implements ViewBinding {
    /**
     * Private root, reachable through getRoot typed as ConstraintLayout, so callers get
     * ConstraintLayout's methods without a cast.
     */
    private final ConstraintLayout rootView;

    /**
     * Every public field is final and assigned once in the constructor, so no field can point to
     * another view after binding.
     */
    public final ImageButton backBug;
    /**
     * The four views of a section share a name stem, e.g. bugToolsCard, bugToolsLayout,
     * bugToolsTitle and goBugTools.
     */
    public final CardView bugCorsetCard;
    public final LinearLayout bugCorsetLayout;
    public final TextView bugCorsetTitle;
    public final CardView bugFisioCard;
    public final LinearLayout bugFisioLayout;
    public final TextView bugFisioTitle;
    public final CardView bugNewsCard;
    public final LinearLayout bugNewsLayout;
    public final TextView bugNewsTitle;
    public final TextView bugReportDescription;
    public final TextView bugReportTitle;
    public final CardView bugSecretaryCard;
    public final LinearLayout bugSecretaryLayout;
    public final TextView bugSecretaryTitle;
    public final CardView bugToolsCard;
    public final LinearLayout bugToolsLayout;
    public final TextView bugToolsTitle;
    public final ImageButton goBugCorset;
    public final ImageButton goBugFisio;
    public final ImageButton goBugNews;
    public final ImageButton goBugSecretary;
    public final ImageButton goBugTools;

    /**
     * Parameters are positional and several share a type: seven TextViews, six ImageButtons, five
     * CardViews and five LinearLayouts. The call in bind must therefore list them in exactly this
     * order, since a swap of two same-typed arguments would compile and bind the wrong view to a
     * field.
     */
    private ActivityBugReportBinding(
        ConstraintLayout rootView,
        ImageButton backBug,
        CardView bugCorsetCard,
        LinearLayout bugCorsetLayout,
        TextView bugCorsetTitle,
        CardView bugFisioCard,
        LinearLayout bugFisioLayout,
        TextView bugFisioTitle,
        CardView bugNewsCard,
        LinearLayout bugNewsLayout,
        TextView bugNewsTitle,
        TextView bugReportDescription,
        TextView bugReportTitle,
        CardView bugSecretaryCard,
        LinearLayout bugSecretaryLayout,
        TextView bugSecretaryTitle,
        CardView bugToolsCard,
        LinearLayout bugToolsLayout,
        TextView bugToolsTitle,
        ImageButton goBugCorset,
        ImageButton goBugFisio,
        ImageButton goBugNews,
        ImageButton goBugSecretary,
        ImageButton goBugTools
    ) {
        this.rootView = rootView;
        this.backBug = backBug;
        this.bugCorsetCard = bugCorsetCard;
        this.bugCorsetLayout = bugCorsetLayout;
        this.bugCorsetTitle = bugCorsetTitle;
        this.bugFisioCard = bugFisioCard;
        this.bugFisioLayout = bugFisioLayout;
        this.bugFisioTitle = bugFisioTitle;
        this.bugNewsCard = bugNewsCard;
        this.bugNewsLayout = bugNewsLayout;
        this.bugNewsTitle = bugNewsTitle;
        this.bugReportDescription = bugReportDescription;
        this.bugReportTitle = bugReportTitle;
        this.bugSecretaryCard = bugSecretaryCard;
        this.bugSecretaryLayout = bugSecretaryLayout;
        this.bugSecretaryTitle = bugSecretaryTitle;
        this.bugToolsCard = bugToolsCard;
        this.bugToolsLayout = bugToolsLayout;
        this.bugToolsTitle = bugToolsTitle;
        this.goBugCorset = goBugCorset;
        this.goBugFisio = goBugFisio;
        this.goBugNews = goBugNews;
        this.goBugSecretary = goBugSecretary;
        this.goBugTools = goBugTools;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityBugReportBinding inflate(LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root is created detached and without a
        // parent's layout params.
        return inflate(inflater, null, false);
    }

    public static ActivityBugReportBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is never asked to attach. parent only provides layout params, and the
        // branch below does the attaching.
        View root = inflater.inflate(R.layout.activity_bug_report, parent, false);
        // Passing true with a null parent throws NullPointerException from addView before any
        // lookup runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBugReportBinding bind(View rootView) {
        // The label and this variable share the name missingId, which Java allows because labels
        // live in their own namespace. Each step writes the id first, so a break leaves the
        // failing id behind.
        int missingId;

        // Leaves the block with the id of the first view that is not found.
        missingId: {
            missingId = R.id.backBug;
            // findChildViewById returns null when no matching view exists, which triggers the
            // break. Because its return type is generic, a match of the wrong class throws
            // ClassCastException at this assignment instead.
            ImageButton backBug = ViewBindings.findChildViewById(rootView, missingId);
            if (backBug == null) {
                break missingId;
            }

            missingId = R.id.bugCorsetCard;
            CardView bugCorsetCard = ViewBindings.findChildViewById(rootView, missingId);
            if (bugCorsetCard == null) {
                break missingId;
            }

            missingId = R.id.bugCorsetLayout;
            LinearLayout bugCorsetLayout = ViewBindings.findChildViewById(rootView, missingId);
            if (bugCorsetLayout == null) {
                break missingId;
            }

            missingId = R.id.bugCorsetTitle;
            TextView bugCorsetTitle = ViewBindings.findChildViewById(rootView, missingId);
            if (bugCorsetTitle == null) {
                break missingId;
            }

            missingId = R.id.bugFisioCard;
            CardView bugFisioCard = ViewBindings.findChildViewById(rootView, missingId);
            if (bugFisioCard == null) {
                break missingId;
            }

            missingId = R.id.bugFisioLayout;
            LinearLayout bugFisioLayout = ViewBindings.findChildViewById(rootView, missingId);
            if (bugFisioLayout == null) {
                break missingId;
            }

            missingId = R.id.bugFisioTitle;
            TextView bugFisioTitle = ViewBindings.findChildViewById(rootView, missingId);
            if (bugFisioTitle == null) {
                break missingId;
            }

            missingId = R.id.bugNewsCard;
            CardView bugNewsCard = ViewBindings.findChildViewById(rootView, missingId);
            if (bugNewsCard == null) {
                break missingId;
            }

            missingId = R.id.bugNewsLayout;
            LinearLayout bugNewsLayout = ViewBindings.findChildViewById(rootView, missingId);
            if (bugNewsLayout == null) {
                break missingId;
            }

            missingId = R.id.bugNewsTitle;
            TextView bugNewsTitle = ViewBindings.findChildViewById(rootView, missingId);
            if (bugNewsTitle == null) {
                break missingId;
            }

            // bugReportDescription and bugReportTitle are checked between the News and Secretary
            // groups only because the checks follow field order. Reordering the checks changes
            // which id is reported when several views are missing.
            missingId = R.id.bugReportDescription;
            TextView bugReportDescription = ViewBindings.findChildViewById(rootView, missingId);
            if (bugReportDescription == null) {
                break missingId;
            }

            missingId = R.id.bugReportTitle;
            TextView bugReportTitle = ViewBindings.findChildViewById(rootView, missingId);
            if (bugReportTitle == null) {
                break missingId;
            }

            missingId = R.id.bugSecretaryCard;
            CardView bugSecretaryCard = ViewBindings.findChildViewById(rootView, missingId);
            if (bugSecretaryCard == null) {
                break missingId;
            }

            missingId = R.id.bugSecretaryLayout;
            LinearLayout bugSecretaryLayout = ViewBindings.findChildViewById(rootView, missingId);
            if (bugSecretaryLayout == null) {
                break missingId;
            }

            missingId = R.id.bugSecretaryTitle;
            TextView bugSecretaryTitle = ViewBindings.findChildViewById(rootView, missingId);
            if (bugSecretaryTitle == null) {
                break missingId;
            }

            missingId = R.id.bugToolsCard;
            CardView bugToolsCard = ViewBindings.findChildViewById(rootView, missingId);
            if (bugToolsCard == null) {
                break missingId;
            }

            missingId = R.id.bugToolsLayout;
            LinearLayout bugToolsLayout = ViewBindings.findChildViewById(rootView, missingId);
            if (bugToolsLayout == null) {
                break missingId;
            }

            missingId = R.id.bugToolsTitle;
            TextView bugToolsTitle = ViewBindings.findChildViewById(rootView, missingId);
            if (bugToolsTitle == null) {
                break missingId;
            }

            // The five go buttons are checked from here on. Reaching this point means backBug,
            // both report texts and all fifteen section cards, layouts and titles were found.
            missingId = R.id.goBugCorset;
            ImageButton goBugCorset = ViewBindings.findChildViewById(rootView, missingId);
            if (goBugCorset == null) {
                break missingId;
            }

            missingId = R.id.goBugFisio;
            ImageButton goBugFisio = ViewBindings.findChildViewById(rootView, missingId);
            if (goBugFisio == null) {
                break missingId;
            }

            missingId = R.id.goBugNews;
            ImageButton goBugNews = ViewBindings.findChildViewById(rootView, missingId);
            if (goBugNews == null) {
                break missingId;
            }

            missingId = R.id.goBugSecretary;
            ImageButton goBugSecretary = ViewBindings.findChildViewById(rootView, missingId);
            if (goBugSecretary == null) {
                break missingId;
            }

            missingId = R.id.goBugTools;
            ImageButton goBugTools = ViewBindings.findChildViewById(rootView, missingId);
            if (goBugTools == null) {
                break missingId;
            }

            // All twenty-three lookups succeeded. The arguments follow the constructor's parameter
            // order, and the cast requires the layout's root to be a ConstraintLayout.
            return new ActivityBugReportBinding(
                (ConstraintLayout) rootView,
                backBug,
                bugCorsetCard,
                bugCorsetLayout,
                bugCorsetTitle,
                bugFisioCard,
                bugFisioLayout,
                bugFisioTitle,
                bugNewsCard,
                bugNewsLayout,
                bugNewsTitle,
                bugReportDescription,
                bugReportTitle,
                bugSecretaryCard,
                bugSecretaryLayout,
                bugSecretaryTitle,
                bugToolsCard,
                bugToolsLayout,
                bugToolsTitle,
                goBugCorset,
                goBugFisio,
                goBugNews,
                goBugSecretary,
                goBugTools
            );
        }

        // Example: if bugNewsLayout and goBugTools are both absent, the first eight checks pass
        // and the ninth breaks with missingId equal to R.id.bugNewsLayout. goBugTools is never
        // examined, so only bugNewsLayout appears in the message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The text is the fixed prefix joined to the resource name as getResourceName returns it,
        // in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
