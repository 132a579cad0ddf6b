/*
 * Shows the per-country server list. onCreateView inflates country_server_list_fragment and stores
 * its RecyclerView and loading text, and onViewCreated subscribes to
 * vpnServerInfoByCountryLiveData on the activity-scoped HomeActivityViewModel. The observer is
 * given this fragment, so it can reach those stored views when data arrives. Listener gives row
 * adapters a handle back to the fragment for its view model, context and navigation. Each resume
 * reports the screen name to Firebase Analytics when Global holds an instance.
 */
package com.dallalin.secvpn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalin.secvpn.R;
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class VpnCountryListFragment extends Fragment {

    /**
     * Assigned in onCreateView; null before the first view exists.
     */
    public RecyclerView recyclerView;
    /**
     * Created once with the fragment and kept across view recreations, so adapters built from it
     * always reach this instance.
     */
    public final Listener listener;
    public TextView tv_list_loading;

    public VpnCountryListFragment() {
        this.listener = new Listener(this);
    }

    /**
     * Holds nothing but the fragment reference; VpnServerCountryRecyclerViewAdapter reads it
     * inside its row click handler.
     */
    public static final class Listener {
        public final VpnCountryListFragment fragment;

        public Listener(VpnCountryListFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Only inflates and caches views; the data subscription waits for onViewCreated, so both
     * fields are set before any observer callback.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.country_server_list_fragment, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");

        View findViewById = inflate.findViewById(R.id.list);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.list)");
        this.recyclerView = (RecyclerView) findViewById;

        View findViewById2 = inflate.findViewById(R.id.tv_list_loading);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.tv_list_loading)");
        this.tv_list_loading = (TextView) findViewById2;

        return inflate;
    }

    /**
     * Scoped to the activity's ViewModelStore, so within one activity it yields the same
     * HomeActivityViewModel as ServerListFragment.
     */
    public final Lazy<HomeActivityViewModel> mainViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeActivityViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());

    public void onResume() {
        super.onResume();
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(activity, "VpnCountryListFragment", null);
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Observing with the view lifecycle owner stops updates when the view is destroyed and
        // subscribes again for each new view, so callbacks never reach views from an earlier
        // inflation.
        mainViewModel.getValue().vpnServerInfoByCountryLiveData.observe(getViewLifecycleOwner(), new SharedFragmentObserver(this, 3));
    }

}
