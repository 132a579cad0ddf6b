/*
 * Displays a static screen from a layout whose back button pops this destination off the
 * navigation stack, and reports the screen name to Firebase Analytics on every resume. The
 * fragment keeps no state of its own.
 */
package com.dallalin.secvpn.ui.fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Intrinsics;

public final class AdvertisingConcernFragment extends androidx.fragment.app.Fragment {
    @Override // androidx.fragment.app.Fragment
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        android.view.View inflate = layoutInflater.inflate(2131558484, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        // Back button returns to the previous screen
        ((android.widget.ImageView) inflate.findViewById(2131362746)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(android.view.View view) {
                // findNavController throws if this fragment is not hosted in a navigation host;
                // navigateUp then moves to the parent destination as the graph defines it.
                androidx.navigation.fragment.FragmentKt.findNavController(AdvertisingConcernFragment.this).navigateUp();
            }
        });
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        androidx.fragment.app.FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        // Reporting sits in onResume, so it runs again each time the user comes back to this
        // screen; a null shared instance skips it.
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "AdvertisingConcernFragment", null);
        }
    }
}
