/*
 * Flattens a list of VPN servers into RecyclerView rows of two kinds: headers and servers.
 * Construction runs generateListData once. Servers with ping 1–200 go under a "Recommend" header
 * first, then every server appears again under its country header, with countries sorted by name.
 * getItemViewType maps each row's DataType to a view type, onCreateViewHolder picks the layout,
 * and onBindViewHolder fills it. Tapping a server row hands its VpnServer to the fragment
 * listener.
 */
package com.dallalin.secvpn.ui.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrenia.vpnlib.bean.VpnServer
import com.dallalin.secvpn.R
import com.dallalin.secvpn.ui.FlagUtils
import com.dallalin.secvpn.utils.Utils
import com.orhanobut.logger.Logger

class FreeVpnServerRecyclerViewAdapter(
    private val mValues: List<VpnServer>,
    private val mListener: FreeVpnServerFragment?
) : RecyclerView.Adapter<FreeVpnServerRecyclerViewAdapter.ViewHolder>() {

    /**
     * Row kinds; generateListData creates only Catagory and VpnServer rows.
     */
    enum class DataType {
        None,
        Catagory,
        VpnServer
    }
    /**
     * One flattened row: header rows carry category and server rows carry server, leaving the
     * other null.
     */
    inner class ListItem {
        var type: DataType = DataType.None

        var category : String? = null
        var server :VpnServer? = null

        constructor(itemType: DataType, vpnServer: VpnServer?) {
            type = itemType
            server = vpnServer
        }

        constructor(itemType: DataType, category: String?) {
            type = itemType
            this.category = category
        }

        /**
         * Feeds the debug log in generateListData; server rows print the server ip and headers
         * print their text.
         */
        override fun toString(): String {
            var result = "unkown"
            when(type) {
                DataType.None -> {
                    result = "unkown"
                }
                DataType.Catagory -> {
                    result = category.toString()
                }
                DataType.VpnServer -> {
                    result = server!!.ip.toString()
                }
            }
            return result
        }
    }
    /**
     * Collects one country's servers in input order.
     */
    inner class CountryGroup(val country: String) {
        val servers: ArrayList<VpnServer> = ArrayList()
    }

    /**
     * Kept across generateListData calls, so a country already seen in an earlier call gets no new
     * header; mListDataArray is only appended to.
     */
    private val mServersByCountry = HashMap<String, CountryGroup>()
    private val mListDataArray: ArrayList<ListItem> = ArrayList<ListItem>()

    init {
        generateListData(mValues)
    }

    /**
     * Example: A(US, ping 80), B(DE, ping 0), C(US, ping 250) yield the rows Recommend, A, DE, B,
     * US, A, C.
     */
    fun generateListData(vpnServers: List<VpnServer>) {
        val recommendServers: ArrayList<VpnServer> = ArrayList<VpnServer>()
        val finalServers: ArrayList<CountryGroup> = ArrayList<CountryGroup>()

        vpnServers.forEach {
            if(mServersByCountry.containsKey(it.country) == false) {
                mServersByCountry[it.country] = CountryGroup(it.country)
                finalServers.add(mServersByCountry[it.country]!!)
            }
            mServersByCountry[it.country]!!.servers.add(it)

            // The range is inclusive, so ping 200 qualifies while 0 and 201 do not.
            if (it.ping in 1..200) {
                recommendServers.add(it)
            }
        }

        // Plain String order, so the comparison is case-sensitive.
        finalServers.sortWith(compareBy<CountryGroup> { it.country })
        // Added even when no server qualifies; onBindViewHolder relies on this header being at
        // position 0.
        mListDataArray.add(ListItem(DataType.Catagory, "Recommend"))
        recommendServers.forEach {
            mListDataArray.add(ListItem(DataType.VpnServer, it))
        }


        finalServers.forEach {
            mListDataArray.add(ListItem(DataType.Catagory, it.country))
            it.servers.forEach {
                mListDataArray.add(ListItem(DataType.VpnServer, it))
            }
        }

        Logger.d("mListDataArray = $mListDataArray")
    }
    /**
     * Type 0 is left for DataType.None.
     */
    private val VT_CATEGORY = 1
    private val VT_SERVER = 2

    override fun getItemViewType(position: Int): Int {

        val list = mListDataArray

        return when (list[position].type) {
            DataType.None -> 0
            DataType.Catagory -> VT_CATEGORY
            DataType.VpnServer -> VT_SERVER
            else -> 0
        }
    }

    /**
     * Buckets the ping: 0 gives speed_0, up to 100 (negatives included) gives speed_1, 101–200
     * gives speed_2, 201–300 gives speed_3, and anything above 300 gives speed_0 again. Example:
     * 150 gives speed_2.
     */
    private fun getSpeedIconByMs(speed: Long) : Int {
        if(speed == 0L) {
            return R.drawable.res_network_speed_0
        } else if(speed <= 100) {
            return R.drawable.res_network_speed_1
        }
        else if(speed <= 200) {
            return R.drawable.res_network_speed_2
        }
        else if(speed <= 300) {
            return R.drawable.res_network_speed_3
        }
        else {
            return R.drawable.res_network_speed_0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every view type other than VT_CATEGORY, including 0, gets the server layout.
        return if (viewType == VT_CATEGORY) {
            val context: Context = parent.context
            val layout = LayoutInflater.from(context).inflate(
                R.layout.fragment_freevpn_category_item,
                parent,
                false
            )

            CategoryViewHolderr(layout)
        } else {
            val context: Context = parent.context
            val layout = LayoutInflater.from(context).inflate(
                R.layout.fragment_freevpn_server_item,
                parent,
                false
            )

            ServerViewHolder(layout)
        }
    }

    override
    fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataItem = mListDataArray[position]
        // Server rows store their VpnServer in the view tag, so the shared mOnClickListener can
        // read it back without knowing the position.
        if(dataItem.type == DataType.VpnServer){
            holder.server_name.text = dataItem.server!!.title.toString()
            holder.server_flag.setImageResource(
                FlagUtils.getCountryFlagResourceId(dataItem.server!!.country))

            holder.server_speedms.text = dataItem.server!!.ping.toString() + " ms"

            holder.server_speed.setImageResource(getSpeedIconByMs(dataItem.server!!.ping))

            with(holder.mView) {
                tag = dataItem.server
                setOnClickListener(mOnClickListener)
            }

        } else {
            Logger.d("onBindViewHolder=Category")
            // Position 0 is the "Recommend" header, shown as is. Country headers go through
            // Utils.getCountryName.
            if(position == 0) {
                holder.server_category.text = dataItem.category!!
            } else {
                holder.server_category.text = Utils.getCountryName(dataItem.category!!)
            }

        }
    }

    override fun getItemCount(): Int = mListDataArray.size

    /**
     * One listener for all server rows; it casts the tag that onBindViewHolder set.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val item = v.tag as VpnServer
        // Notify the listener that an item has been selected.
        mListener?.onListFragmentInteraction(item)
    }

    /**
     * Holds lateinit fields for both row kinds, but each subclass sets only its own. Reading a
     * field of the other kind throws UninitializedPropertyAccessException.
     */
    open inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {

        lateinit var server_category: TextView
        lateinit var server_flag: ImageView
        lateinit var server_name: TextView
        lateinit var server_speedms: TextView
        lateinit var server_download_bytes: TextView
        lateinit var server_speed: ImageView
    }

    /**
     * Binds only server_category.
     */
    inner class CategoryViewHolderr(view: View) : ViewHolder(view) {
        init {
            server_category = view.findViewById(R.id.server_category) as TextView
        }
    }

    /**
     * Binds every field except server_category.
     */
    inner class ServerViewHolder(view: View) : ViewHolder(view) {
        init {

            server_flag = view.findViewById(R.id.server_flag) as ImageView
            server_name = view.findViewById(R.id.server_name) as TextView
            server_speedms = view.findViewById(R.id.server_speedms) as TextView
            server_download_bytes = view.findViewById(R.id.server_download_bytes) as TextView
            server_speed = view.findViewById(R.id.server_speed) as ImageView
        }
    }
}
