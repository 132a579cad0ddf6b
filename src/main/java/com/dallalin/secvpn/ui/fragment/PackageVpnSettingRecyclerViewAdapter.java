/*
 * Binds AppInfo entries to rows showing an icon, a shortened name, an App/Service label and a
 * checkbox for VPN use. Checkbox changes are written straight into the AppInfo stored as the row's
 * view tag. As a SectionIndexer it offers the fixed letters A–Z and # for fast scrolling.
 * getSections records the first list position of each distinct upper-cased initial, and
 * sectionsHelper maps every letter to one of those initials. getPositionForSection then turns a
 * letter index into a list position through both tables. getSections must run first, or
 * getPositionForSection finds no translation and fails its null check.
 */
package com.dallalin.secvpn.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalin.secvpn.data.AppInfo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class PackageVpnSettingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * The caller's list is kept as is, and its items are changed in place: the icon is cached and
     * useVpn is toggled.
     */
    public final ArrayList appList;
    public final Context context;
    /**
     * These are the index letters in scroll order. Character i is the section index i passed to
     * getPositionForSection.
     */
    public final String mSections;
    /**
     * Holds the first list position of each distinct initial, in the order the initials first
     * appear. It is indexed by the values stored in sectionsTranslator.
     */
    public final ArrayList mSectionPositions = new ArrayList(27);
    /**
     * Maps a letter index (0–26) to an index into mSectionPositions. getSections replaces the
     * whole map.
     */
    public HashMap sectionsTranslator = new HashMap();

    public PackageVpnSettingRecyclerViewAdapter(Context context, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "appList");
        this.appList = arrayList;
        this.context = context;
        this.mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    }

    // Maps each letter index to the index of its app section; letters without apps keep the last found section.
    public static HashMap sectionsHelper(ArrayList sections, ArrayList letters) {
        HashMap hashMap = new HashMap();
        int size = letters.size();
        int index = 0;
        int lastSection = 0;
        while (index < size) {
            Object item = letters.get(index);
            int next = index + 1;
            // The index can only be negative after int overflow, which throwIndexOverflow reports.
            if (index >= 0) {
                String letter = (String) item;
                boolean found = false;
                // The first pass only tests whether the letter is present; the second finds its
                // index. Example: sections [C, G] give A→0 (the initial lastSection), B→0, C→0,
                // D–F→0, G→1, and H through #→1.
                if (!sections.isEmpty()) {
                    Iterator iterator = sections.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else if (Intrinsics.areEqual(iterator.next(), letter)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    Iterator iterator2 = sections.iterator();
                    int sectionIndex = 0;
                    while (true) {
                        if (!iterator2.hasNext()) {
                            sectionIndex = -1;
                            break;
                        } else if (Intrinsics.areEqual(iterator2.next(), letter)) {
                            break;
                        } else {
                            sectionIndex++;
                        }
                    }
                    hashMap.put(Integer.valueOf(index), Integer.valueOf(sectionIndex));
                    lastSection = sectionIndex;
                } else {
                    hashMap.put(Integer.valueOf(index), Integer.valueOf(lastSection));
                }
                index = next;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        return hashMap;
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int sectionIndex) {
        ArrayList arrayList = this.mSectionPositions;
        // sectionIndex indexes the getSections result. Example with sections [C, G]: index 3 (D)
        // translates to 0, which returns the position of the first C app. A missing key, before
        // getSections has succeeded, makes checkNotNull throw.
        Object translated = this.sectionsTranslator.get(Integer.valueOf(sectionIndex));
        Intrinsics.checkNotNull(translated);
        Object position = arrayList.get(((Number) translated).intValue());
        Intrinsics.checkNotNullExpressionValue(position, "mSectionPositions[sectio…anslator[sectionIndex]!!]");
        return ((Number) position).intValue();
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int position) {
        // Every position is reported as section 0.
        Logger.d("PackageVpnSettingRecyclerViewAdapter getSectionForPosition return 0");
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        ArrayList sections = new ArrayList(27);
        ArrayList letters = new ArrayList();
        // Any exception, for example a null app name, is swallowed. letters is filled only after
        // the scan succeeds, so a failure returns an empty array and leaves sectionsTranslator
        // unchanged.
        try {
            Iterator iterator = this.appList.iterator();
            int position = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextPosition = position + 1;
                if (position >= 0) {
                    // Initials are upper-cased; an empty app name has the empty initial. Initials
                    // outside A–Z match no letter in mSections, so they are never a scroll target.
                    String name = ((AppInfo) item).appName;
                    String initial = name.isEmpty() ? "" : String.valueOf(Character.toUpperCase(name.charAt(0)));
                    // Only the first app with a given initial records its position. Example:
                    // [Chrome, Gmail, Camera] gives sections [C, G] and positions [0, 1], because
                    // Camera's C was already seen.
                    if (!sections.contains(initial)) {
                        sections.add(initial);
                        this.mSectionPositions.add(Integer.valueOf(position));
                    }
                    position = nextPosition;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            String sectionChars = this.mSections;
            int length = sectionChars.length();
            for (int index = 0; index < length; index++) {
                letters.add(String.valueOf(sectionChars.charAt(index)));
            }
            this.sectionsTranslator = sectionsHelper(sections, letters);
        } catch (Throwable unused) {
        }
        // After a successful scan the result is always all 27 letters, whichever initials actually
        // occur.
        Object[] array = letters.toArray(new String[0]);
        Logger.d("PackageVpnSettingRecyclerViewAdapter getSections return " + letters.toArray(new String[0]));
        return array;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.appList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Logger.d("onBindViewHolder " + position);
        ArrayList arrayList = this.appList;
        Object item = arrayList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "appList[position]");
        AppInfo appInfo = (AppInfo) item;
        View view = holder.mView;
        // The tag is set before setChecked because setChecked fires the checkbox listener when a
        // reused holder's state changes. That listener writes useVpn into the tagged AppInfo, so
        // the tag must already point at this row's entry.
        view.setTag(appInfo);
        boolean useVpn = appInfo.useVpn;
        holder.use_vpn.setChecked(useVpn);
        Drawable drawable = appInfo.appIcon;
        Context context = this.context;
        // Icons are loaded on first bind and cached in the list item. If the package lookup fails,
        // the icon stays null and the holder's image is cleared.
        if (drawable == null) {
            try {
                ((AppInfo) arrayList.get(position)).appIcon = context.getPackageManager().getPackageInfo(appInfo.packageName, 0).applicationInfo.loadIcon(context.getPackageManager());
                // The entry is read again so the rest of the bind uses the item just given its
                // icon.
                Object updated = arrayList.get(position);
                Intrinsics.checkNotNullExpressionValue(updated, "appList[position]");
                appInfo = (AppInfo) updated;
            } catch (Throwable unused) {
            }
        }
        Drawable drawable2 = appInfo.appIcon;
        if (drawable2 != null) {
            holder.app_icon.setImageDrawable(drawable2);
        } else {
            holder.app_icon.setImageDrawable(null);
        }
        String appName = appInfo.appName;
        Intrinsics.checkNotNullParameter(appName, "s");
        // Names of 20 or more characters are cut to the first 17 and get "...", which makes 20 in
        // total. A 25-character name shows 17 characters plus the dots, and shorter names are
        // shown whole.
        if (appName.length() >= 20) {
            String substring = appName.substring(0, 17);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            appName = substring.concat("...");
        }
        TextView textView = holder.app_name;
        textView.setText(appName);
        // Only the not-on-VPN case sets a color here. The white color is set by the checkbox
        // listener when the box changes to checked.
        if (!appInfo.useVpn) {
            textView.setTextColor(context.getResources().getColor(2131099842));
        }
        TextView textView2 = holder.app_type;
        // isService chooses both the label text and its color.
        if (appInfo.isService) {
            textView2.setText("Service");
            textView2.setTextColor(context.getResources().getColor(2131099847));
        } else {
            textView2.setText("App");
            textView2.setTextColor(context.getResources().getColor(2131099845));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558558, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …n_setting, parent, false)");
        return new ViewHolder(this, inflate);
    }

    /**
     * Holds a row's views and wires its input. The checkbox writes useVpn into the tagged AppInfo
     * and recolors the name, and a tap anywhere on the row toggles the checkbox.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView app_icon;
        public final TextView app_name;
        public final TextView app_type;
        public final View mView;
        public final CheckBox use_vpn;

        public ViewHolder(final PackageVpnSettingRecyclerViewAdapter packageVpnSettingRecyclerViewAdapter, View view) {
            super(view);
            this.mView = view;
            View findViewById = view.findViewById(2131363299);
            Intrinsics.checkNotNullExpressionValue(findViewById, "mView.findViewById(R.id.use_vpn)");
            this.use_vpn = (CheckBox) findViewById;
            View findViewById2 = view.findViewById(2131361971);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "mView.findViewById(R.id.app_icon)");
            this.app_icon = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(2131361973);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "mView.findViewById(R.id.app_name)");
            this.app_name = (TextView) findViewById3;
            View findViewById4 = view.findViewById(2131361976);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "mView.findViewById(R.id.app_type)");
            this.app_type = (TextView) findViewById4;
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override // android.widget.CompoundButton.OnCheckedChangeListener
                public final void onCheckedChanged(CompoundButton compoundButton, boolean useVpn) {
                    ViewHolder holder = ViewHolder.this;
                    PackageVpnSettingRecyclerViewAdapter adapter = packageVpnSettingRecyclerViewAdapter;
                    Object tag = holder.mView.getTag();
                    // Before the first bind the tag is null, so only the name color changes.
                    if (tag != null) {
                        AppInfo appInfo = (AppInfo) tag;
                        appInfo.useVpn = useVpn;
                        Logger.d("useVpnChangeListener " + appInfo);
                    }
                    TextView textView = holder.app_name;
                    Context context = adapter.context;
                    // Checked gives white. Unchecked gives the same color resource that
                    // onBindViewHolder uses for apps not on the VPN.
                    if (useVpn) {
                        textView.setTextColor(context.getResources().getColor(android.R.color.white));
                    } else {
                        textView.setTextColor(context.getResources().getColor(2131099842));
                    }
                }
            };
            this.use_vpn.setOnCheckedChangeListener(onCheckedChangeListener);
            // toggle() goes through the same checked-change listener, so a row tap and a checkbox
            // tap update the model the same way.
            view.setOnClickListener(view1 -> use_vpn.toggle());
        }
    }
}
