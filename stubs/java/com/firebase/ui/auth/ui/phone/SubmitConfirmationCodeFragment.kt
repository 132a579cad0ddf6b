// Stand-in for FirebaseUI Auth's phone confirmation screen, as the merged observer in
// SharedFragmentObserver reads it.
package com.firebase.ui.auth.ui.phone

import android.widget.EditText
import androidx.fragment.app.Fragment

class SubmitConfirmationCodeFragment : Fragment() {
    lateinit var mConfirmationCodeEditText: EditText
}
