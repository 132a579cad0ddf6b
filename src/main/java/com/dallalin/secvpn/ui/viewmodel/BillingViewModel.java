/*
 * Holds billing UI state: the product details list shared from the application-wide repository,
 * and a one-shot event carrying billing flow parameters for a screen to act on.
 */
package com.dallalin.secvpn.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.dallalin.secvpn.SecVpnApp;
import com.dallalin.secvpn.data.DataRepository;
import com.dallalin.secvpn.utils.SingleLiveEvent;

import kotlin.jvm.internal.Intrinsics;

public final class BillingViewModel extends AndroidViewModel {
    public final DataRepository repository;

    @NonNull
    public final MutableLiveData<java.util.List<ProductDetails>> productDetailsLiveData;
    @NonNull
    public final SingleLiveEvent<BillingFlowParams> buyEvent;

    public BillingViewModel(@NonNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // The application must be SecVpnApp, or this cast throws ClassCastException.
        repository = ((SecVpnApp) application).getRepository();
        // Assigns the repository's own LiveData object, so observers here see the repository's
        // updates directly.
        this.productDetailsLiveData = repository.productDetailsLiveData;
        this.buyEvent = new SingleLiveEvent<>();
    }
}
