/*
 * Shows the server list held by the activity-scoped HomeActivityViewModel in a RecyclerView and
 * connects to whichever server row is tapped. Because the view model is shared with the host
 * activity, list updates posted there reach this screen, and each update replaces the adapter.
 * Screen views are reported to Firebase Analytics on resume.
 */
package com.dallalin.secvpn.ui.fragment;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

public final class FreeVpnServerFragment extends androidx.fragment.app.Fragment {
    /**
     * Resolved on its first getValue from the activity's ViewModelStore, so reading it before the
     * fragment is attached makes requireActivity throw.
     */
    public final kotlin.Lazy<HomeActivityViewModel> mainViewModel;

    public FreeVpnServerFragment() {
        mainViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeActivityViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        android.view.View inflate = layoutInflater.inflate(2131558490, viewGroup, false);
        android.view.View findViewById = inflate.findViewById(2131362373);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.list)");
        androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) findViewById;
        // The list shows the servers the VPN library loaded, this fragment taking the row taps.
        mainViewModel.getValue().getVpnServerListLiveData().observe(getViewLifecycleOwner(), servers -> {
            if (servers != null) {
                // A new adapter is built for each update, with this fragment as the tap target; a
                // null list leaves the current adapter in place.
                recyclerView.setAdapter(new FreeVpnServerRecyclerViewAdapter(servers, this));
            }
        });
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        androidx.fragment.app.FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(requireActivity, "FreeVpnServerFragment", null);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
    }

    /** A tapped server row: connect to that server. */
    public void onListFragmentInteraction(com.talrenia.vpnlib.bean.VpnServer item) {
        // requireContext throws if the fragment is no longer attached when the tap arrives.
        com.talrenia.vpnlib.VpnlibCore.INSTANCE.connectVpnToServer(requireContext(), item);
    }
}
