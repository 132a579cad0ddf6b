/*
 * Builds a plain alert dialog with a Chinese warning title and a message asking the user not to
 * use the software in mainland China. It has no buttons, so it closes only through the dialog's
 * default cancel handling.
 */
package com.dallalin.secvpn.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class NotSupportFragment extends DialogFragment {
    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("警告");
        builder.setMessage("请不要在中国大陆地区使用本软件,谢谢.");
        AlertDialog create = builder.create();
        Intrinsics.checkNotNullExpressionValue(create, "dialog.create()");
        return create;
    }
}
