package com.dallalin.secvpn.data.network.retrofit;

import androidx.core.graphics.Insets$$ExternalSyntheticOutline0;

import com.talrenia.vpnlib.utils.MultiWorker;
import com.dallalin.secvpn.data.network.ServerFunctions;
import com.dallalin.secvpn.data.network.WebDataSource$refreshAllSkuInfos$1;

import io.grpc.internal.GrpcUtil$5;

import java.util.List;

import kotlin.Pair;

import okio._Util;

public final class ServerFunctionsImpl implements ServerFunctions {

    public static final GrpcUtil$5 Companion = new GrpcUtil$5(19, 0);
    public static volatile ServerFunctionsImpl INSTANCE;

    public final List<String> hostnames;

    public final ApiService apiService;

    public ServerFunctionsImpl(List<String> hostnames) {
        this.hostnames = hostnames;
        this.apiService = new ApiService(hostnames);
    }

    public final Object fetchAllProductIds(String uid, WebDataSource$refreshAllSkuInfos$1 continuation) {
        ApiService apiService = this.apiService;
        MultiWorker worker = new MultiWorker<>();
        // one request per host, queued in random host order
        for (Pair pair : (List<Pair>) _Util.shuffled(apiService.apiServices)) {
            String hostname = (String) pair.first;
            ApiMethods methods = (ApiMethods) pair.second;
            worker.addSequenceWorker(Insets$$ExternalSyntheticOutline0.m$1("fetchAllSkuInfos-", hostname),
                    new ApiService$fetchAllProductIds$2$1(methods, uid, null));
        }
        return worker.waitOne(1, 5000L, 16000L, continuation);
    }
}
