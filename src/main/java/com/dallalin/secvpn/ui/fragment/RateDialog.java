/*
 * Shows a full-screen prompt that asks the user to rate the app and cannot be cancelled; it reads
 * an optional origin and a speed value from its arguments. The fragment lifecycle drives it in
 * order: onCreateDialog configures the dialog, onCreateView binds three views into fields,
 * onViewCreated wires the buttons, onStart sizes the window, and onResume reads the arguments,
 * logs a show event and fills the speed text. Both buttons log an analytics event tagged with the
 * origin and dlgType. When a previous back stack entry exists, they also store a boolean under
 * "rated" in its SavedStateHandle, and then they navigate up. Only the rate button sets the
 * "is_rated" preference and calls navigateToMarket.
 */
package com.dallalin.secvpn.ui.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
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
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.FragmentKt;

import com.talrenia.vpnlib.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.dallalin.secvpn.utils.PreferencesKt;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Intrinsics;

public final class RateDialog extends DialogFragment {
    /**
     * Sent as the "type" parameter of every analytics event from this dialog.
     * RateInPlayStoreDialogFragment sends 1, so events from the two dialogs can be told apart.
     */
    public final int dlgType;

    /**
     * Bound in onCreateView. The handlers and onResume throw UninitializedPropertyAccessException,
     * naming the field, if they read one of these views while it is still null.
     */
    public MaterialButton btn_rate_dialog_cancel;
    public MaterialButton btn_rate_dialog_go;
    public TextView tv_max_speed_text;

    /**
     * Origin passed under the "from" argument, or "" when it is absent. It is refreshed on every
     * onResume, copied into each analytics event, and decides whether the speed text is visible.
     */
    public String fromAction;
    /**
     * The 200000 default survives only when there is no arguments Bundle at all. A Bundle without
     * the "max_recv_speed" key yields 0 from getLong.
     */
    public long maxRecvSpeed;

    public RateDialog() {
        super();
        this.fromAction = "";
        this.maxRecvSpeed = 200000L;

        dlgType = 2;
    }

