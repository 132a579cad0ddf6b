/*
 * Adapts a stored Function1 to a LiveData Observer, so each onChanged call passes the observed
 * value straight to that function. The int given to the constructor picks a branch in onChanged,
 * and every branch checks that the function is non-null and then invokes it once with the value.
 * Branches 2 to 9 and the default first read a static $r8$clinit field of HomeActivity,
 * HomeFragment, SubscriptionFragment or VpnConnectedFragment, while branches 0 and 1 read nothing
 * extra.
 */
package com.dallalin.secvpn.core;

import androidx.lifecycle.Observer;

import com.dallalin.secvpn.ui.activity.HomeActivity;
import com.dallalin.secvpn.ui.fragment.HomeFragment;
import com.dallalin.secvpn.ui.fragment.SubscriptionFragment;
import com.dallalin.secvpn.ui.fragment.VpnConnectedFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class AppCore$$ExternalSyntheticLambda0 implements Observer {
    /**
     * Fixed at construction. Only values 0 to 9 have their own case, and every other value runs
     * the default branch.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The function that receives each changed value; it must not be null when onChanged runs.
     */
    public final /* synthetic */ Function1 f$0;

    public /* synthetic */ AppCore$$ExternalSyntheticLambda0(int i, Function1 function1) {
        this.$r8$classId = i;
        this.f$0 = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.$r8$classId;
        Function1 function1 = this.f$0;
        switch (i) {
            case 0:
                // Intrinsics.checkNotNullParameter throws if function1 is null, naming it "$tmp0",
                // so a null function fails here rather than inside invoke.
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 2:
                int i4 = HomeActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 3:
                int i5 = HomeActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 4:
                int i6 = HomeActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 5:
                int i7 = HomeActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 6:
                int i8 = HomeFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 7:
                int i9 = HomeFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 8:
                int i10 = SubscriptionFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 9:
                int i11 = VpnConnectedFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            // Reached for 10 or any id outside 0 to 9; it reads the same field as case 9 and
            // forwards the value the same way.
            default:
                int i12 = VpnConnectedFragment.$r8$clinit;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
        }
    }
}
