/*
 * Carries the AdDatas type so Gson can parse the JSON ad list into it.
 */
package com.talrenia.adslib

import com.talrenia.adslib.bean.AdDatas
import com.google.gson.reflect.TypeToken

class InterstitialAdsResultType: TypeToken<AdDatas>()