    /**
     * Sets the dialog window's animation style by editing its live attributes in place. This runs
     * before onStart shows the dialog, so the value is already set when the window appears. With
     * no dialog or no window, nothing changes.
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

    /**
     * Takes the dialog built by the superclass and configures it before any content is attached.
     * The view from onCreateView is later placed in the dialog returned here.
     */
    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        final Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        // Back presses and outside taps cannot dismiss the dialog, so every exit goes through a
        // button that writes "rated".
        // DialogFragment applies its own flag to the dialog after this, so both are cleared.
        setCancelable(false);
        onCreateDialog.setCancelable(false);
        onCreateDialog.setCanceledOnTouchOutside(false);
        final Window window = onCreateDialog.getWindow();
        if (window != null) {
            // requestFeature must run before the dialog gets its content, which
            // is why it is here and not in onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    /**
     * Inflates the layout without attaching it to the container, because the dialog hosts it, and
     * stores the speed text and both buttons in fields. Each lookup is checked, so a layout
     * lacking one of these ids fails here rather than at first use. This must finish before
     * onViewCreated and onResume, which read the fields.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View inflate = layoutInflater.inflate(2131558498, viewGroup, false);
        final View viewById = inflate.findViewById(2131363263);
        Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.tv_max_speed_text)");
        this.tv_max_speed_text = (TextView)viewById;
        final View viewById2 = inflate.findViewById(2131362057);
        Intrinsics.checkNotNullExpressionValue(viewById2, "view.findViewById(R.id.btn_rate_dialog_cancel)");
        this.btn_rate_dialog_cancel = (MaterialButton)viewById2;
        final View viewById3 = inflate.findViewById(2131362058);
        Intrinsics.checkNotNullExpressionValue(viewById3, "view.findViewById(R.id.btn_rate_dialog_go)");
        this.btn_rate_dialog_go = (MaterialButton)viewById3;
        return inflate;
    }

    /**
     * Rereads the arguments each time the fragment resumes, then logs "rate_dialog_show" and
     * updates the speed text. Because it runs on every resume, each resume of this dialog logs
     * another show event.
     */
    @Override
    public final void onResume() {
        super.onResume();
        final Bundle arguments = this.getArguments();
        String string;
        // A missing Bundle and a missing "from" key both end up as "", so fromAction is never
        // null.
        if (arguments != null) {
            string = arguments.getString("from");
        }
        else {
            string = null;
        }
        if (string == null) {
            string = "";
        }
        this.fromAction = string;
        final Bundle arguments2 = this.getArguments();
        // Examples: no Bundle keeps 200000, a Bundle with max_recv_speed=500000 gives 500000, and
        // a Bundle without the key gives 0.
        long maxRecvSpeed = 200000L;
        if (arguments2 != null) {
            maxRecvSpeed = arguments2.getLong("max_recv_speed");
        }
        this.maxRecvSpeed = maxRecvSpeed;
        // fromAction is assigned above before this point, so the event carries this resume's
        // origin.
        final String fromAction2 = this.fromAction;
        Intrinsics.checkNotNullParameter(fromAction2, "from");
        final Bundle bundle = new Bundle();
        bundle.putString("from", fromAction2);
        bundle.putInt("type", this.dlgType);
        // Logging is skipped silently while Global.firebaseAnalytics is unset.
        final FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("rate_dialog_show", bundle);
        }
        // The speed hint is only shown when the dialog was opened from a known action
        if (this.fromAction.length() > 0) {
            final TextView tv_max_speed_text = this.tv_max_speed_text;
            if (tv_max_speed_text == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_max_speed_text");
                throw null;
            }
            tv_max_speed_text.setVisibility(View.VISIBLE);
            // The text is "Max Speed > ", then the value formatted by humanReadableByteCountSI,
            // then "/s". A Bundle lacking max_recv_speed therefore shows the formatted value of 0.
            final String string2 = "Max Speed > " + Utils.humanReadableByteCountSI(this.maxRecvSpeed) + "/s";
            final TextView tv_max_speed_text2 = this.tv_max_speed_text;
            if (tv_max_speed_text2 != null) {
                tv_max_speed_text2.setText(string2);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tv_max_speed_text");
            throw null;
        }
        else {
            // With an empty origin the text is made INVISIBLE rather than GONE, so it still takes
            // its space and the layout does not shift.
            final TextView tv_max_speed_text3 = this.tv_max_speed_text;
            if (tv_max_speed_text3 != null) {
                tv_max_speed_text3.setVisibility(View.INVISIBLE);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tv_max_speed_text");
            throw null;
        }
    }

    /**
     * Runs after super.onStart(), which shows the dialog. It makes the window fill the screen with
     * a transparent background, so only the inflated layout's own drawing is visible instead of
     * the default dialog frame.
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
     * Attaches the two button handlers. The fields are already bound at this point because
     * onCreateView runs first.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        final MaterialButton btn_rate_dialog_go = this.btn_rate_dialog_go;
        if (btn_rate_dialog_go == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn_rate_dialog_go");
            throw null;
        }
        btn_rate_dialog_go.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                final RateDialog dialog = RateDialog.this;
                // The preference is written with apply, which updates the in-memory value at once
                // and saves to disk in the background. Nothing is written if getSharedPreferences
                // returns null, but the rest of the click still runs.
                final SharedPreferences sharedPreferences = PreferencesKt.getSharedPreferences();
                if (sharedPreferences != null) {
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    Intrinsics.checkNotNullExpressionValue(edit, "editor");
                    edit.putBoolean("is_rated", true);
                    edit.apply();
                }
                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                com.dallalin.secvpn.utils.Utils.navigateToMarket(dialog.requireContext());
                final String fromAction = dialog.fromAction;
                Intrinsics.checkNotNullParameter(fromAction, "from");
                final Bundle bundle = new Bundle();
                bundle.putString("from", fromAction);
                bundle.putInt("type", dialog.dlgType);
                final FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("rate_dialog_click_to_rate", bundle);
                }
                // Hand the result back to the screen that opened this dialog
                final NavBackStackEntry previousBackStackEntry = FragmentKt.findNavController(dialog).getPreviousBackStackEntry();
                // With no previous back stack entry, no result is stored, but navigateUp is still
                // called.
                if (previousBackStackEntry != null) {
                    final SavedStateHandle savedStateHandle = previousBackStackEntry.getSavedStateHandle();
                    if (savedStateHandle != null) {
                        savedStateHandle.set("rated", true);
                    }
                }
                // The result is set before navigateUp, so it is already in the handle when the
                // previous destination is back on top.
                FragmentKt.findNavController(dialog).navigateUp();
            }
        });
        // In this dialog only the rate button writes is_rated. Skip leaves the preference as it
        // was and reports false through "rated".
        final MaterialButton btn_rate_dialog_cancel = this.btn_rate_dialog_cancel;
        if (btn_rate_dialog_cancel != null) {
            btn_rate_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    final RateDialog dialog = RateDialog.this;
                    final String fromAction = dialog.fromAction;
                    Intrinsics.checkNotNullParameter(fromAction, "from");
                    final Bundle bundle = new Bundle();
                    bundle.putString("from", fromAction);
                    bundle.putInt("type", dialog.dlgType);
                    final FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("rate_dialog_click_to_skip", bundle);
                    }
                    final NavBackStackEntry previousBackStackEntry = FragmentKt.findNavController(dialog).getPreviousBackStackEntry();
                    if (previousBackStackEntry != null) {
                        final SavedStateHandle savedStateHandle = previousBackStackEntry.getSavedStateHandle();
                        if (savedStateHandle != null) {
                            savedStateHandle.set("rated", false);
                        }
                    }
                    FragmentKt.findNavController(dialog).navigateUp();
                }
            });
            return;
        }
        // Reached only if btn_rate_dialog_cancel was not bound; by then the rate handler is
        // already attached.
        Intrinsics.throwUninitializedPropertyAccessException("btn_rate_dialog_cancel");
        throw null;
    }
}
