package com.dallalin.secvpn.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalin.secvpn.data.AppInfo;
import com.orhanobut.logger.Logger;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one row's views. The row's AppInfo travels in mView's tag, which the adapter sets on every
 * bind.
 */
public final class PackageVpnSettingRecyclerViewAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public final ImageView app_icon;
    public final TextView app_name;
    public final TextView app_type;
    public final View mView;
    public final CheckBox use_vpn;

    public PackageVpnSettingRecyclerViewAdapter$ViewHolder(final PackageVpnSettingRecyclerViewAdapter packageVpnSettingRecyclerViewAdapter, View view) {
        super(view);
        this.mView = view;
        View findViewById = view.findViewById(2131363299);
        Intrinsics.checkNotNullExpressionValue(findViewById, "mView.findViewById(R.id.use_vpn)");
        this.use_vpn = (CheckBox) findViewById;
        View findViewById2 = view.findViewById(2131361971);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "mView.findViewById(R.id.app_icon)");
        this.app_icon = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(2131361973);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "mView.findViewById(R.id.app_name)");
        this.app_name = (TextView) findViewById3;
        View findViewById4 = view.findViewById(2131361976);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "mView.findViewById(R.id.app_type)");
        this.app_type = (TextView) findViewById4;
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean useVpn) {
                PackageVpnSettingRecyclerViewAdapter$ViewHolder holder = PackageVpnSettingRecyclerViewAdapter$ViewHolder.this;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                PackageVpnSettingRecyclerViewAdapter adapter = packageVpnSettingRecyclerViewAdapter;
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // Before the first bind the tag is null, so only the name colour changes and no
                // AppInfo is updated.
                Object tag = holder.mView.getTag();
                if (tag != null) {
                    AppInfo appInfo = (AppInfo) tag;
                    // Writes straight into the list item, so the adapter's list reflects the
                    // choice without a separate save step.
                    appInfo.useVpn = useVpn;
                    Logger.d("useVpnChangeListener " + appInfo);
                }
                TextView textView = holder.app_name;
                Context context = adapter.context;
                // Mirrors onBindViewHolder: enabled apps show the name in white, and disabled ones
                // use the same colour the adapter applies to disabled rows.
                if (useVpn) {
                    textView.setTextColor(context.getResources().getColor(android.R.color.white));
                } else {
                    textView.setTextColor(context.getResources().getColor(2131099842));
                }
            }
        };
        this.use_vpn.setOnCheckedChangeListener(onCheckedChangeListener);
        view.setOnClickListener(view1 -> use_vpn.toggle());
    }
}
