/*
 * Robolectric tests drive HomeActivity through the country chip, the free-server pager, the
 * per-app VPN settings and the debug screen, and check both what each screen shows and what
 * reaches the VPN service. Each test reaches its screen through open(), which starts the activity
 * at home past the splash and then navigates. rows() lays a RecyclerView out at a tall fixed size
 * so that its rows are attached and can be read. Connect actions are checked by taking the next
 * start command from the application's queue of started services. setUp clears the shared state
 * before each test, and tearDown stops any VPN and waits for the start's loads so that nothing
 * posts into the next test.
 */
package com.dallalin.secvpn.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dallalin.secvpn.AppStartTestRunner
import com.dallalin.secvpn.R
import com.dallalin.secvpn.data.DataRepository
import com.dallalin.secvpn.ui.activity.HomeActivity
import com.dallalin.secvpn.utils.Utils
import com.dallalin.secvpn.utils.sharedPreferences
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.talrenia.vpnlib.ShadowVpnTunnelBuilder
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.bean.VpnStatistics
import com.talrenia.vpnlib.repo.MainRepo
import com.talrenia.vpnlib.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The country and server lists, the per-app VPN settings and the debug screen, from HomeActivity. */
@RunWith(AppStartTestRunner::class)
@Config(shadows = [ShadowVpnTunnelBuilder::class])
class ListsAndSettingsTest {

    /**
     * The Robolectric application; its shadow queues every service intent the app starts, and
     * startCommand reads that queue.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by open(), so view() and rows() work only after open, countryRows or appRows has
     * run.
     */
    private lateinit var activity: HomeActivity

    @Before
    fun setUp() {
        DataRepository.INSTANCE = null
        // Cleared so that the containsAll check after a connect sees only packages handed to the
        // tunnel in this test.
        ShadowVpnTunnelBuilder.disallowed.clear()
        beforeScreensTest()
    }

    @After
    fun tearDown() {
        afterScreensTest()
        // Beyond what afterScreensTest waits for, the next test also needs MainRepo's server list
        // to hold a value.
        waitFor("the server list") { MainRepo.vpnServerListLiveData.value != null }
    }

