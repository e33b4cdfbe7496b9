package game;

import java.io.Serializable;

/**
 * The move of one player in one round, multicast to every peer
 */
public class PlayerMovedMessage implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int playerNumber;
	private int direction;
	private int round;
	private int masterNb = -1; // the sender's number when the sender is master, else -1

	public PlayerMovedMessage(int playerNumber, int direction)
	{
		this.playerNumber = playerNumber;
		this.direction = direction;
	}
	public int getPlayerNumber()
	{
		return playerNumber;
	}
	public int getDirection()
	{
		return direction;
	}
	public int getRound()
	{
		return round;
	}
	public void setRound(int round)
	{
		this.round = round;
	}
	public int getMasterNb()
	{
		return masterNb;
	}
	public void setMasterNb(int masterNb)
	{
		this.masterNb = masterNb;
	}
}
