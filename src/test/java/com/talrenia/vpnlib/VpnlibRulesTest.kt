/*
 * Checks the library's pure helpers without Robolectric: hex ids, SI byte counts, the time unit
 * tables, the MultiWorker race, the forbidden package list, VpnStatistics.reset and IPv4 helpers.
 * Each test stands alone and shares no state.
 */
package com.talrenia.vpnlib

import com.talrenia.vpnlib.base.DefaultForbidPackages
import com.talrenia.vpnlib.bean.SocketType
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.ext.asHexLower
import com.talrenia.vpnlib.ext.asHexUpper
import com.talrenia.vpnlib.utils.IPUtil
import com.talrenia.vpnlib.utils.MultiWorker
import com.talrenia.vpnlib.utils.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class VpnlibRulesTest {

    @Test
    fun hexIdsAreSixteenCharactersWithoutSeparators() {
        // Negative bytes print as their unsigned value (-1 as ff, -128 as 80) and every byte takes
        // two digits, so eight bytes give sixteen characters.
        val bytes = byteArrayOf(0, 1, 0x7f, -1, 0x10, 0x2a, -128, 9)
        assertEquals("00017fff102a8009", bytes.asHexLower)
        assertEquals("00017FFF102A8009", bytes.asHexUpper)
    }

    @Test
    fun byteCountsUseSiUnits() {
        assertEquals("999 B", Utils.humanReadableByteCountSI(999))
        assertEquals("-999 B", Utils.humanReadableByteCountSI(-999))
        assertEquals("1.0 kB", Utils.humanReadableByteCountSI(1000))
        assertEquals("1.5 MB", Utils.humanReadableByteCountSI(1_500_000))
        // 999 950 is 999.95 kB, which rounds to 1000.0 kB, so the value moves up to the next unit
        // and prints as 1.0 MB.
        assertEquals("1.0 MB", Utils.humanReadableByteCountSI(999_950))
        assertEquals("2.0 GB", Utils.humanReadableByteCountSI(2_000_000_000))
    }

    @Test
    fun timeUnitsPairWithTheirNamesLargestFirst() {
        // times and timesString are parallel lists, so an index found in one picks the matching
        // entry of the other.
        assertEquals(Utils.times.size, Utils.timesString.size)
        assertEquals(TimeUnit.DAYS.toMillis(1), Utils.times[Utils.timesString.indexOf("day")])
        assertEquals(Utils.times.sortedDescending(), Utils.times)
    }

    @Test
    fun firstFinishedWorkerWinsAndFailuresGiveNull() = runBlocking {
        val race = MultiWorker<String>()
        // The failing worker does not end the race; the fast worker, done after 50 ms, wins over
        // the one that needs 3000 ms.
        race.addSequenceWorker("fails") { throw IllegalStateException("down") }
        race.addSequenceWorker("slow") { delay(3000); "slow" }
        race.addSequenceWorker("fast") { delay(50); "fast" }
        assertEquals("fast", race.waitOne(3, 5000, 2000))

        val parallel = MultiWorker<String>()
        // The parallel worker answers at once and wins over the sequence worker delayed by 1000
        // ms.
        parallel.addParallelWorker("p") { "parallel" }
        parallel.addSequenceWorker("s") { delay(1000); "sequence" }
        assertEquals("parallel", parallel.waitOne(1, 5000, 2000))

        val failing = MultiWorker<String>()
        failing.addSequenceWorker("a") { throw RuntimeException("a") }
        // b waits 5000 ms, longer than both the 100 and the 800 passed below, and a and c throw,
        // so nothing wins and the result is null.
        failing.addSequenceWorker("b") { delay(5000); "too late" }
        failing.addParallelWorker("c") { throw RuntimeException("c") }
        assertNull(failing.waitOne(1, 100, 800))
    }

    @Test
    fun forbiddenPackagesAreExactNames() {
        assertTrue(DefaultForbidPackages.forbidNames.contains("com.utorrent.client"))
        // The match is exact and case-sensitive: the capitalised name is listed, the lowercase one
        // is not.
        assertTrue(DefaultForbidPackages.forbidNames.contains("com.Kumargoura.torrent"))
        assertFalse(DefaultForbidPackages.forbidNames.contains("com.kumargoura.torrent"))
        assertFalse(DefaultForbidPackages.forbidNames.contains("com.android.chrome"))
    }

    @Test
    fun resetClearsTheSessionButKeepsTheLastError() {
        val s = VpnStatistics()
        s.vpnState = VpnState.Error
        s.errMsg = "no server"
        s.lastError = 7
        s.totalRecvBytes = 10
        s.totalSendBytes = 20
        s.maxRecvSpeed1S = 5
        s.connectedTimestamp = 99
        s.socketType = SocketType.values().last()
        s.vpnServer = VpnServer(ip = "1.2.3.4")
        s.recmd = "x"
        // reset clears every session field set above but leaves errMsg and lastError as they were.
        s.reset()
        assertEquals(VpnState.NotConnect, s.vpnState)
        assertEquals(0L, s.totalRecvBytes + s.totalSendBytes + s.maxRecvSpeed1S + s.connectedTimestamp)
        assertEquals(SocketType.NONE, s.socketType)
        assertNull(s.vpnServer)
        assertEquals("", s.recmd)
        assertEquals("no server", s.errMsg)
        assertEquals(7, s.lastError)
    }

    @Test
    fun ipNumbersAreMostSignificantByteFirst() {
        // The long is read most significant byte first, so 0x01020304 becomes 1.2.3.4.
        assertEquals("1.2.3.4", IPUtil.long2inet(0x01020304L).hostAddress)
        assertTrue(IPUtil.isIPv4("10.0.0.255"))
        // An octet over 255 and a host name are both rejected.
        assertFalse(IPUtil.isIPv4("256.1.1.1"))
        assertFalse(IPUtil.isIPv4("example.com"))
    }
}
