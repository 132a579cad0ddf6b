/*
 * Shows the available billing products in a one-column list and turns a tap on one into a purchase
 * request. Product details arrive through LiveData on the shared billing view model. Each update
 * fills both the fragment's own list and the adapter's list in the same order, so a tapped index
 * points to the same product in both. A tap builds billing flow parameters tagged with the
 * signed-in user's uid and posts them on the view model's buy event, and nothing is posted while
 * no user is known. The observer is attached in onResume and removed in onPause, and onResume also
 * asks the repository to reload products when it holds none.
 */
package com.dallalin.secvpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.dallalin.secvpn.R
import com.dallalin.secvpn.ui.viewmodel.BillingViewModel
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel
import com.dallalin.secvpn.utils.AppIdentity
import com.orhanobut.logger.Logger

class SubscriptionFragment : Fragment() {

    private val activityViewModel: HomeActivityViewModel by activityViewModels()
    private val billingViewModel: BillingViewModel by activityViewModels()
    /**
     * Kept in step with the adapter's list by the observer in onResume; the click handler indexes
     * it by the tapped position.
     */
    private val productList: ArrayList<ProductDetails> = ArrayList()
    private lateinit var subscriptionRecyclerView:RecyclerView
    private val subscriptionRecyclerViewAdapter =
        SubscriptionRecyclerViewAdapter { index: Int ->
            //点击后弹出支付框，去Pay吧
            Logger.d("SubscriptionFragment user want to buy " + productList[index])

            val productDetails = productList[index]
            // Subscription products use the token of their first offer, and every other product
            // type gets an empty token.
            val offerToken = if (productDetails.productType == BillingClient.SkuType.SUBS) {
                productDetails.subscriptionOfferDetails!![0].offerToken
            } else {
                ""
            }

            //先获取用户信息哟
            billingViewModel.repository.firebaseUserLiveData.value?.also { firebaseUser ->
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(firebaseUser.uid)
                    .setObfuscatedProfileId(AppIdentity.iid)
                    .build()
                // postValue hands the parameters to whatever observes buyEvent, so the billing
                // flow itself is not started here.
                billingViewModel.buyEvent.postValue(billingFlowParams)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_subscription, container, false).apply {
            subscriptionRecyclerView = findViewById(R.id.list_all_skus)
            // A grid with a span count of 1 lays the items out as a single column.
            subscriptionRecyclerView.layoutManager =
                GridLayoutManager(this@SubscriptionFragment.context, 1)
            subscriptionRecyclerView.adapter = subscriptionRecyclerViewAdapter
        }
    }

    override fun onResume() {
        super.onResume()

        // This observer is registered with viewLifecycleOwner on every resume, and each emission
        // replaces both lists wholesale and redraws the whole adapter.
        billingViewModel.productDetailsLiveData.observe(viewLifecycleOwner) {

            Logger.d("SubscriptionFragment inAppSkusWithSkuDetails observe " + it.size)
            productList.clear()
            productList.addAll(it)
            subscriptionRecyclerViewAdapter.skulist.clear()
            subscriptionRecyclerViewAdapter.skulist.addAll(it)
            subscriptionRecyclerViewAdapter.notifyDataSetChanged()
        }

        // This checks the repository's LiveData, not the view model's, and requests a reload with
        // the app uid when it holds no value or an empty list.
        if (billingViewModel.repository.productDetailsLiveData.value.isNullOrEmpty()) {
            Logger.d("SubscriptionFragment sku empty, refresh")
            billingViewModel.repository.refreshProductIds(AppIdentity.uid)
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume observes again, so the observer of this resume goes now.
        billingViewModel.productDetailsLiveData.removeObservers(viewLifecycleOwner)
    }
}
