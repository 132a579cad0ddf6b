/*
 * Checks the settings store of the VPN library: the device id is sixteen lowercase hex characters,
 * made once and returned unchanged afterwards. The list of last connected server addresses drops
 * invalid entries and repeats and keeps only the five newest.
 */
package com.talrenia.vpnlib

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.talrenia.vpnlib.data.VpnSpSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnSpSettingTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // initialize must run before any getter, since the settings are read through the context
        // given here.
        VpnSpSetting.initialize(context)
    }

    @Test
    fun deviceIdIsMadeOnceAndKept() {
        val aid = VpnSpSetting.getAid()
        assertTrue(aid, aid.matches(Regex("[0-9a-f]{16}")))
        assertEquals(aid, VpnSpSetting.getAid())
        // Also pins the app label that VpnlibCore.appName is expected to match.
        assertEquals("SecVPN", context.getString(context.applicationInfo.labelRes))
    }

    @Test
    fun lastConnectedIpsKeepTheNewestFiveDistinctValidOnes() {
        listOf("1.1.1.1", "bad", "2.2.2.2", "1.1.1.1", "3.3.3.3", "4.4.4.4", "5.5.5.5", "6.6.6.6")
            .forEach { VpnSpSetting.addLastConnectedVpnServerIP(it) }
        assertEquals(listOf("2.2.2.2", "3.3.3.3", "4.4.4.4", "5.5.5.5", "6.6.6.6"), VpnSpSetting.lastConnectedVpnServerIPs)
    }
}
