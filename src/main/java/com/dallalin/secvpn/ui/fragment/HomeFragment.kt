/*
 * Runs the home screen of the VPN app: it binds its views once per view creation, then on every
 * resume wires click handlers, may auto-start the VPN, and registers LiveData observers that turn
 * the VPN state into button, text and progress-bar changes. While a server is being fetched, a
 * coroutine shows a carousel of server titles, reading the vpnServerList that another observer
 * keeps filled. A second state observer reacts once to each change into Connected by showing a
 * full-screen ad and navigating to the connected screen. onPause removes all of these observers,
 * because the next onResume registers them again.
 */
package com.dallalin.secvpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnState
import com.talrenia.vpnlib.data.VpnSpSetting
import com.dallalin.secvpn.R
import com.dallalin.secvpn.ui.FlagUtils
import com.dallalin.secvpn.ui.viewmodel.FirebaseViewModel
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel
import com.dallalin.secvpn.ui.widget.ConnectBtnView
import com.dallalin.secvpn.utils.Global
import com.dallalin.secvpn.utils.Utils
import com.dallalin.secvpn.utils.navigateSafe
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

/**
 * The view fields are lateinit and filled in onCreateView, so any code that touches them must run
 * after that, as onResume does.
 */
class HomeFragment : Fragment() {

    private val TAG: String = "HomeFragment"

    //主界面的 activity 级别维护的 ViewModel
    private val mainViewModel: HomeActivityViewModel by activityViewModels()

    //firebase 相关开放给 activity 维护的 ViewModel
    private val firebaseViewModel: FirebaseViewModel by activityViewModels()

    /**
     * Tapping this area opens the country choice screen.
     */
    lateinit var free_group: ConstraintLayout

    lateinit var connect_btn: ConnectBtnView
    lateinit var connect_info: TextView
    lateinit var tv_version_name: TextView

    //连接时的点击指引
    lateinit var img_connect_hand_click: ImageView

    /**
     * vpn 连接状态 进度条等待
     */
    lateinit var progress_bar_of_vpn_status: ProgressBar


    lateinit var free_server_flag: ImageView
    lateinit var free_server_title: TextView


    //服务器节点/服务器的 info
    lateinit var tv_server_info: TextView

    //Get VIP
    lateinit var btn_login: Button


    /**
     * The back callback is tied to this fragment's lifecycle, so pressing back finishes the whole
     * activity only while this fragment is active, not just the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("fragmentLife onCreate")
        super.onCreate(savedInstanceState)


        //监听 返回键，点击返回，直接退出应用
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    /*
    inflater.inflate(R.layout.fragment_new_home, container, false) 三个参数的含义：
    第一个参数（resource）：指定要加载的布局文件的资源 ID。
    在这里，R.layout.fragment_new_home 是指向 fragment_new_home.xml 布局文件的资源引用。
    第二个参数（root）：指定加载的视图的父容器。它可以是非空值或空值。

    第三个参数（attachToRoot）：指定是否将加载的视图添加到父容器中。
    在这里，false 表示不将加载的视图添加到父容器中，只返回加载的视图本身。

    */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.d("fragmentLife onCreateView")
        val view: View = inflater.inflate(R.layout.fragment_new_home, container, false)

        // Every lateinit view is bound here, and reading one before this point throws
        // UninitializedPropertyAccessException.
        free_group = view.findViewById(R.id.free_group)

        connect_btn = view.findViewById(R.id.connect_btn)
        connect_info = view.findViewById(R.id.connect_info)
        tv_version_name = view.findViewById(R.id.tv_version_name)

        img_connect_hand_click = view.findViewById(R.id.img_connect_hand_click)

        progress_bar_of_vpn_status = view.findViewById(R.id.progress_bar_of_vpn_status)

        free_server_flag = view.findViewById(R.id.free_server_flag)
        free_server_title = view.findViewById(R.id.free_server_title)
        tv_server_info = view.findViewById(R.id.tv_server_info)

        btn_login = view.findViewById(R.id.btn_login)

