package com.talrenia.adslib.adapter;

import android.app.Activity;

import com.dallalin.secvpn.ad.aal.ALRewardAd;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.repo.RewardAdListener;

/**
 * The base of the rewarded adapters. A show hands the RewardAdListener of that show, which hears
 * the reward and the close.
 */
public abstract class ALRewardAdAdapter {
    public ALRewardAdAdapter(ALRewardAd alRewardAd, ALAdListener alAdListener) {
    }

    public abstract void fetchAd(Activity activity, FetchCallback callback);

    public abstract boolean isAdInvalidated();

    public abstract void show(Activity activity, RewardAdListener rewardAdListener);
}
