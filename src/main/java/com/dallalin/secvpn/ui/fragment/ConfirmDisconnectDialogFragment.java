/*
 * Full-screen confirmation dialog that asks whether to disconnect and hands the answer back to the
 * screen that opened it. onCreateDialog makes it non-cancelable and onActivityCreated sets its
 * window animation. onCreateView binds the views and wires the two buttons, and onStart stretches
 * the window and clears its background. Each button writes a do_disconnect boolean into the
 * previous back stack entry's SavedStateHandle and then navigates up, so the opening screen has to
 * read that key from its own saved state to act on the choice.
 */
package com.dallalin.secvpn.ui.fragment;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.FragmentKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDisconnectDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Bound in onCreateView; onResume and onStop throw if it is still null, so both rely on the
     * view having been created.
     */
    public com.talrenia.adslib.widget.EmbeddedAdView embedded_ad_view;
    /**
     * Both button fields are bound in onCreateView before their click listeners are attached.
     */
    public android.widget.TextView tv_cancel;
    public android.widget.TextView tv_yes;

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onActivityCreated(android.os.Bundle bundle) {
        android.view.Window window;
        super.onActivityCreated(bundle);
        android.view.WindowManager.LayoutParams layoutParams = null;
        android.app.Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            // windowAnimations takes a style resource id that supplies the enter and exit
            // animations of this window.
            layoutParams.windowAnimations = 2132083008;
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public android.app.Dialog onCreateDialog(android.os.Bundle bundle) {
        android.app.Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        // Back presses and outside taps never dismiss the dialog. The only ways out are the cancel
        // and yes buttons.
        // DialogFragment applies its own flag to the dialog after this, so both are cleared.
        setCancelable(false);
        onCreateDialog.setCancelable(false);
        onCreateDialog.setCanceledOnTouchOutside(false);
        android.view.Window window = onCreateDialog.getWindow();
        if (window != null) {
            // Window features must be requested before content is set, which is why this
            // happens at creation and not in onStart.
            window.requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    @Override // androidx.fragment.app.Fragment
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        android.view.View inflate = layoutInflater.inflate(2131558485, viewGroup, false);
        // Each lookup is null-checked at once, so a layout missing one of these ids fails here
        // with a named NullPointerException instead of later.
        android.view.View findViewById = inflate.findViewById(2131362213);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.embedded_ad_view)");
        embedded_ad_view = (com.talrenia.adslib.widget.EmbeddedAdView) findViewById;
        android.view.View findViewById2 = inflate.findViewById(2131363256);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_cancel)");
        tv_cancel = (android.widget.TextView) findViewById2;
        android.view.View findViewById3 = inflate.findViewById(2131363280);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_yes)");
        tv_yes = (android.widget.TextView) findViewById3;
        // The fields were just assigned non-null views, so the throwing branches at the end of the
        // method are not reached in normal flow.
        android.widget.TextView textView = tv_cancel;
        if (textView != null) {
            textView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(android.view.View view) {
                    // Report the cancelled disconnect back to the previous screen
                    androidx.navigation.NavController findNavController = FragmentKt.findNavController(ConfirmDisconnectDialogFragment.this);
                    // false tells the opening screen that the user declined to disconnect.
                    final boolean doDisconnect = false;
                    // With no previous entry, for example when this is the start destination,
                    // nothing is written and the dialog only navigates up.
                    NavBackStackEntry previousBackStackEntry = findNavController.getPreviousBackStackEntry();
                    if (previousBackStackEntry != null) {
                        SavedStateHandle savedStateHandle = previousBackStackEntry.getSavedStateHandle();
                        if (savedStateHandle != null) {
                            savedStateHandle.set("do_disconnect", Boolean.valueOf(doDisconnect));
                        }
                    }
                    // The value is written before navigating up, so it is already in the previous
                    // entry's saved state when that entry becomes current again.
                    findNavController.navigateUp();
                }
            });
            android.widget.TextView textView2 = tv_yes;
            if (textView2 != null) {
                textView2.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(android.view.View view) {
                        // Report the confirmed disconnect back to the previous screen
                        androidx.navigation.NavController findNavController = FragmentKt.findNavController(ConfirmDisconnectDialogFragment.this);
                        // Same path as the cancel button, but true signals that the user confirmed
                        // the disconnect.
                        final boolean doDisconnect = true;
                        NavBackStackEntry previousBackStackEntry = findNavController.getPreviousBackStackEntry();
                        if (previousBackStackEntry != null) {
                            SavedStateHandle savedStateHandle = previousBackStackEntry.getSavedStateHandle();
                            if (savedStateHandle != null) {
                                savedStateHandle.set("do_disconnect", Boolean.valueOf(doDisconnect));
                            }
                        }
                        findNavController.navigateUp();
                    }
                });

                return inflate;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tv_yes");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tv_cancel");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        androidx.fragment.app.FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "ConfirmDisconnectDialogFragment", null);
        }
        // Throws if onCreateView has not bound the ad view by the time the dialog resumes.
        if (embedded_ad_view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("embedded_ad_view");
            throw null;
        }
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();
        if (dialog != null) {
            android.view.Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT for both width and height, so the dialog fills the screen.
                window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
        // The dialog and its window are fetched again, and each may be null, in which case the
        // background step is skipped.
        android.app.Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            android.view.Window window2 = dialog2.getWindow();
            if (window2 != null) {
                // A transparent window background, so only the layout's own
                // drawing shows.
                window2.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onStop() {
        // The check runs before super.onStop, so an unbound ad view throws before DialogFragment
        // hides the dialog.
        if (embedded_ad_view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("embedded_ad_view");
            throw null;
        }
        super.onStop();
    }
}
