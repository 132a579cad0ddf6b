/*
 * Renders VpnCountryInfo rows with a flag, a display name and a server-count line, and shows the
 * "autoConnect" entry as a fixed auto-choose row. Tapping a row asks the fragment's shared
 * HomeActivityViewModel to connect to that country, or to "all" for the auto entry, and then
 * navigates up one step. The list is the caller's ArrayList held by reference, so changes to it
 * show once the caller notifies the adapter. The fragment is reached through its Listener rather
 * than held directly.
 */
package com.dallalin.secvpn.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalin.secvpn.R;
import com.dallalin.secvpn.ui.FlagUtils;
import com.dallalin.secvpn.utils.Utils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class VpnServerCountryRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Read only at click time, so the fragment must still be attached then; requireContext throws
     * IllegalStateException otherwise.
     */
    public final VpnCountryListFragment.Listener mListener;
    /**
     * Raw list held as passed in; the adapter only reads it and casts each element to
     * VpnCountryInfo.
     */
    public final ArrayList mValues;

    public VpnServerCountryRecyclerViewAdapter(ArrayList mValues, VpnCountryListFragment.Listener mListener) {
        this.mValues = mValues;
        this.mListener = mListener;
    }


    /**
     * Caches the flag and both text views once per inflated row; the not-null checks fail if
     * country_item lacks any of the ids.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView country_flag;
        public TextView country_name;
        public TextView country_name_desc;

        public ViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.country_flag);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.country_flag)");
            this.country_flag = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.country_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.country_name)");
            this.country_name = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.country_name_desc);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.country_name_desc)");
            this.country_name_desc = (TextView) findViewById3;
        }
    }



    /**
     * Every row uses country_item, inflated without attaching because the RecyclerView attaches it
     * itself.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …ntry_item, parent, false)");
        return new ViewHolder(inflate);
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(viewHolder2, "holder");
        // Out-of-range positions bind nothing, not even a click listener, so a recycled row keeps
        // its old content and handler.
        if (i >= 0 && i < this.mValues.size()) {
            Object obj = this.mValues.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "mValues[position]");
            VpnCountryInfo vpnCountryInfo = (VpnCountryInfo) obj;
            // Any failure while resolving the name or flag is swallowed, and the row is cleared
            // rather than keeping text or an image from an earlier binding.
            try {
                String countryName = vpnCountryInfo.countryName;
                // "autoConnect" marks the entry for automatic server selection
                if (Intrinsics.areEqual(countryName, "autoConnect")) {
                    viewHolder2.country_name.setText("Auto Choose");
                    viewHolder2.country_name_desc.setText("Find Best Server");
                    viewHolder2.country_flag.setImageResource(R.drawable.auto_connect_ic);
                } else {
                    // For other entries the country key itself goes to Utils for the display name
                    // and to FlagUtils for the drawable.
                    viewHolder2.country_name.setText(Utils.getCountryName(countryName));
                    // Example: a serverCount of 12 shows "12 Servers".
                    viewHolder2.country_name_desc.setText(String.valueOf(vpnCountryInfo.serverCount) + " Servers");
                    viewHolder2.country_flag.setImageResource(FlagUtils.getCountryFlagResourceId(countryName));
                }
            } catch (Throwable unused) {
                viewHolder2.country_name.setText("");
                viewHolder2.country_name_desc.setText("");
                viewHolder2.country_flag.setImageDrawable(null);
            }
            // The listener captures this entry, so a tap acts on the item bound here even if the
            // list changes afterwards.
            viewHolder2.itemView.setOnClickListener(view -> {
                // Connect to the tapped country ("autoConnect" is the best server, "all") and return.
                VpnCountryListFragment fragment = mListener.fragment;
                fragment.mainViewModel.getValue().connectToVpnCountry(fragment.requireContext(), Intrinsics.areEqual(vpnCountryInfo.countryName, "autoConnect") ? "all" : vpnCountryInfo.countryName);
                // Runs right after connectToVpnCountry returns, so the list closes without waiting
                // on anything else.
                androidx.navigation.fragment.FragmentKt.findNavController(fragment).navigateUp();
            });
        }
    }

    /**
     * Reads the live list size, the same bound onBindViewHolder checks against.
     */
    public int getItemCount() {
        return this.mValues.size();
    }

}
