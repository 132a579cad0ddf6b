/*
 * Gson model of the data object that carries two integer rates, pf and aj.
 */
package com.dallalin.secvpn.network.bean;

public final class AttributeSdkLoadRateResultData {
    /**
     * Both rates start at 100, and Gson keeps that value when the key is missing because it builds
     * through the no-argument constructor.
     */
    @com.google.gson.annotations.SerializedName("pf")
    private int pf = 100;
    @com.google.gson.annotations.SerializedName("aj")
    private int aj = 100;

    public AttributeSdkLoadRateResultData() {
    }

    public final int getAj() {
        return this.aj;
    }

    public final int getPf() {
        return this.pf;
    }

    public final void setAj(int aj) {
        this.aj = aj;
    }

    public final void setPf(int pf) {
        this.pf = pf;
    }
}
