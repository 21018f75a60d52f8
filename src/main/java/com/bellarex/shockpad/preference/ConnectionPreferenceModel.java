/*
 * Holds connection settings: the connection type, an auto-connect flag, three port numbers and a
 * broadcast address. resetToStandardValues selects WiFi with auto-connect off, the consecutive
 * ports 39696, 39697 and 39698, and the broadcast address 255.255.255.255. The setters store
 * values without checks, so a port outside 0 to 65535 or a malformed address is kept as given.
 */
package com.bellarex.shockpad.preference;

import com.bellarex.shockpad.enumeration.ConnectionType;

public class ConnectionPreferenceModel {
	private ConnectionType connectionType;
	private boolean autoConnect;
	private int connectionPort;
	private int controlPort;
	private int broadcastPort;
	/**
	 * Null, like connectionType, until a setter or reset assigns it; the three ports start at 0.
	 */
	private String broadcastAddress;

	public ConnectionPreferenceModel() {
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public boolean getAutoConnect() {
		return autoConnect;
	}

	public int getBroadcastPort() {
		return broadcastPort;
	}

	public String getBroadcastAddress() {
		return broadcastAddress;
	}

	public int getConnectionPort() {
		return connectionPort;
	}

	public int getControlPort() {
		return controlPort;
	}

	public void resetToStandardValues() {
		setAutoConnect(false);
		setConnectionType(ConnectionType.WiFi);
		setConnectionPort(39696);
		setControlPort(39697);
		setBroadcastPort(39698);
		setBroadcastAddress("255.255.255.255");
	}

	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	public void setBroadcastPort(int broadcastPort) {
		this.broadcastPort = broadcastPort;
	}

	public void setBroadcastAddress(String broadcastAddress) {
		this.broadcastAddress = broadcastAddress;
	}

	public void setConnectionPort(int connectionPort) {
		this.connectionPort = connectionPort;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public void setControlPort(int controlPort) {
		this.controlPort = controlPort;
	}
}
