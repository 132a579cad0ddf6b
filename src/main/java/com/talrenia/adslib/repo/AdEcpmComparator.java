/*
 * Compares items that may be AdData or ALBaseAd by eCPM, so both kinds can be sorted in one list.
 */
package com.talrenia.adslib.repo;

import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.bean.AdData;

import java.util.Comparator;

/**
 * Orders ad units and ads by eCPM, highest first.
 */
public final class AdEcpmComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        // Putting b before a gives descending order: eCPM 50 against 20 yields -1, so the 50 sorts
        // first.
        return Integer.compare(ecpm(b), ecpm(a));
    }

    private static int ecpm(Object item) {
        return item instanceof AdData ? ((AdData) item).getEcpm() : ((ALBaseAd) item).ecpm;
    }
}
