/*
 * Serializable message the negotiation server writes to a client: a status, plus the multicast
 * group, that client's slot ID and the names and CPU flags of every slot.
 */
package network;

import java.io.Serializable;

public class StartInformation implements Serializable
{
	private static final long serialVersionUID = -4803564948803582213L;
	private String status;    // GO, UPDATE, FULL or an error message
	private String multicastGroupIP;
	private int playerID;
	private String[] players;
	private boolean[] cpu;

	/**
	 * Status-only form, used for FULL and for errors; the other fields stay null and playerID is
	 * -1.
	 */
	public StartInformation(String status)
	{
		this.status = status;
		this.multicastGroupIP = null;
		this.playerID = -1;
		this.players = null;
		this.cpu = null;
	}
	public StartInformation(String status, String multicastGroupIP, int playerID, String[] players, boolean[] cpu)
	{
		this.status = status;
		this.multicastGroupIP = multicastGroupIP;
		this.playerID = playerID;
		this.players = players;
		this.cpu = cpu;
	}
	public String getStatus()
	{
		return status;
	}
	public String getMulticastGroupIP()
	{
		return multicastGroupIP;
	}
	public int getPlayerID()
	{
		return playerID;
	}
	public String[] getPlayers()
	{
		return players;
	}
	public boolean[] getCpu()
	{
		return cpu;
	}
}
