/*
 * Holds a fixed set of package-name strings, built once when the class is first loaded and exposed
 * through a single public static field. The class is abstract and has no other members, so callers
 * read forbidNames directly, for example with contains, rather than making an instance.
 */
package com.talrenia.vpnlib.base;

import java.util.HashSet;

public abstract class DefaultForbidPackages{
	/**
	 * Public, static and a mutable HashSet, so any code that reaches it can add or remove entries
	 * and every reader sees the change; lookups are exact, case-sensitive string matches, so
	 * "com.Kumargoura.torrent" does not match a lowercase spelling.
	 */
	public static final HashSet<String> forbidNames;
	static {
		// A few names are added twice, but the set keeps one copy, so repeats
		// and order make no difference.
		forbidNames = new HashSet<>();
		forbidNames.add("com.bittorrent.client");
		forbidNames.add("com.bittorrent.client.pro");
		forbidNames.add("com.utorrent.client");
		forbidNames.add("com.utorrent.client.pro");
		forbidNames.add("com.bittorrent.bundle");
		forbidNames.add("com.delphicoder.flud");
		forbidNames.add("com.mobilityflow.torrent");
		forbidNames.add("com.vuze.torrent.downloader");
		forbidNames.add("hu.tagsoft.ttorrent.lite");
		forbidNames.add("com.teeonsoft.ztorrent");
		forbidNames.add("co.we.torrent");
		forbidNames.add("com.ap.transmission.btc");
		forbidNames.add("com.torrentsearch.magnetsearch");
		forbidNames.add("net.yupol.transmissionremote.app");
		forbidNames.add("com.gabordemko.torrnado");
		forbidNames.add("hu.tagsoft.ttorrent.lite");
		forbidNames.add("com.Kumargoura.torrent");
		forbidNames.add("com.halle.torrentdownloader");
		forbidNames.add("intelligems.torrdroid");
		forbidNames.add("com.frostwire.android");
		forbidNames.add("com.foossi.bitcloud");
		forbidNames.add("com.delphicoder.flud.paid");
		forbidNames.add("com.kelmatech.torrentsearchengine.app");
		forbidNames.add("com.biglybt.android.client");
		forbidNames.add("com.AndroidA.DroiDownloader");
		forbidNames.add("com.mediastream.torrentdownloader");
		forbidNames.add("com.vuze.android.remote");
		forbidNames.add("org.btorrent.hgcor");
		forbidNames.add("com.akingi.torrent");
		forbidNames.add("net.yupol.transmissionremote.app");
		forbidNames.add("ru.jsql.android.torrent");
		forbidNames.add("com.neogb.rtac");
		forbidNames.add("com.Kumargoura.torrent");
		forbidNames.add("com.haris.coding.muvi");
		forbidNames.add("torrentvillalite.romreviewer.com");
		forbidNames.add("smartsolutions.torrent.bittorrent.torrents.torrentclient");
		forbidNames.add("com.bugfiesta.torrenthunter");
	}

}
