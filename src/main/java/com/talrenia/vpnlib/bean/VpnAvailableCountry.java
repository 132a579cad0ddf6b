/*
 * Immutable pair of a country string and a count, set in the constructor and read only through
 * getters.
 */
package com.talrenia.vpnlib.bean;

public final class VpnAvailableCountry{
	private final String country;
	private final int total;

	public VpnAvailableCountry(String country, int total) {
		super();
		this.country = country;
		this.total = total;
	}

	public final String getCountry() {
		return this.country;
	}

	public final int getTotal() {
		return this.total;
	}
}
