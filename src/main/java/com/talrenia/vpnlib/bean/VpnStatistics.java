/*
 * Mutable holder for one connection's counters and status: byte totals, per-second byte counts and
 * their peaks, last send and receive times, MTU, socket type, state, server and error details.
 * Plain setters write each field and getters read it back; nothing is computed or checked here, so
 * keeping the values consistent is up to the caller. A fresh instance starts in
 * VpnState.NotConnect with SocketType.NONE and empty strings, and reset returns most fields to
 * that starting state between uses.
 */
package com.talrenia.vpnlib.bean;

import java.io.Serializable;

public final class VpnStatistics implements Serializable{
	private String errMsg;
	private boolean isRecommend;
	private int lastError;
	private long lastRecvTimestamp;
	private long lastSentTimestamp;
	/**
	 * Peak values are stored exactly as given; nothing here compares them with recvBytes1S or
	 * sendBytes1S, so the caller must keep the maximums up to date.
	 */
	private long maxSendSpeed1S;
	private long maxRecvSpeed1S;
	private int mtu;
	private String recmd;
	private long recvBytes1S;
	private long sendBytes1S;
	private SocketType socketType;
	private long totalSendBytes;
	private long totalRecvBytes;
	private long connectedTimestamp;
	private VpnServer vpnServer;
	private VpnState vpnState;

	/**
	 * Sets only the non-numeric defaults; numeric fields start at zero and vpnServer at null,
	 * which matches what reset produces.
	 */
	public VpnStatistics() {
		super();
		this.vpnState = VpnState.NotConnect;
		this.socketType = SocketType.NONE;
		this.recmd = "";
		this.errMsg = "";
	}

	/**
	 * Clears the session counters, state and server, but leaves errMsg and lastError untouched, so
	 * the last failure stays readable after a reset; recmd goes back to an empty string and
	 * isRecommend to false.
	 */
	public final void reset() {
		this.vpnState = VpnState.NotConnect;
		this.isRecommend = false;
		this.maxSendSpeed1S = 0L;
		this.recvBytes1S = 0L;
		this.maxRecvSpeed1S = 0L;
		this.sendBytes1S = 0L;
		this.lastSentTimestamp = 0L;
		this.totalSendBytes = 0L;
		this.lastRecvTimestamp = 0L;
		this.totalRecvBytes = 0L;
		this.connectedTimestamp = 0L;
		this.socketType = SocketType.NONE;
		this.mtu = 0;
		this.recmd = "";
		this.vpnServer = null;
	}

	public final void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public final void setRecmd(String recmd) {
		this.recmd = recmd;
	}

	public final void setSocketType(SocketType socketType) {
		this.socketType = socketType;
	}

	public final void setVpnState(VpnState vpnState) {
		this.vpnState = vpnState;
	}

	public final long getConnectedTimestamp() {
		return this.connectedTimestamp;
	}

	public final String getErrMsg() {
		return this.errMsg;
	}

	public final int getLastError() {
		return this.lastError;
	}

	public final long getLastRecvTimestamp() {
		return this.lastRecvTimestamp;
	}

	public final long getLastSentTimestamp() {
		return this.lastSentTimestamp;
	}

	public final long getMaxRecvSpeed1S() {
		return this.maxRecvSpeed1S;
	}

	public final long getMaxSendSpeed1S() {
		return this.maxSendSpeed1S;
	}

	public final int getMtu() {
		return this.mtu;
	}

	public final String getRecmd() {
		return this.recmd;
	}

	public final long getRecvBytes1S() {
		return this.recvBytes1S;
	}

	public final long getSendBytes1S() {
		return this.sendBytes1S;
	}

	public final SocketType getSocketType() {
		return this.socketType;
	}

	public final long getTotalRecvBytes() {
		return this.totalRecvBytes;
	}

	public final long getTotalSendBytes() {
		return this.totalSendBytes;
	}

	public final VpnServer getVpnServer() {
		return this.vpnServer;
	}

	public final VpnState getVpnState() {
		return this.vpnState;
	}

	public final boolean isRecommend() {
		return this.isRecommend;
	}

	public final void setConnectedTimestamp(long connectedTimestamp) {
		this.connectedTimestamp = connectedTimestamp;
	}

	public final void setLastError(int lastError) {
		this.lastError = lastError;
	}

	public final void setLastRecvTimestamp(long lastRecvTimestamp) {
		this.lastRecvTimestamp = lastRecvTimestamp;
	}

	public final void setLastSentTimestamp(long lastSentTimestamp) {
		this.lastSentTimestamp = lastSentTimestamp;
	}

	public final void setMaxRecvSpeed1S(long maxRecvSpeed1S) {
		this.maxRecvSpeed1S = maxRecvSpeed1S;
	}

	public final void setMaxSendSpeed1S(long maxSendSpeed1S) {
		this.maxSendSpeed1S = maxSendSpeed1S;
	}

	public final void setMtu(int mtu) {
		this.mtu = mtu;
	}

	public final void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public final void setRecvBytes1S(long recvBytes1S) {
		this.recvBytes1S = recvBytes1S;
	}

	public final void setSendBytes1S(long sendBytes1S) {
		this.sendBytes1S = sendBytes1S;
	}

	public final void setTotalRecvBytes(long totalRecvBytes) {
		this.totalRecvBytes = totalRecvBytes;
	}

	public final void setTotalSendBytes(long totalSendBytes) {
		this.totalSendBytes = totalSendBytes;
	}

	public final void setVpnServer(VpnServer vpnServer) {
		this.vpnServer = vpnServer;
	}

	/**
	 * Builds a one-line debug summary; connectedTimestamp is divided by 1000 and labelled sec, so
	 * 65000 prints as 65 sec, and integer division drops the remainder, so 1999 prints as 1. The
	 * server is appended through its own toString, or as null when none is set.
	 */
	public String toString() {
		return "socktype:" + this.socketType + " state:" + this.vpnState + " " + this.connectedTimestamp / 1000L + " sec, R/S=" + this.totalRecvBytes + "/" + this.totalSendBytes + " 1s:R/S=" + this.recvBytes1S + "/" + this.sendBytes1S + "  max:R/S=" + this.maxRecvSpeed1S + "/" + this.maxSendSpeed1S + " vpnServer=" + this.vpnServer;
	}
}
