/*
 * Shows an entry screen with an enter button, a checkbox for connecting automatically, and consent
 * text with a link to the privacy policy screen. onCreateView looks up the views once and stores
 * them in the lateinit fields, so onResume, which wires the listeners, must run after it. Tapping
 * enter saves the checkbox state to shared preferences under a key the loading screen reads back
 * before deciding whether to start the VPN.
 */
package com.dallalin.secvpn.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dallalin.secvpn.R
import com.dallalin.secvpn.utils.navigateSafe
import com.dallalin.secvpn.utils.sharedPreferences
import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EnetrHomeFragment : Fragment() {
    lateinit var enterBtn: TextView
    lateinit var privatePolicy: TextView
    /**
     * Its checked state is saved on enter but never restored from preferences here, so it starts
     * in whatever state the layout gives it.
     */
    lateinit var splashChooseConnectToMe: CheckBox

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.d("fragmentLife onCreateView")
        // 用 inflater 实例化 R.layout.fragment，但是不要把它插入到 view 中，因为 View 已经被加载进我们的 Activity 中
        val view: View = inflater.inflate(R.layout.fragment_enter_home, container, false)
        enterBtn = view.findViewById(R.id.enterBtn)
        privatePolicy = view.findViewById(R.id.privatePolicy)
        splashChooseConnectToMe = view.findViewById(R.id.splashChooseConnectToMe)
        return view
    }

    override fun onResume() {
        super.onResume()
        enterBtn.setOnClickListener {
            // The coroutine belongs to the fragment's lifecycle, so the save and the navigation
            // are dropped if the fragment is destroyed during the 100 ms pause.
            lifecycleScope.launch {
                delay(100L)

                val bChooseAutoConnectToMe: Boolean = splashChooseConnectToMe.isChecked
                // If preferences are null the choice is not saved, and the loading screen then
                // reads the key as false.
                sharedPreferences()?.edit()?.putBoolean("enter_home_fragment_choose_connect_to_me", bChooseAutoConnectToMe)?.apply()

                findNavController().navigateSafe(R.id.go_to_enter_loading_fragment)
            }
        }

        // Android N and later take the flags argument; older versions only have the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privatePolicy.text = Html.fromHtml("By proceeding,you agree with our <font color=\"#5a91e3\"> Private policy</font>", Html.FROM_HTML_MODE_LEGACY)
        } else {
            privatePolicy.text = Html.fromHtml("By proceeding,you agree with our <font color=\"#5a91e3\"> Private policy</font>")
        }

        // The parsed HTML is copied into a SpannableString so a click span can sit on top of the
        // font colour span.
        val ssText1 = privatePolicy.text
        val ssBuilder = SpannableString(ssText1)
        // The span covers characters 33 up to, but not including, 47 of the rendered text, so
        // changing the wording means recounting these offsets; updateDrawState removes the default
        // link underline.
        ssBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                findNavController().navigateSafe(R.id.go_to_enter_private_fragment)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 33, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privatePolicy.text = ssBuilder
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        privatePolicy.movementMethod = LinkMovementMethod.getInstance()
    }


}
