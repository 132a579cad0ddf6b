package com.dallalin.secvpn.data.network;

import com.dallalin.secvpn.data.FbUser;
import com.dallalin.secvpn.data.disk.db.entity.PurchaseDetailEntity;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

/**
 * The backend calls of the billing server, in compiled suspend form: product ids for a user, and
 * the user's registration with their purchases, which answers the encrypted user info.
 */
public interface ServerFunctions {
    Object fetchAllProductIds(String uid, Continuation<Object> continuation);

    Object registerUser(FbUser user, ArrayList<PurchaseDetailEntity> purchases, Continuation<String> continuation);
}
