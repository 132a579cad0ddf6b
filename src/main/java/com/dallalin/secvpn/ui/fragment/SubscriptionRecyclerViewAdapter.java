/*
 * Binds a list of Play Billing ProductDetails into subscription rows that show title, description
 * and formatted price. A tap on a row is forwarded to a caller-supplied callback with the row's
 * position. The list starts empty and is the public skulist field, so whoever owns the adapter
 * fills it and needs to notify the adapter afterwards, since getItemCount reads its size directly.
 * onCreateViewHolder inflates subscription_list_item, the holder caches its three text views, and
 * onBindViewHolder fills them for each position.
 */
package com.dallalin.secvpn.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.dallalin.secvpn.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Invoked with the bound position boxed as an Integer; its return value is ignored.
     */
    public final Function1 onUserClickItem;
    /**
     * Raw list that onBindViewHolder casts element by element to ProductDetails, so an element of
     * any other type throws ClassCastException.
     */
    public final ArrayList skulist;

    public SubscriptionRecyclerViewAdapter(Function1 onUserClickItem) {
        this.onUserClickItem = onUserClickItem;
        skulist = new ArrayList();
    }


    /**
     * Looks up its three text views once, when the row is created; a layout missing any of the ids
     * fails the not-null check right there.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_sku_name;
        public TextView tv_sku_details;
        public TextView tv_sku_price;

        public ViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tv_sku_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_sku_name)");
            this.tv_sku_name = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_sku_details);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_sku_details)");
            this.tv_sku_details = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_sku_price);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_sku_price)");
            this.tv_sku_price = (TextView) findViewById3;
        }
    }



    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(viewHolder2, "holder");
        ArrayList arrayList = this.skulist;
        // A position outside the list leaves the holder untouched, so it keeps its earlier text
        // and click listener.
        if (i < arrayList.size() && i >= 0) {
            Object obj = this.skulist.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "skulist[position]");
            ProductDetails productDetails = (ProductDetails) obj;
            viewHolder2.tv_sku_details.setText(productDetails.getDescription());
            viewHolder2.tv_sku_name.setText(productDetails.getTitle());
            // "inapp" products take their price from the one-time offer. Every other type reads it
            // from the first subscription offer and its first pricing phase, so an empty list there
            // throws IndexOutOfBoundsException.
            if (Intrinsics.areEqual(productDetails.getProductType(), "inapp")) {
                TextView textView = viewHolder2.tv_sku_price;
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                // A product of type "inapp" must carry one-time offer details, or this check
                // throws.
                Intrinsics.checkNotNull(oneTimePurchaseOfferDetails);
                textView.setText(oneTimePurchaseOfferDetails.getFormattedPrice());
            } else {
                TextView textView2 = viewHolder2.tv_sku_price;
                List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                // Throws NullPointerException if a non-"inapp" product has no subscription offers.
                Intrinsics.checkNotNull(offerDetails);
                textView2.setText(offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            }
            viewHolder2.itemView.setOnClickListener(new View.OnClickListener(){
                public final void onClick(View view) {
                    // Passes the position captured at bind time, not the holder's current position;
                    // the fragment looks the product up by it. The list must therefore not change without rebinding.
                    SubscriptionRecyclerViewAdapter.this.onUserClickItem.invoke(i);
                }});
            // Logs every bind with its position and the full product object.
            Logger.d("SubscriptionRecyclerViewAdapter onBindViewHolder " + i + " " + productDetails);
        }
    }

    /**
     * The view type is ignored and all rows share one layout, inflated without attaching so the
     * RecyclerView can add it itself.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscription_list_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …list_item, parent, false)");
        return new ViewHolder(inflate);
    }

    /**
     * Counts the whole list, which is the same bound onBindViewHolder checks positions against.
     */
    public int getItemCount() {
        return this.skulist.size();
    }
}
