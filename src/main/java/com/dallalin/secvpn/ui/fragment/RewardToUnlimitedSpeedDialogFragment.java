/*
 * Shows a full-screen, non-cancelable offer of unlimited speed in return for watching a
 * full-screen ad. The yes button passes the "reward_unlimited_speed" scene, the activity and a
 * callback that navigates up to Global.showFullAdInScene; the cancel text navigates up directly.
 * Unlike the rate dialogs, it reads no arguments, writes no preference and returns no back stack
 * result. onResume only records the screen name for analytics.
 */
package com.dallalin.secvpn.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Intrinsics;

public final class RewardToUnlimitedSpeedDialogFragment extends DialogFragment
{
    /**
     * Both are bound in onCreateView. The yes button is kept only as a local variable, because
     * nothing else reads it.
     */
    public TextView tv_cancel;
    public TextView tv_description;

    /**
     * Edits the window's live attributes to set the animation style before onStart shows the
     * dialog. It is skipped when there is no dialog or no window.
     */
    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        WindowManager.LayoutParams attributes = null;
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                attributes = window.getAttributes();
            }
        }
        if (attributes != null) {
            attributes.windowAnimations = 2132083008;
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        final Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        // With these set, only the views' click handlers can close the dialog.
        // DialogFragment applies its own flag to the dialog after this, so both are cleared.
        setCancelable(false);
        onCreateDialog.setCancelable(false);
        onCreateDialog.setCanceledOnTouchOutside(false);
        final Window window = onCreateDialog.getWindow();
        if (window != null) {
            // This must be requested before the dialog receives its content.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    /**
     * Inflates the layout unattached, wires yes and cancel, and fills the description from a
     * string resource before returning the view. A missing view id fails at its checked lookup.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View inflate = layoutInflater.inflate(2131558502, viewGroup, false);
        final View viewById = inflate.findViewById(2131362060);
        Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.btn_yes)");
        final MaterialButton materialButton = (MaterialButton)viewById;
        // Yes plays the offer's full-screen ad, and the dialog closes once it is over.
        materialButton.setOnClickListener(view -> Global.showFullAdInScene("reward_unlimited_speed", requireActivity(), () -> {
            androidx.navigation.fragment.FragmentKt.findNavController(this).navigateUp();
            return kotlin.Unit.INSTANCE;
        }));
        final View viewById2 = inflate.findViewById(2131363256);
        Intrinsics.checkNotNullExpressionValue(viewById2, "view.findViewById(R.id.tv_cancel)");
        this.tv_cancel = (TextView)viewById2;
        final View viewById3 = inflate.findViewById(2131363257);
        Intrinsics.checkNotNullExpressionValue(viewById3, "view.findViewById(R.id.tv_description)");
        this.tv_description = (TextView)viewById3;
        final TextView tv_cancel = this.tv_cancel;
        if (tv_cancel != null) {
            // Cancel closes the dialog without showing the ad and without sending any result back.
            tv_cancel.setOnClickListener(view -> androidx.navigation.fragment.FragmentKt.findNavController(this).navigateUp());
            final TextView tv_description = this.tv_description;
            if (tv_description != null) {
                // The description is set once when the view is created, not on each resume.
                tv_description.setText(this.requireContext().getString(2132017732));
                return inflate;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tv_description");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tv_cancel");
        throw null;
    }

    /**
     * Only records the screen name. requireActivity throws if the fragment is detached, and
     * nothing is recorded when the analytics instance is unset.
     */
    @Override
    public final void onResume() {
        super.onResume();
        final FragmentActivity requireActivity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        final FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "RewardToUnlimitedSpeedDialogFragment", null);
        }
    }

    /**
     * After super.onStart() shows the dialog, stretches its window to the full screen and clears
     * the background, so only the inflated layout is visible.
     */
    @Override
    public final void onStart() {
        super.onStart();
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
        final Dialog dialog2 = this.getDialog();
        if (dialog2 != null) {
            final Window window2 = dialog2.getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Adds no behavior beyond the superclass.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }
}
