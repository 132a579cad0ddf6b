/*
 * Shows a static about screen with a fixed version string set into a text view, and reports the
 * screen to Firebase Analytics each time it resumes.
 */
package com.dallalin.secvpn.ui.fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Intrinsics;

public final class AboutFragment extends androidx.fragment.app.Fragment {
    @Override // androidx.fragment.app.Fragment
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        android.view.View inflate = layoutInflater.inflate(2131558483, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        ((android.widget.TextView) inflate.findViewById(2131363300)).setText("Ver 6.0.077-RELEASE");
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        androidx.fragment.app.FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        // The shared analytics instance can be null; reporting is then skipped instead of failing.
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "AboutFragment", null);
        }
    }
}
