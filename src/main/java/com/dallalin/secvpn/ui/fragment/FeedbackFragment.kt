/*
 * Collects feedback from four reason checkboxes, a free-text field and an email field, and sends
 * it as one analytics event when the send button is tapped. It then shows a thank-you toast and
 * navigates back. The views are held only as locals captured by the click listener. onResume
 * reports this screen name to analytics each time the screen becomes visible.
 */
package com.dallalin.secvpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dallalin.secvpn.R
import com.dallalin.secvpn.utils.Global
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeedbackFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_feedback, container, false)

        val sendBt: MaterialButton = view.findViewById(R.id.feedback_send_bt)
        val fixReason1: MaterialCheckBox = view.findViewById(R.id.feedback_fix_reason_1)
        val fixReason2: MaterialCheckBox = view.findViewById(R.id.feedback_fix_reason_2)
        val fixReason3: MaterialCheckBox = view.findViewById(R.id.feedback_fix_reason_3)
        val fixReason4: MaterialCheckBox = view.findViewById(R.id.feedback_fix_reason_4)
        val feedbackInput: TextInputEditText = view.findViewById(R.id.feedback_input)
        val emailInput: TextInputEditText = view.findViewById(R.id.email)

        sendBt.setOnClickListener {

            // fix_reason
            val bFixReason1 = fixReason1.isChecked
            val bFixReason2 = fixReason2.isChecked
            val bFixReason3 = fixReason3.isChecked
            val bFixReason4 = fixReason4.isChecked
            // Each checkbox becomes one digit, in order, 1 when checked and 0 otherwise; for
            // example, with only the first and third checked this gives "1010".
            val fixReasonPress = "${if (bFixReason1) "1" else "0"}${if (bFixReason2) "1" else "0"}${if (bFixReason3) "1" else "0"}${if (bFixReason4) "1" else "0"}"

            // optional_reason
            val optionalReason = feedbackInput.text.toString()
            // email
            val emailStr = emailInput.text.toString()

            val bundle = Bundle().apply {
                putString("fix_reason", fixReasonPress)
                putString("optional_reason", optionalReason)
                putString("email", emailStr)
            }
            // If analytics is not set up the event is skipped, but the toast and navigation still
            // happen.
            Global.firebaseAnalytics?.logEvent("user_feedback", bundle)

            // Scoped to the view lifecycle, so the toast and navigation are cancelled if the view
            // is destroyed during the delays; any exception, including that cancellation, is
            // caught and dropped.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    delay(200L)
                    Toast.makeText(context, "Thanks for your feedback", Toast.LENGTH_SHORT).show()
                    delay(1000L)

                    // Runs about 1.2 seconds after the tap, once the toast has been up for one
                    // second.
                    findNavController().navigateUp()
                } catch (t: Throwable) {
                }
            }

        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // requireActivity throws when the fragment is detached, which does not happen while it is
        // resuming.
        val currentActivity = requireActivity()
        Global.firebaseAnalytics?.setCurrentScreen(currentActivity, "FeedbackFragment", null)
    }

}
