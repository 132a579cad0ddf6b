/*
 * A token for the same AdDatas type, used when parsing the reward ad list.
 */
package com.talrenia.adslib

import com.talrenia.adslib.bean.AdDatas
import com.google.gson.reflect.TypeToken

class RewardAdsResultType: TypeToken<AdDatas>()
