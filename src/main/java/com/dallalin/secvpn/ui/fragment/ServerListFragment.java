/*
 * Hosts the server-list screen. It inflates a layout with a tab strip and a ViewPager2, fills the
 * pager with a single FreeVpnServerFragment page, and labels the tabs from fragmentTitles through
 * a TabLayoutMediator. A tap on the auto_choose image asks the activity-scoped
 * HomeActivityViewModel to connect to "all". onCreateView must run before onViewCreated, because
 * the click listener goes on the view stored in auto_choose. Each resume reports the screen name
 * to Firebase Analytics when Global holds an instance.
 */
package com.dallalin.secvpn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dallalin.secvpn.R;
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.dallalin.secvpn.utils.Global;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class ServerListFragment extends Fragment {

    /**
     * Set in onCreateView and read in onViewCreated; null before the view is inflated.
     */
    public ImageView auto_choose;

    /**
     * The mediator indexes this by tab position; with a single page only the first entry is read.
     */
    public final String[] fragmentTitles = {"Free Server","Premium Server"};




    public ServerListFragment() {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_server_list, container, false);


        auto_choose = view.findViewById(R.id.auto_choose);


        ViewPager2 viewPager = view.findViewById(R.id.pager);

        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // A single page, so the pager only asks createFragment for position 0.
                return 1;
            }

            @NotNull
            @Override
            public Fragment createFragment(int pos) {
                switch (pos) {
                    case 0: {
                        return new FreeVpnServerFragment();
                    }
                    // Any position other than 0 fails at once; raising getItemCount needs a
                    // matching case above.
                    default:
                        throw new RuntimeException("error in createFragment");
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(fragmentTitles[position]));

        // attach() must come after setAdapter, since the mediator builds one tab per page from the
        // pager's adapter and throws if it has none.
        tabLayoutMediator.attach();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = requireActivity();
        FirebaseAnalytics firebaseAnalytics = Global.firebaseAnalytics;
        // The shared analytics instance may be unset, and the screen report is then skipped.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(activity, "ServerListFragment", null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is resolved only when the image is tapped, so the fragment's activity
        // must exist at that point.
        auto_choose.setOnClickListener(view1 -> mainViewModel.getValue().connectToVpnCountry(requireContext(), "all"));
    }

    /**
     * Resolved on the first getValue() from the activity's ViewModelStore, so it is the same
     * HomeActivityViewModel instance the activity and VpnCountryListFragment get.
     */
    public final Lazy<HomeActivityViewModel> mainViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeActivityViewModel.class), () -> requireActivity().getViewModelStore(), () -> requireActivity().getDefaultViewModelProviderFactory());


}
