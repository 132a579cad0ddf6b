/*
 * Implements the backend calls over pairs of hostname and ApiMethods supplied by ApiService.
 * fetchAllProductIds queues the same users/skus request against each host in a MultiWorker and
 * returns what waitOne yields, while registerUser goes through ApiService alone. A process-wide
 * instance comes from getInstance, though the public constructor can still make others.
 */
package com.dallalin.secvpn.data.network.retrofit;

import com.talrenia.vpnlib.utils.MultiWorker;
import com.dallalin.secvpn.data.network.ServerFunctions;
import com.dallalin.secvpn.data.FbUser;
import com.dallalin.secvpn.data.disk.db.entity.PurchaseDetailEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ServerFunctionsImpl implements ServerFunctions {

    public static volatile ServerFunctionsImpl INSTANCE;

    public final List<String> hostnames;

    public final ApiService apiService;

    // Later calls return the first instance and ignore their argument.
    public static synchronized ServerFunctionsImpl getInstance(List<String> hostnames) {
        // Checked under the class lock and stored in a volatile field, so concurrent first calls
        // build one instance.
        if (INSTANCE == null) {
            INSTANCE = new ServerFunctionsImpl(hostnames);
        }
        return INSTANCE;
    }

    public ServerFunctionsImpl(List<String> hostnames) {
        this.hostnames = hostnames;
        this.apiService = new ApiService(hostnames);
    }

    public final Object fetchAllProductIds(String uid, Continuation<Object> continuation) {
        MultiWorker worker = new MultiWorker<>();
        // one request per host, queued in random host order
        for (Pair<String, ApiMethods> pair : CollectionsKt.shuffled(apiService.getApiServices())) {
            String hostname = pair.getFirst();
            ApiMethods methods = pair.getSecond();
            worker.addSequenceWorker("fetchAllSkuInfos-" + hostname,
                    (Function2<CoroutineScope, Continuation<Object>, Object>) (scope, cont) -> methods.fetchAllProductIds(uid, cont));
        }
        return worker.waitOne(1, 5000L, 16000L, continuation);
    }

    public final Object registerUser(FbUser user, ArrayList<PurchaseDetailEntity> purchases, Continuation<String> continuation) {
        return apiService.registerUser(user, purchases, continuation);
    }
}
