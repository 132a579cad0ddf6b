/*
 * Holds sign-in UI state: the current Firebase user shared from the application-wide repository,
 * plus separate one-shot events for login and logout actions.
 */
package com.dallalin.secvpn.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dallalin.secvpn.SecVpnApp;
import com.google.firebase.auth.FirebaseUser;
import com.dallalin.secvpn.data.DataRepository;
import com.dallalin.secvpn.utils.SingleLiveEvent;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseViewModel extends AndroidViewModel {
    public final DataRepository repository;

    @NonNull
    public final SingleLiveEvent<Object> userLoginActionEvent;
    @NonNull
    public final SingleLiveEvent<Object> userLogoutActionEvent;
    @NonNull
    public final MutableLiveData<FirebaseUser> firebaseUserLiveData;

    public FirebaseViewModel(@NonNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // The application must be SecVpnApp, or this cast throws ClassCastException.
        repository = ((SecVpnApp) application).getRepository();
        // Each event reaches its observers at most once per value, unlike firebaseUserLiveData.
        this.userLoginActionEvent = new SingleLiveEvent<>();
        this.userLogoutActionEvent = new SingleLiveEvent<>();
        // Same LiveData object as the repository's, not a new one.
        this.firebaseUserLiveData = repository.firebaseUserLiveData;
    }
}
