/*
 * Shows an offline notice and watches the online flag of a HomeActivityViewModel shared with the
 * hosting activity. The view model comes lazily from the activity's ViewModelStore, so this
 * fragment and the activity see the same LiveData. Changes are handed to a SharedFragmentObserver
 * built with this fragment and 1. If the fragment pauses while the flag is still false, the whole
 * activity is finished. On each resume the screen name goes to Firebase Analytics.
 */
package com.dallalin.secvpn.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkOfflineFragment extends Fragment {
    /**
     * The view model is scoped to requireActivity(), so the first getValue() must run while the
     * fragment is attached. onViewCreated and onPause both run in that state.
     */
    public final Lazy<HomeActivityViewModel> homeActivityViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeActivityViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(2131558495, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        // Only an explicit FALSE finishes the activity. A null (unset) or true flag leaves it
        // running.
        if (Intrinsics.areEqual(this.homeActivityViewModel.getValue().isOnline.getValue(), Boolean.FALSE)) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "NetworkOfflineFragment", null);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The observer is bound to the view lifecycle owner, so it is removed when the view is
        // destroyed. Re-creating the view therefore does not stack observers.
        this.homeActivityViewModel.getValue().isOnline.observe(getViewLifecycleOwner(), new SharedFragmentObserver(this, 1));
    }
}
