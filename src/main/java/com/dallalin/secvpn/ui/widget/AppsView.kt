/*
 * Shows a list of apps inside a bottom sheet as a five-column grid: a header row, a second fixed
 * row, up to five apps, a filter row, then the rest of the apps. At construction the view inflates
 * its layout and finds the BottomSheetBehavior attached to the list. On each slide it stores the
 * offset in the adapter and rebinds the first app row, so those labels change alpha. setupData
 * must be called to create the adapter and layout manager; until then the list has no adapter.
 * Clicks on app cells and on the filter icon pass through the adapter to whatever listener was
 * last set on the view.
 */
package com.dallalin.secvpn.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dallalin.secvpn.R
import com.dallalin.secvpn.data.AppInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class AppsView(context: Context, attributeSet: AttributeSet)
    : RelativeLayout(context, attributeSet), CoroutineScope by MainScope() {

    /**
     * Assigned in setupUi during construction, so it is initialized once the constructor returns;
     * callers can use it to drive the sheet.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Null until setupData runs; the slide callback uses a safe call, so slides before then do
     * nothing.
     */
    private var adapter: AppsRecyclerViewAdapter? = null
    private val recyclerView: RecyclerView
    private val list_bg: View
    private val list_bg2: TextView
    private var onAppClickListener: OnAppClickListener? = null

    init {
        val params = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Inflated without a parent, so the layout root's own params are dropped and replaced by
        // the match-parent params passed to addView.
        val view = LayoutInflater.from(context).inflate(R.layout.view_apps, null)
        recyclerView = view.findViewById(R.id.bottom_list)
        list_bg = view.findViewById(R.id.list_bg)
        list_bg2 = view.findViewById(R.id.list_bg2)
        addView(view, params)
        setupUi(view)
    }

    @SuppressLint("SetTextI18n")
    private fun setupUi(view: View) {

        // Fixed label text set without a string resource, hence the lint suppression.
        list_bg2.text = "@6.0.077-RELEASE"

        val layoutParams = recyclerView.layoutParams
        // Precondition: bottom_list in view_apps must be a direct child of a CoordinatorLayout;
        // otherwise construction fails with this exception.
        if (layoutParams !is CoordinatorLayout.LayoutParams) {
            throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }
        // The list's layout params must carry a BottomSheetBehavior; any other behavior, or none,
        // also makes the constructor throw.
        val behavior = layoutParams.behavior as? BottomSheetBehavior<*>
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
        bottomSheetBehavior = behavior

        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The first row's names fade in with the slide, so those rows are bound again.
                adapter?.apply {
                    slideOfferset = slideOffset
                    // Only positions 2 up to filterPosition - 1 are rebound; for example, with
                    // three apps filterPosition is 5, so three items starting at position 2 are
                    // refreshed.
                    notifyItemRangeChanged(2, filterPosition - 2)
                }
            }
        }
        behavior.addBottomSheetCallback(bottomSheetCallback)


    }

    /**
     * The listener is read at click time through the wrapper built in setupData, so it may be set
     * before or after setupData; with none set, clicks are ignored.
     */
    fun setOnAppClickListener(onAppClickListener: OnAppClickListener) {
        this.onAppClickListener = onAppClickListener
    }

    /**
     * Each call replaces both the adapter and the layout manager; the adapter keeps the given
     * list, and its items get their icons filled in while binding.
     */
    fun setupData(enableList: ArrayList<AppInfo>) {
        adapter = AppsRecyclerViewAdapter(context, enableList,
            object : OnAppClickListener {
                override fun onAppClick(appInfo: AppInfo) {
                    onAppClickListener?.onAppClick(appInfo)
                }

                override fun onFilterClick() {
                    onAppClickListener?.onFilterClick()
                }

            })


        // Made visible here, once data is set.
        list_bg.visibility = View.VISIBLE

        val gridLayoutManager = GridLayoutManager(context, 5)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With five columns, rows 0, 1 and the filter row take the full width, and every app
            // takes one cell, so positions 2 to 6 form a single row of up to five apps above the
            // filter row (position 7, or right after fewer apps).
            override fun getSpanSize(position: Int): Int {
                // Non-null, because setupData assigns the adapter before attaching this layout
                // manager.
                val filterPosition = adapter!!.filterPosition
                return when {
                    position <= 1 -> {
                        5
                    }
                    (2 <= position) and (position < filterPosition) -> {
                        1
                    }
                    position == filterPosition -> {
                        5
                    }
                    else -> {
                        // Apps after the filter row also take one cell each and fill rows of five.
                        1
                    }
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
    }

    class AppsRecyclerViewAdapter(
        private val context: Context,
        private val appList: ArrayList<AppInfo>,
        private val onAppClickListener: OnAppClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // Three extra rows (positions 0, 1 and the filter row) sit among the apps, so the
            // count is the app count plus three.
            return appList.size + 3
        }

        // The filter row follows the first row of five apps, or all of them when there are fewer.
        val filterPosition: Int
            get() = minOf(7, appList.size + 2)

        /**
         * Latest slide offset of the bottom sheet, read when binding the first app row to set the
         * name alpha; it starts at 0, which leaves those names fully transparent.
         */
        var slideOfferset = 0f


        /**
         * Types are 0 and 1 for the fixed rows, 3 for the filter row and 9 for apps. Positions 0
         * and 1 are matched first, and filterPosition is at least 2, so they never clash; with an
         * empty list filterPosition is 2 and these three rows are all the items.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> 0
                1 -> 1
                filterPosition -> 3
                else -> 9
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // With an empty list nothing is bound, so the row-0 animation and the filter click
            // listener are not set either.
            if (appList.isNotEmpty()) {
                when (getItemViewType(position)) {
                    0 -> {
                        (holder as ViewHolderRow0).apply {
                            // Pulses the slide-up image between 0.5 and 0.7 alpha, reversing every
                            // 600 ms, with no end.
                            val animation = AlphaAnimation(0.5f, 0.7f)
                            animation.duration = 600
                            animation.repeatCount = Animation.INFINITE
                            animation.repeatMode = Animation.REVERSE
                            img_slide_up.animation = animation
                        }
                    }
                    3 -> {
                        (holder as ViewHolderRow3).apply {
                            img_filter.setOnClickListener { onAppClickListener.onFilterClick() }
                        }
                    }
                    9 -> {
                        // Rows 0, 1 and the filter row are not apps, so app items are shifted by two before the filter row and by three after it
                        val positionNew = if (position < filterPosition) position - 2 else position - 3
                        // Skips binding when the shifted index falls past the end of the list.
                        if (positionNew < appList.size) {
                            var appInfo = appList[positionNew]
                            (holder as ViewHolderApp).apply {
                                // The tag holds the bound AppInfo for any code that reads the cell
                                // view.
                                mView.tag = appInfo
                                if (appInfo.appIcon == null) {
                                    runCatching {
                                        // The loaded icon is stored back on the list item, so
                                        // later binds of the same app skip the package lookup. A
                                        // failed lookup, such as a package that is not installed,
                                        // is swallowed and clears the icon of the recycled cell.
                                        appList[positionNew].apply {
                                            appIcon =
                                                context.packageManager.getPackageInfo(packageName, 0).applicationInfo.loadIcon(context.packageManager)
                                            // Points appInfo at the list item, so the name and
                                            // click listener below use the object that now holds
                                            // the icon.
                                            appInfo = this
                                            app_icon.setImageDrawable(appIcon)
                                        }
                                    }.onFailure { app_icon.setImageDrawable(null) }
                                } else {
                                    app_icon.setImageDrawable(appInfo.appIcon)
                                }
                                app_name.text = appInfo.appName
                                if (position < filterPosition) {
                                    // Alpha example: at offset 0.15 it is (0.05 * 10 * 255) = 127;
                                    // at 0.1 or below it is 0, and above 0.2 it is 255, so names
                                    // fade in over that span. Only items in the first app row get
                                    // this colour.
                                    app_name.setTextColor(
                                        Color.argb(
                                            if (slideOfferset > 0.2f) 255 else ((slideOfferset - 0.1f) * 10 * 255).toInt().coerceAtLeast(0),
                                            255,
                                            255,
                                            255
                                        )
                                    )
                                }

                                // Captures appInfo after any icon load, so a click reports the
                                // stored list item.
                                this.mView.setOnClickListener { onAppClickListener.onAppClick(appInfo) }

                                // Apps with useVpn false get black names, which overrides the fade
                                // colour set above.
                                if (!appInfo.useVpn) {
                                    app_name.setTextColor(context.resources.getColor(R.color.black))
                                }

                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Maps each view type to its layout; any type other than 0, 1 and 3, which here means 9,
         * gets the app cell.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app_views_row_0, parent, false)
                    ViewHolderRow0(view)
                }
                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app_views_row_1, parent, false)
                    ViewHolderRow1(view)
                }
                3 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app_views_row_3, parent, false)
                    ViewHolderRow3(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app_views, parent, false)
                    ViewHolderApp(view)
                }
            }
        }

        /**
         * Shared base that exposes the root view as mView, which binding uses for the tag and the
         * click listener.
         */
        abstract class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView)

        class ViewHolderRow0(mView: View) : ViewHolder(mView) {
            val img_slide_up: ImageView = mView.findViewById(R.id.img_slide_up)

        }

        /**
         * Holds no views; row 1 is inflated but gets no binding.
         */
        class ViewHolderRow1(mView: View) : ViewHolder(mView) {

        }

        /**
         * img_filter gets its click listener in onBindViewHolder, and only when the app list is
         * not empty.
         */
        class ViewHolderRow3(mView: View) : ViewHolder(mView) {
            val img_filter: ImageView = mView.findViewById(R.id.img_filter)
        }

        class ViewHolderApp(mView: View) : ViewHolder(mView) {
            val app_name: TextView = mView.findViewById(R.id.app_name)
            val app_icon: ImageView = mView.findViewById(R.id.app_icon)
        }

    }

}
