/*
 * Runs at app startup through AndroidX App Startup. It opens the private "secvpn" preferences,
 * publishes them to the shared top-level sharedPreferences holder, resets a resume timestamp and
 * sets a persistent installation id in AppIdentity. It then builds an RSA public key from an
 * embedded PEM, decrypts an embedded Base64 block with that key and logs the resulting text.
 * CoreInitializer lists this class as a dependency, so all of this is in place before core setup
 * runs.
 */
package com.dallalin.secvpn.init

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.startup.Initializer
import com.dallalin.secvpn.utils.Utils
import com.dallalin.secvpn.utils.sharedPreferences
import com.dallalin.secvpn.utils.AppIdentity
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class AppInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initialize(context)
    }

    /**
     * With an empty dependency list, App Startup can run this initializer before the ones that
     * depend on it.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
    private fun initialize(context: Context) {
        Log.d("SecVpn", " Initialize: AppInitializer create")
        val sharedPreferences = context.getSharedPreferences("secvpn", Context.MODE_PRIVATE)
        // Must be assigned before the iid lookup below, which reads through
        // sharedPreferences() rather than the local value.
        com.dallalin.secvpn.utils.sharedPreferences = sharedPreferences
        sharedPreferences?.edit()?.let {
            // Zero resets the stored main activity resume time on every process start.
            it.putLong("main_activity_resume_time", 0L)
            it.apply()
        }
        AppIdentity.packageName = context.packageName
        // A fresh UUID is generated on every start but kept only when no iid is stored yet. For
        // example, the first launch stores the new UUID, and later launches drop their fresh one
        // in favour of the stored value.
        var iid = Utils.genUUID()
        val storedIid = sharedPreferences()?.getString("iid", "")
        // isNullOrEmpty covers both a missing preferences object and the "" default. If
        // preferences are null, the fresh UUID is used for this process only.
        if (storedIid.isNullOrEmpty()) {
            sharedPreferences()?.edit()?.let {
                it.putString("iid", iid)
                // commit() writes synchronously, so the new iid is on disk before it is published
                // to AppIdentity.iid.
                it.commit()
            }
        } else {
            iid = storedIid
        }
        AppIdentity.iid = iid
        Log.d("SecVpn", "Initialize: AppInitializer uuid=${iid}")
        // dinh dang ma hoa rsa
        val pkcs8EncodedPublicKey =
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArKvIHG3hCQHCRwV1YXM7\n" +
                    "qdv8Ipul14vIkL/d2g0Pj8BC5jqaTscr8vzGw7XKeClv8STR3DT0K8nuptaQ1JVW\n" +
                    "LgQU77aSK+i9S2byOOlmfds/Yk4X9igv1up99j9wgUUin2fwPPJb+KwGw6DD6TZp\n" +
                    "hsUa9D8YzaXQHuaL3ef4sOrlO68lsAXps6AHXiep2YK8YCRpz6OalcYORCDax++r\n" +
                    "Mt1e+IbIYVQfsnG2Q/ObMNIbdSRCT/hIBlc654EHqybCxMP0is3mZKZHUoEJE8Jq\n" +
                    "rqk2QtO0EdD1mp6RxmWaMqwtLb+FoeQRF3axG1Ffas4dQ0GWWX8hW20asOUXC3R1\n" +
                    "LwIDAQAB\n" +
                    "-----END PUBLIC KEY-----\n"
        // Removes the PEM header, footer and line breaks so only the Base64 body is left to
        // decode.
        val publicKeyPEM = pkcs8EncodedPublicKey.replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace(System.lineSeparator(), "")
        //giai ma base64
        val publicKeyBytes = Base64.decode(publicKeyPEM, Base64.NO_WRAP)
        val keyFactory = KeyFactory.getInstance("RSA")
        // X509EncodedKeySpec takes the DER-encoded public key bytes decoded from the PEM body.
        val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(publicKeyBytes))
        //dinh dang chuoi ma hoa
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        // doFinal throws if the block does not fit this key or padding, and nothing here catches
        // it, so the exception leaves create and initialization stops at that point.
        cipher.init(Cipher.DECRYPT_MODE, publicKey)
        val ciperBytes =
            cipher.doFinal(
                Base64.decode(
                    "DqnIetjVdR/6Oqv3V66aS/C/JMybu8VCbwLU0FiY3EADgEM3BdaQOt5U6BeeZyp8XFiLg5mgdMZvm2EYbpSOTm0PW7mFUqyos95h7eHhboAMTeT98PnwDsJeEWnBTRRQPNbUwX1gPNiN2pWTmyiX9MzWgacj8n5siPjQXmIYMLxUAH+yXF9hz/OmROoc1OI769xnnItxrk2bAAR4M+86uGWAZWCLGG5u7adJZP8CwcIO3vhpSIEnL/C1NI1tyS38mPbcTyYiPuBRrlZme4rDM0n1CinpHe5EA1uapnzTAng81SCIeRbeAsP4eKXmLgTGpmYbjhQTLeAFkh/LDa4WPA==",
                    Base64.NO_WRAP
                )
            )
        // The decrypted bytes are read as UTF-8 and written to the log under the "CIPER" tag.
        val ciper = String(ciperBytes, charset("UTF-8"))
        Log.d("CIPER", ciper)
        Log.d("SecVpn", "Initialize: AppInitializer ciper=${Unit}")
    }
}
