/*
 * Shows a fixed page by loading the bundled PrivacyPolicy.html asset into a WebView when the view
 * is created. On each resume it reports its screen name to Firebase Analytics if the shared
 * instance in Global exists.
 */
package com.dallalin.secvpn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(2131558497, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        ((WebView) inflate.findViewById(2131363323)).loadUrl("file:///android_asset/PrivacyPolicy.html");
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        // The report is skipped while the shared analytics instance is null.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "PolicyFragment", null);
        }
    }
}
