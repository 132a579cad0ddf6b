/*
 * Shows a full-screen, non-cancelable prompt that offers to open the store to rate the app, or to
 * skip. Unlike RateDialog, it wires both click handlers in onCreateView and starts with the usage
 * text hidden. onResume then reads the "from" and "max_recv_speed" arguments, records the screen
 * name, shows or hides the usage text and logs "rate_dialog_show". The rate button stores
 * "is_rated" in shared preferences, logs, calls navigateToMarket, returns true under "rated" to
 * the previous back stack entry and navigates up. Skip logs and returns false the same way.
 * dlgType 1 marks its analytics events.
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.FragmentKt;

import com.talrenia.vpnlib.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.dallalin.secvpn.utils.PreferencesKt;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Intrinsics;

public final class RateInPlayStoreDialogFragment extends DialogFragment {

    /**
     * Put in the "type" parameter of each event, so analytics can tell this dialog (1) from
     * RateDialog (2).
     */
    public final int dlgType;


    /**
     * btn_go and tv_skip are both bound and given their handlers in onCreateView; a TextView
     * serves as the skip control.
     */
    public MaterialButton btn_go;
    public TextView tv_skip;

    /**
     * Starts INVISIBLE after inflation. onResume makes it visible with the speed text only when
     * fromAction is non-empty.
     */
    public TextView tv_usage;
    /**
     * Origin from the "from" argument, or "" when it is missing; it is included in every event
     * this dialog logs.
     */
    public String fromAction;
    /**
     * 200000 stays only when there are no arguments at all; getLong gives 0 when a Bundle lacks
     * the key.
     */
    public long maxRecvSpeed;

    public RateInPlayStoreDialogFragment() {
        super();
        this.fromAction = "";
        this.maxRecvSpeed = 200000L;
        this.dlgType = 1;
    }

    /**
     * Assigns the window animation style on the live attributes before onStart shows the dialog.
     * It does nothing when there is no dialog or no window.
     */
    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Back presses and outside taps cannot dismiss the dialog, so every exit goes through
        // btn_go or tv_skip.
        // DialogFragment applies its own flag to the dialog after this, so both are cleared.
        setCancelable(false);
        onCreateDialog.setCancelable(false);
        onCreateDialog.setCanceledOnTouchOutside(false);
        final Window window = onCreateDialog.getWindow();
        if (window != null) {
            // This has to be requested before the dialog receives its content.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    /**
     * Inflates the layout unattached, binds the three views and attaches the handlers right away;
     * the handlers need only the inflated views, which exist once inflate returns. A missing view
     * id fails at its checked lookup.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View inflate = layoutInflater.inflate(2131558499, viewGroup, false);
        final View viewById = inflate.findViewById(2131363275);
        Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.tv_usage)");
        this.tv_usage = (TextView)viewById;
        final View viewById2 = inflate.findViewById(2131362053);
        Intrinsics.checkNotNullExpressionValue(viewById2, "view.findViewById(R.id.btn_go)");
        this.btn_go = (MaterialButton)viewById2;
        final View viewById3 = inflate.findViewById(2131363268);
        Intrinsics.checkNotNullExpressionValue(viewById3, "view.findViewById(R.id.tv_skip)");
        this.tv_skip = (TextView)viewById3;
        final MaterialButton btn_go = this.btn_go;
        if (btn_go == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn_go");
            throw null;
        }
        btn_go.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                final RateInPlayStoreDialogFragment fragment = RateInPlayStoreDialogFragment.this;
                // The preference is written with apply, so it is visible in memory at once and
                // saved in the background. The write is skipped when getSharedPreferences returns
                // null.
                final SharedPreferences sharedPreferences = PreferencesKt.getSharedPreferences();
                if (sharedPreferences != null) {
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    Intrinsics.checkNotNullExpressionValue(edit, "editor");
                    edit.putBoolean("is_rated", true);
                    edit.apply();
                }
                final String fromAction = fragment.fromAction;
                Intrinsics.checkNotNullParameter(fromAction, "from");
                final Bundle bundle = new Bundle();
                bundle.putString("from", fromAction);
                bundle.putInt("type", fragment.dlgType);
                // The event is logged before navigateToMarket, so it is recorded even if that call
                // fails with an exception.
                final FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("rate_dialog_click_to_rate", bundle);
                }
                com.dallalin.secvpn.utils.Utils.navigateToMarket(fragment.requireContext());
                // Hand the result back to the screen that opened this dialog
                final NavBackStackEntry previousBackStackEntry = FragmentKt.findNavController(fragment).getPreviousBackStackEntry();
                // Without a previous back stack entry no "rated" result is stored, yet navigateUp
                // is still called.
                if (previousBackStackEntry != null) {
                    final SavedStateHandle savedStateHandle = previousBackStackEntry.getSavedStateHandle();
                    if (savedStateHandle != null) {
                        savedStateHandle.set("rated", true);
                    }
                }
                FragmentKt.findNavController(fragment).navigateUp();
            }
        });
        final TextView tv_skip = this.tv_skip;
        if (tv_skip != null) {
            // Skip never touches is_rated. It logs rate_dialog_click_to_skip with the same
            // parameters and returns false under "rated".
            tv_skip.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    final RateInPlayStoreDialogFragment fragment = RateInPlayStoreDialogFragment.this;
                    final String fromAction = fragment.fromAction;
                    Intrinsics.checkNotNullParameter(fromAction, "from");
                    final Bundle bundle = new Bundle();
                    bundle.putString("from", fromAction);
                    bundle.putInt("type", fragment.dlgType);
                    final FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("rate_dialog_click_to_skip", bundle);
                    }
                    final NavBackStackEntry previousBackStackEntry = FragmentKt.findNavController(fragment).getPreviousBackStackEntry();
                    if (previousBackStackEntry != null) {
                        final SavedStateHandle savedStateHandle = previousBackStackEntry.getSavedStateHandle();
                        if (savedStateHandle != null) {
                            savedStateHandle.set("rated", false);
                        }
                    }
                    FragmentKt.findNavController(fragment).navigateUp();
                }
            });
            final TextView tv_usage = this.tv_usage;
            if (tv_usage != null) {
                // Hidden until onResume decides. INVISIBLE keeps its space, so the layout does not
                // move when the text appears.
                tv_usage.setVisibility(View.INVISIBLE);
                return inflate;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tv_usage");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tv_skip");
        throw null;
    }

    /**
     * Runs on every resume: records the screen name, rereads the arguments, updates the usage text
     * and logs "rate_dialog_show", so each resume logs another show event.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // requireActivity throws when the fragment is detached; setCurrentScreen is skipped when
        // there is no analytics instance.
        final FragmentActivity requireActivity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        final FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "RateInPlayStoreDialogFragment", null);
        }
        final Bundle arguments = this.getArguments();
        String arguments2 = null;
        if (arguments != null) {
            arguments2 = arguments.getString("from");
        }
        // A null from a missing key or a missing Bundle becomes "".
        final String fromAction = (arguments2 == null) ? "" : arguments2;
        this.fromAction = fromAction;
        final Bundle arguments3 = this.getArguments();
        // Examples: no Bundle gives 200000, max_recv_speed=750000 gives 750000, and a Bundle
        // without the key gives 0.
        long maxRecvSpeed = 200000L;
        if (arguments3 != null) {
            maxRecvSpeed = arguments3.getLong("max_recv_speed");
        }
        this.maxRecvSpeed = maxRecvSpeed;
        // The usage hint is only shown when the dialog was opened from a known action
        if (this.fromAction.length() > 0) {
            final TextView tv_usage = this.tv_usage;
            if (tv_usage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_usage");
                throw null;
            }
            tv_usage.setVisibility(View.VISIBLE);

            // The label comes from a string resource. The text is that label, then " > ", the
            // formatted maxRecvSpeed and "/s".
            final String string2 = this.requireContext().getString(2132017563);
            final String string3 = string2 + " > " + Utils.humanReadableByteCountSI(this.maxRecvSpeed) + "/s";
            final TextView tv_usage2 = this.tv_usage;
            if (tv_usage2 != null) {
                tv_usage2.setText(string3);
                // In both branches the show event is logged after the text is updated, so if
                // tv_usage were unbound the method would throw before logging.
                final String fromAction2 = this.fromAction;
                Intrinsics.checkNotNullParameter(fromAction2, "from");
                final Bundle bundle2 = new Bundle();
                bundle2.putString("from", fromAction2);
                bundle2.putInt("type", this.dlgType);
                final FirebaseAnalytics firebaseAnalytics2 = Global.firebaseAnalytics;
                if (firebaseAnalytics2 != null) {
                    firebaseAnalytics2.logEvent("rate_dialog_show", bundle2);
                    return;
                }
                return;
            }
        }
        else {
            // An empty origin keeps the text INVISIBLE and leaves its content unchanged.
            final TextView tv_usage3 = this.tv_usage;
            if (tv_usage3 != null) {
                tv_usage3.setVisibility(View.INVISIBLE);
                final String fromAction2 = this.fromAction;
                Intrinsics.checkNotNullParameter(fromAction2, "from");
                final Bundle bundle2 = new Bundle();
                bundle2.putString("from", fromAction2);
                bundle2.putInt("type", this.dlgType);
                final FirebaseAnalytics firebaseAnalytics2 = Global.firebaseAnalytics;
                if (firebaseAnalytics2 != null) {
                    firebaseAnalytics2.logEvent("rate_dialog_show", bundle2);
                    return;
                }
                return;
            }
        }
        // Reached only when tv_usage is null in the non-empty branch.
        Intrinsics.throwUninitializedPropertyAccessException("tv_usage");
        throw null;
    }

    /**
     * Runs after super.onStart() shows the dialog. It stretches the window to the full screen and
     * gives it a transparent background, so only the layout's own drawing is visible.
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
}