        return view
    }

    /**
     * Runs on every resume, including returns from other screens, so the listeners and observers
     * below are set again each time.
     */
    override fun onResume() {
        super.onResume()
        Logger.d("fragmentLife onResume $TAG")


        // A missing argument and an empty string are treated the same way, and neither one
        // auto-connects.
        val connectType: String = arguments?.getString("connectType") ?: ""
        if (connectType.isNotEmpty()) {
            //检测是否自动连接
            if (mainViewModel.isVpnNotConnected()) {
                // Because lastAutoConnectTime starts at 0, the first elapsed value is the whole
                // epoch time and passes the check; a resume 10000 ms after an auto-connect gives
                // 10000 < 30000 and is skipped.
                val playAutoConnectTime = System.currentTimeMillis() - lastAutoConnectTime

                if (playAutoConnectTime >= FAST_AUTO_CONNECT_DELAY_TIME) {
                    // If the native library is missing, no start happens and the timestamp stays
                    // unchanged, so the next resume tries again.
                    if (VpnlibCore.isVpnNativeLibraryAvailable()) {
                        mainViewModel.startVpn(requireContext())

                        lastAutoConnectTime = System.currentTimeMillis()
                    }
                }
            }
        }

        //国家节点选择
        free_group.setOnClickListener {
            //跳转到节点选择
            findNavController().navigateSafe(R.id.action_HomeFragment_to_countryChoiceFragment)
        }

        connect_btn.apply {
            // The status is reset on every resume, and the state observer below then sets the real
            // status when LiveData delivers its latest value.
            status = ConnectBtnView.Status.NotConnected
            setOnClickListener {
                try {
                    // Without the native library, a click only opens the library-init screen and
                    // never starts the VPN.
                    if (!VpnlibCore.isVpnNativeLibraryAvailable()) {
                        //跳转到  fragment_vpn_library_inint

                        findNavController().navigate(
                            R.id.fragment_vpn_library_inint, null,
                            NavOptions.Builder()
                                .setPopUpTo(R.id.fragment_vpn_library_inint, false).build()
                        )
                    } else {
                        // A click while the VPN is in any other state does nothing in this
                        // listener.
                        if (mainViewModel.isVpnNotConnected()) {
                            // The saved country defaults to "all", which is also used when the
                            // preferences object is null.
                            var vpnCountryIso = VpnSpSetting.sharedPreferences?.getString("selected_vpn_country", "all") ?: "all"
                            mainViewModel.startVpnByCountry(requireContext(), vpnCountryIso)
                        }
                    }

                } catch (ex: Throwable) {
                    // Any throwable from the click, including a failed navigation, is logged so
                    // the tap never crashes the app.
                    Logger.e("$TAG connect_btn click", ex)
                }
            }
        }


        tv_version_name.text = "@6.0.077-RELEASE"
        btn_login.setOnClickListener {
            // This acts only when no Firebase user is signed in; setting the value, even to null,
            // sends it to that event's observers.
            if (firebaseViewModel.repository.firebaseUserLiveData.value == null) {
                firebaseViewModel.userLoginActionEvent.value = null
            }
        }

        /**
         *  观测 vpn 状态，更新连接按钮、提示文字和进度条
         */
        mainViewModel.vpnStatisticLiveData.observe(viewLifecycleOwner) { vpnStatistic ->

            when (vpnStatistic.vpnState) {
                // FetchingServer starts the pre-connect carousel, which the other states stop.
                VpnState.FetchingServer -> {
                    // Cancel any previous job
                    preconnectCarouselJob?.cancel()

                    // The carousel polls every 300 ms until the server list is filled, then shows
                    // each title once in shuffled order, 100–799 ms apart, with the text changed
                    // on Main. With 3 servers, it shows 3 texts and stops on the last one.
                    preconnectCarouselJob = lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            // When the job is cancelled, delay throws CancellationException, and
                            // the empty catch lets the job end quietly.
                            while (vpnServerList.isEmpty()) {
                                kotlinx.coroutines.delay(300)
                            }
                            val list = vpnServerList.map { it.title }
                            for (name in list.shuffled()) {
                                kotlinx.coroutines.delay(Random.nextLong(100, 800))
                                withContext(Dispatchers.Main) {
                                    tv_server_info.text =
                                        requireContext().getString(R.string.connectingevent) + " " + name + "..."
                                }
                            }
                        } catch (ex: Throwable) {

                        }
                    }

                    // The button is disabled while fetching, so a second click can't start another
                    // connect.
                    connect_btn.isEnabled = false
                    connect_btn.angleSpeed = 1f
                    connect_btn.status = ConnectBtnView.Status.Connecting

                    connect_info.text = requireContext().getText(R.string.vpnstate_Authenticating)

                    img_connect_hand_click.visibility = View.INVISIBLE

                    progress_bar_of_vpn_status.visibility = View.VISIBLE
                }

                VpnState.Connecting -> {
                    // Every state other than FetchingServer ends the carousel, so tv_server_info
                    // keeps the last name it showed.
                    stopPreConnectCarousel()

                    connect_btn.isEnabled = false
                    connect_btn.angleSpeed = 1f
                    connect_btn.status = ConnectBtnView.Status.Connecting

                    connect_info.text = requireContext().getText(R.string.vpnstate_Started)

                    img_connect_hand_click.visibility = View.INVISIBLE

                    progress_bar_of_vpn_status.visibility = View.VISIBLE
                }

                VpnState.Stopped -> {
                    stopPreConnectCarousel()

                    // Stopped and Error both re-enable the button and show the hand pointer again;
                    // they differ only in button status and text.
                    connect_btn.isEnabled = true
                    connect_btn.status = ConnectBtnView.Status.NotConnected

                    connect_info.text = requireContext().getText(R.string.vpnstate_Stopped)


                    img_connect_hand_click.visibility = View.VISIBLE

                    progress_bar_of_vpn_status.visibility = View.INVISIBLE
                }

                VpnState.Error -> {
                    stopPreConnectCarousel()

                    connect_btn.isEnabled = true
                    connect_btn.status = ConnectBtnView.Status.Error

                    connect_info.text = requireContext().getText(R.string.vpnstate_Error)


                    img_connect_hand_click.visibility = View.VISIBLE

                    progress_bar_of_vpn_status.visibility = View.INVISIBLE
                }

                VpnState.Stopping -> {
                    stopPreConnectCarousel()

                    // Stopping disables the button in the same way as the connect states do, until
                    // a final state arrives.
                    connect_btn.isEnabled = false
                    connect_btn.angleSpeed = 1f
                    connect_btn.status = ConnectBtnView.Status.Stopping

                    connect_info.text = requireContext().getText(R.string.vpnstate_Stopping)


                    img_connect_hand_click.visibility = View.INVISIBLE

                    progress_bar_of_vpn_status.visibility = View.VISIBLE
                }

                VpnState.Connected -> {
                    stopPreConnectCarousel()

                    // Connected keeps the button enabled and hides the progress bar.
                    connect_btn.isEnabled = true
                    connect_btn.status = ConnectBtnView.Status.Connected

                    connect_info.text = requireContext().getText(R.string.vpnstate_Connected)

                    img_connect_hand_click.visibility = View.INVISIBLE

                    progress_bar_of_vpn_status.visibility = View.INVISIBLE
                }

                else -> {
                    // This branch leaves the button status as it was and doesn't touch the
                    // carousel job, but it is the only branch that clears the server text.
                    connect_btn.isEnabled = true

                    connect_info.text = requireContext().getText(R.string.vpnstate_Stopped)

                    tv_server_info.text = ""

                    img_connect_hand_click.visibility = View.VISIBLE

                    progress_bar_of_vpn_status.visibility = View.INVISIBLE
                }
            }

        }

        /**
         *  更新 vpn 服务器节点列表，供连接时轮播展示节点
         *
         */
        mainViewModel.vpnServerListLiveData.observe(viewLifecycleOwner) { vpnServerList ->
            this.vpnServerList.clear()
            // The contents of the same list instance are replaced rather than the field being
            // reassigned, so the running carousel loop sees the new entries.
            this.vpnServerList.addAll(vpnServerList)
        }

        /**
         * 维护当前的 节点国家，以及节点名称（保留）
         */
        mainViewModel.selectedVpnCountryLiveData.observe(viewLifecycleOwner) { vpnCountryIso ->
            if (vpnCountryIso == "all") {
                //Find the best server for you 所有的
                free_server_flag.setImageResource(R.drawable.ic_select_best26)
                free_server_title.text = requireContext().getText(R.string.findthebestserverforyou)
            } else {
                // For any value other than "all", the flag and name are looked up from the ISO
                // code.
                free_server_flag.setImageResource(FlagUtils.getCountryFlagResourceId(vpnCountryIso))

                free_server_title.text = Utils.getCountryName(vpnCountryIso)
            }
        }


        // This observer is owned by the fragment rather than the view. For example, going from
        // Connecting to Connected is handled once; a repeated Connected is skipped because
        // preVpnState already equals it, and a later Stopped resets preVpnState so the next
        // Connected is handled again.
        mainViewModel.vpnStatisticLiveData.observe(this@HomeFragment, { vpnStatistic ->
            if (vpnStatistic.vpnState == VpnState.Connected) {
                // isLoadingAdWhenConnectedEvent also blocks a second Connected while the
                // ad-and-navigate coroutine below is still running.
                if (preVpnState != vpnStatistic.vpnState && !isLoadingAdWhenConnectedEvent) { //User status changes when vpn is connected

                     preVpnState = vpnStatistic.vpnState

                     //避免重复
                    isLoadingAdWhenConnectedEvent = true

                    // The event is logged only when Global.firebaseAnalytics is non-null, because
                    // of the safe call.
                    Global.firebaseAnalytics?.logEvent("connect_vpn_ok", null)

                    // The ad call and the navigation run on Main, in that order, and the button is
                    // then set to Connected.
                    lifecycleScope.launch(Dispatchers.Main){
                        try {

                            val activity: FragmentActivity = requireActivity()
                            onVpnConnectedEnter(activity)

                            findNavController().navigateSafe(R.id.action_HomeFragment_to_vpnConnectedOkFragment)

                            connect_btn.isEnabled = true
                            connect_btn.status = ConnectBtnView.Status.Connected

                            if (!isLoadingAdWhenConnectedEvent) {
                                findNavController().navigateSafe(R.id.action_HomeFragment_to_vpnConnectedOkFragment)
                            }
                        } catch (ex: Throwable) {
                            Logger.e( "$TAG startPreConnectCarousel", ex)
                        } finally {
                            Logger.d( "$TAG startPreConnectCarousel Finished")

                            // Resetting the flag in finally lets later Connected changes be
                            // handled even if the ad or the navigation threw.
                            isLoadingAdWhenConnectedEvent = false
                        }
                    }
                }
            } else {
                // A later connect in this fragment is a new Connected transition.
                preVpnState = vpnStatistic.vpnState
            }
        })

        // The button text follows the Firebase sign-in state, and a signed-in user's display name
        // is put into the text.
        firebaseViewModel.firebaseUserLiveData.observe(this@HomeFragment, { firebaseUser ->
            if (firebaseUser == null) {
                btn_login.text = "Get VIP"
            } else {
                btn_login.text = "WelCome\n${firebaseUser.displayName}\nGo With Premium Servers & AD Free"
            }
        })

    }

    override fun onPause() {
        super.onPause()
        // onResume observes again, so the observers of this resume go now.
        listOf(mainViewModel.vpnStatisticLiveData, mainViewModel.vpnServerListLiveData,
            mainViewModel.selectedVpnCountryLiveData, firebaseViewModel.firebaseUserLiveData).forEach {
            // Both owners are cleared, because the observers above were registered with
            // viewLifecycleOwner and with the fragment itself.
            it.removeObservers(viewLifecycleOwner)
            it.removeObservers(this)
        }
    }

    override fun onStop() {
        Logger.d("fragmentLife onStop")
        super.onStop()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("fragmentLife onViewCreated $TAG")
    }


    /**
     *  上一次处理的 Vpn 状态，避免重复处理连接成功事件
     */
    var preVpnState: VpnState = VpnState.NotConnect

    /**
     * 上一次的自动连接时间，快速恢复时，防止重复连接
     */
    var lastAutoConnectTime: Long = 0L

    /**
     * The ad policy on entering the connected state: a full-screen ad at the "vpn_connected" scene.
     */
    private fun onVpnConnectedEnter(activity: FragmentActivity) {
        // This asks Global to show a full-screen ad for the "vpn_connected" scene in the given
        // activity, passing null as the third argument.
        Global.showFullAdInScene("vpn_connected", activity, null)
    }

    /**
     * Cancelling only an active job leaves a finished or null job alone, and the reference is kept
     * until the next FetchingServer replaces it.
     */
    private fun stopPreConnectCarousel() {
        preconnectCarouselJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    /**
     * Holds the carousel coroutine; each FetchingServer state cancels the old job before starting
     * a new one.
     */
    var preconnectCarouselJob: Job? = null

    /**
     * This flag is set to true before the connected coroutine is launched and cleared in its
     * finally block.
     */
    var isLoadingAdWhenConnectedEvent: Boolean = false


    /**
     * 上次服务列表的
     */
    val vpnServerList = ArrayList<VpnServer>()

    /**
     * The value is in milliseconds and is compared with the System.currentTimeMillis difference in
     * onResume.
     */
    private val FAST_AUTO_CONNECT_DELAY_TIME: Int = 30000  //30秒内防止重复自动连接
}
