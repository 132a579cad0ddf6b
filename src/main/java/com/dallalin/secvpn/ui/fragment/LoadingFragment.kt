/*
 * Shows a percentage counter that climbs over a few seconds at startup. It then shows a
 * full-screen ad when allowed and routes to the next screen based on VPN state and the saved
 * auto-connect choice. onResume first checks that the native VPN library is present and otherwise
 * leaves for the unsupported screen. Next it may start the VPN, and finally it runs a 0 to 100
 * animator whose end or cancel calls onAnimatorEnd. The activity-scoped view model supplies VPN
 * state and the start action, and shared preferences carry the checkbox choice saved by the entry
 * screen.
 */
package com.dallalin.secvpn.ui.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.talrenia.vpnlib.VpnlibCore
import com.dallalin.secvpn.R
import com.dallalin.secvpn.ui.viewmodel.HomeActivityViewModel
import com.dallalin.secvpn.utils.Global
import com.dallalin.secvpn.utils.navigateSafe
import com.dallalin.secvpn.utils.sharedPreferences
import com.orhanobut.logger.Logger
import kotlin.random.Random

class LoadingFragment : Fragment() {
    val TAG = "LoadingFragment"
    lateinit var tv_progress: TextView
    val mainViewModel: HomeActivityViewModel by activityViewModels()
    /**
     * Minimum gap, in milliseconds, between automatic connection attempts made from this screen.
     */
    val FAST_AUTO_CONNECT_DELAY_TIME: Int = 30000
    /**
     * Starts at 0, so the first resume passes the gap check; it is updated only after a start is
     * requested.
     */
    var lastAutoConnectTime = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.d("fragmentLife onCreateView")
        // 用 inflater 实例化 R.layout.fragment，但是不要把它插入到 view 中，因为 View 已经被加载进我们的 Activity 中
        val view: View = inflater.inflate(R.layout.fragment_enter_loading, container, false)
        tv_progress = view.findViewById(R.id.tv_progress)
        return view
    }

    override fun onResume() {
        super.onResume()

        if (!VpnlibCore.isVpnNativeLibraryAvailable()) {
            findNavController().navigateSafe(R.id.go_from_enter_home_to_not_support_fragment)
            return
        }

        // Auto-connect runs only when the entry checkbox was ticked; missing preferences count as
        // unticked.
        if (sharedPreferences()?.getBoolean("enter_home_fragment_choose_connect_to_me", false) == true) {
            // Throttles repeat starts: resuming 10 s after a start gives 10000 < 30000, so there
            // is no second start, while after 30 s or more another start is allowed.
            if (mainViewModel.isVpnNotConnected() && System.currentTimeMillis() - lastAutoConnectTime >= FAST_AUTO_CONNECT_DELAY_TIME) {
                mainViewModel.startVpn(requireContext())
                lastAutoConnectTime = System.currentTimeMillis()
            }
        }

        val linearInterpolator = LinearInterpolator()
        val firstAnim = ValueAnimator.ofInt(0, 100)
        // The duration is random between 4500 and 6499 ms because the upper bound is exclusive;
        // linear interpolation makes the counter rise at a steady rate.
        firstAnim.setDuration(Random.nextLong(4500, 6500)).interpolator = linearInterpolator
        firstAnim.repeatCount = 0
        firstAnim.addUpdateListener {
            if (it.animatedValue is Int) {
                // The animated value goes through toString and back to Int, giving whole-percent
                // steps from 0 to 100.
                val progress = it.animatedValue.toString().toInt()
                tv_progress.text = "${progress}%"
            }
        }
        firstAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onAnimatorEnd()
            }

            // Cancelling also calls the same handler, so the user still leaves this screen if the
            // animator is cancelled.
            override fun onAnimationCancel(animation: Animator) {
                onAnimatorEnd()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        firstAnim.start()
    }

    private fun onAnimatorEnd() {
        // runCatching stops requireActivity or findNavController from crashing the app when the
        // fragment is detached; the error is only logged.
        kotlin.runCatching {
            val activity = requireActivity()
            if (!Global.bInitialize) {
                Logger.d("AdPolicy onActivityEnterEnd bInitialize=FALSE, return")
            } else if (System.currentTimeMillis() - Global.appCreateTimestamp < 10000L) {
                Logger.d("AdPolicy onActivityEnterEnd appCreateTimestamp < 10s, return")
            } else {
                Global.showFullAdInScene("activity_enter", activity, null)
            }

            // Routing: not connected with auto-connect ticked takes the enter-home route, not
            // connected without it takes the enter route, and connected goes to the connected
            // screen.
            if (mainViewModel.isVpnNotConnected()) {
                if (sharedPreferences()?.getBoolean("enter_home_fragment_choose_connect_to_me", false) == true) {
                    Logger.d("$TAG going to Home")
                    findNavController().navigateSafe(R.id.go_from_enter_loading_to_enter_home_fragment)
                } else {
                    Logger.d("$TAG going to Enter")
                    findNavController().navigateSafe(R.id.go_from_enter_loading_to_enter_fragment)
                }
            } else {
                Logger.d("$TAG going to ConnectedFragment")
                findNavController().navigateSafe(R.id.go_to_connected_fragment)
            }
        }.onFailure {
            Logger.e(it, "$TAG onAnimatorEnd")
        }
    }

}