    /** Starts HomeActivity at home and opens the destination. */
    private fun open(destination: Int) {
        activity = launchAtHome()
        // Skipped for home because launchAtHome already lands there. Other destinations sit on top
        // of home, so popBackStack returns to it.
        if (destination != R.id.homeFragment) activity.nav().navigate(destination)
        // One second of the main looper lets the navigation and the first binding of the new
        // screen complete before views are looked up.
        idleFor(1)
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun rows(list: RecyclerView): List<View> {
        // Measuring and laying out at 1080 by 20000 exactly makes the list attach every row that
        // fits in 20000 pixels, not just a phone screen's worth. Rows 200 pixels tall, for
        // example, give up to 100 rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // childCount counts only attached children, which come back in top-to-bottom layout order.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** The next start-VPN command that VpnlibCore sent to the service. */
    private fun startCommand(): Intent {
        var intent: Intent? = null
        waitFor("a start command") {
            // Each check takes the next queued intent off the queue, so any intent ahead of the
            // start command is consumed and cannot be checked later.
            intent = shadowOf(app).nextStartedService
            intent?.action == "NgVpnService::Action::StartVpn"
        }
        return intent!!
    }

    /** Opens the country list from home's country chip. */
    private fun countryRows(): List<View> {
        open(R.id.homeFragment)
        view<View>(R.id.free_group).performClick()
        idleFor(1)
        val list = view<RecyclerView>(R.id.list)
        // Both conditions are needed, because rows() on a list that has no adapter yet returns no
        // rows.
        waitFor("the country list") { list.visibility == View.VISIBLE && list.adapter != null }
        return rows(list)
    }

    @Test
    fun countryListShowsAutoChooseAndTheCountriesWithTheirServerCounts() {
        val rows = countryRows()
        assertEquals("Auto Choose", text(rows[0], R.id.country_name))
        // Row 0 is the Auto Choose entry. The remaining rows are keyed by country name, so the
        // comparison ignores their order and checks only the name and server count of each row.
        val counts = rows.drop(1).associate { text(it, R.id.country_name) to text(it, R.id.country_name_desc) }
        assertEquals(mapOf(Utils.getCountryName("us") to "4 Servers", Utils.getCountryName("de") to "3 Servers",
            Utils.getCountryName("jp") to "2 Servers", Utils.getCountryName("sg") to "1 Servers"), counts)
    }

    @Test
    fun countryTapConnectsToItSavesItAndReturnsHome() {
        // One tap on a country row has to start the VPN, save the country in vpnlib's preferences,
        // return home and update the chip's title and flag.
        countryRows().first { text(it, R.id.country_name) == Utils.getCountryName("jp") }.performClick()
        assertEquals("jp", startCommand().getStringExtra("country"))
        assertEquals("jp", app.getSharedPreferences("vpnlib", Context.MODE_PRIVATE).getString("selected_vpn_country", null))
        idleFor(1)
        assertEquals(R.id.homeFragment, activity.nav().currentDestination?.id)
        assertEquals(Utils.getCountryName("jp"), view<TextView>(R.id.free_server_title).text.toString())
        // createdFromResId gives the resource the drawable was loaded from, so this checks that
        // the flag for "jp" is shown.
        assertEquals(FlagUtils.getCountryFlagResourceId("jp"), shadowOf(view<ImageView>(R.id.free_server_flag).drawable).createdFromResId)
    }

    private fun freeServerRows(): List<View> {
        val pager = view<ViewPager2>(R.id.pager)
        // The pager creates its page lazily, so the page's RecyclerView can be null or empty at
        // first. This waits until its adapter has at least one item.
        waitFor("the free-server page") {
            val list = pager.findViewById<RecyclerView>(R.id.list)
            list?.adapter != null && list.adapter!!.itemCount > 0
        }
        return rows(pager.findViewById(R.id.list))
    }

    @Test
    fun freeServerTabListsTheServersGroupedByCountry() {
        open(R.id.vpnFragment)
        assertEquals("Free Server", view<TabLayout>(R.id.tab_layout).getTabAt(0)!!.text)
        val shown = freeServerRows().map {
            // Header rows carry a server_category view and server rows do not, so findViewById
            // returns null for server rows and the server_name text is used instead.
            it.findViewById<TextView>(R.id.server_category)?.text?.toString() ?: text(it, R.id.server_name)
        }
        val servers = MainRepo.vpnServerListLiveData.value!!
        // The expected order is a "Recommend" header, then the servers with ping 1 to 200 in list
        // order, then for each country code in sorted order the country's name followed by its
        // servers. A server with ping 0 or 250 appears only under its country.
        val expected = listOf("Recommend") + servers.filter { it.ping in 1..200 }.map { it.title } +
            servers.groupBy { it.country }.toSortedMap().flatMap { (country, group) -> listOf(Utils.getCountryName(country)) + group.map { it.title } }
        assertEquals(expected, shown)
    }

    @Test
    fun freeServerTapConnectsToThatServer() {
        open(R.id.vpnFragment)
        freeServerRows().first { it.findViewById<TextView>(R.id.server_name)?.text == "Japan Osaka" }.performClick()
        // The start command carries the chosen server as Gson JSON, which is decoded to compare
        // its title.
        val server = Gson().fromJson(startCommand().getStringExtra("server"), VpnServer::class.java)
        assertEquals("Japan Osaka", server.title)
    }

    @Test
    fun autoChooseConnectsToTheBestServer() {
        open(R.id.vpnFragment)
        view<View>(R.id.auto_choose).performClick()
        // Auto choose sends the country "all" rather than a single server.
        assertEquals("all", startCommand().getStringExtra("country"))
    }

    /** Opens the per-app settings with two installed apps, the second already left out of the VPN. */
    private fun appRows(): List<View> {
        installApp("org.example.browser", "Browser")
        installApp("org.example.chat", "Chat")
        // Chat is saved as left out of the VPN before the screen opens, so the screen starts with
        // Chat unticked and Browser ticked.
        VpnlibCore.disableVpnPackageList = setOf("org.example.chat")
        open(R.id.appsChooseFragment)
        val list = view<RecyclerView>(R.id.app_listview)
        waitFor("the app list") { list.visibility == View.VISIBLE }
        return rows(list)
    }

    private fun ticked(row: View) = row.findViewById<CheckBox>(R.id.use_vpn).isChecked

    @Test
    fun appListShowsTheInstalledAppsWithTheirState() {
        val rows = appRows()
        assertEquals(mapOf("Browser" to true, "Chat" to false), rows.associate { text(it, R.id.app_name) to ticked(it) })
    }

    @Test
    fun untickedAppIsStoredOnLeavingAndHandedToTheTunnelOnTheNextConnect() {
        appRows().first { text(it, R.id.app_name) == "Browser" }.performClick()
        // Leaving the screen is what stores the choices. The assertion below expects Browser,
        // unticked by the tap, to be added to the saved Chat.
        activity.nav().popBackStack()
        idleFor(1)
        assertEquals(setOf("org.example.browser", "org.example.chat"), VpnlibCore.disableVpnPackageList)

        connectFromHome(activity)
        // containsAll lets the tunnel builder also disallow packages other than these two.
        assertTrue(ShadowVpnTunnelBuilder.disallowed.containsAll(listOf("org.example.browser", "org.example.chat")))
    }

    @Test
    fun leavingBeforeTheAppListHasLoadedKeepsTheSavedList() {
        installApp("org.example.chat", "Chat")
        VpnlibCore.disableVpnPackageList = setOf("org.example.chat")
        open(R.id.appsChooseFragment)
        // The screen is popped right after opening, before the list has loaded, and the saved set
        // must come back unchanged.
        activity.nav().popBackStack()
        idleFor(1)
        assertEquals(setOf("org.example.chat"), VpnlibCore.disableVpnPackageList)
    }

    /** Ticks the services box and waits for the reloaded list that follows. */
    private fun toggleServices(times: Int = 1): List<View> {
        val list = view<RecyclerView>(R.id.app_listview)
        // A reload installs a new adapter, which the wait below detects by comparing identity with
        // this one.
        val before = list.adapter
        // With times = 2 the box is clicked twice in a row, so two reloads run together and the
        // box ends where it started.
        repeat(times) { view<CheckBox>(R.id.show_services).performClick() }
        waitFor("the reloaded list") { list.adapter !== before }
        // The pause runs in real time, giving any work on other threads time to finish, and
        // idleFor then runs what that work posted to the main looper.
        Thread.sleep(500)
        idleFor(1)
        return rows(list)
    }

    @Test
    fun togglingTheServicesBoxKeepsTheChoicesMadeOnTheScreen() {
        appRows().first { text(it, R.id.app_name) == "Browser" }.performClick()
        // Browser's untick from before the toggle survives the reload, and Chat stays unticked
        // from the saved list.
        assertEquals(mapOf("Browser" to false, "Chat" to false), toggleServices().associate { text(it, R.id.app_name) to ticked(it) })
    }

    @Test
    fun reloadsRunningTogetherListEachAppOnce() {
        appRows()
        assertEquals(listOf("Browser", "Chat"), toggleServices(times = 2).map { text(it, R.id.app_name) })
    }

    @Test
    fun selectAllTicksEveryApp() {
        appRows()
        val select = view<CheckBox>(R.id.select_all)
        select.performClick()
        // The first click ticks every row and the second unticks every row, and each state is read
        // from a fresh layout of the list.
        assertTrue(rows(view(R.id.app_listview)).all { ticked(it) })
        select.performClick()
        assertTrue(rows(view(R.id.app_listview)).none { ticked(it) })
    }

    @Test
    fun debugScreenShowsTheSavedServerIpAndFollowsTheVpnState() {
        // The screen shows the IP stored under dbg_vns_ip when it opens, so the IP is written
        // before open.
        sharedPreferences!!.edit().putString("dbg_vns_ip", "127.0.0.1").commit()
        open(R.id.configFragment)
        assertEquals("127.0.0.1", view<TextView>(R.id.dbg_txt_server_ip).text.toString())
        val status = view<TextView>(R.id.dbg_txt_conn_status)
        val button = view<TextView>(R.id.dbg_connect)
        val server = VpnServer(title = "Japan Tokyo", ip = "192.0.2.1")
        // setValue on the main thread reaches active observers at once, so the views can be
        // checked straight away without a running VPN. The status joins the state, the server
        // title and recvBytes1S, so 1200 reads as "1200 B/s".
        VpnlibCore.getVpnStatisticLiveData().value = VpnStatistics().apply { vpnState = VpnState.Connected; vpnServer = server; recvBytes1S = 1200 }
        assertEquals("Stop VPN" to "Connected Japan Tokyo 1200 B/s", button.text.toString() to status.text.toString())
        VpnlibCore.getVpnStatisticLiveData().value = VpnStatistics().apply { vpnState = VpnState.Stopped }
        assertEquals("Start VPN" to "Stopped", button.text.toString() to status.text.toString())
    }
}
