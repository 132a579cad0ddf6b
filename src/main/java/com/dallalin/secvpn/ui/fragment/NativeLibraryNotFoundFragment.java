/*
 * Shows a fixed screen whose image view works as a back button, popping the navigation back stack
 * one level through this fragment's NavController. On each resume it reports its screen name to
 * Firebase Analytics through the shared instance held in Global.
 */
package com.dallalin.secvpn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Intrinsics;

public final class NativeLibraryNotFoundFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The view is not attached to the container (false) because the fragment manager adds the
        // returned view itself.
        View inflate = layoutInflater.inflate(2131558494, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        ((ImageView) inflate.findViewById(2131362746)).setOnClickListener(view -> androidx.navigation.fragment.FragmentKt.findNavController(this).navigateUp());
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        // The shared analytics instance can be null; when it is, the screen report is skipped.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "NativeLibraryNotFoundFragment", null);
        }
    }
}
