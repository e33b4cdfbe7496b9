package network;

import game.ModelManager;
import game.PlayerMovedMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ticker collects, round by round, the PlayerMovedMessages of every player.
 * When messages are missing after a timeout, the master generates CPU messages
 * for the players that haven't sent one.
 */
public class Ticker
{
	/**
	 * This maps a round number to a map from player number to that player's message.
	 */
	private ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, PlayerMovedMessage>> queue;
	private int nbPlayers;
	private int playerID;
	private ModelManager model;

	public Ticker(int nbPlayers, int playerNumber, ModelManager model)
	{
		this.queue = new ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, PlayerMovedMessage>>();
		this.nbPlayers = nbPlayers;
		this.playerID = playerNumber;
		this.model = model;
	}

	public void add(PlayerMovedMessage pmm)
	{
		ConcurrentHashMap<Integer, PlayerMovedMessage> map = this.queue.get(pmm.getRound());
		int p = pmm.getPlayerNumber();
		if (map == null)
		{ // nobody has registered message for this round until now
			map = new ConcurrentHashMap<Integer, PlayerMovedMessage>();
		}
		// Only the first message per player and round is kept. Duplicates are neither stored nor
		// re-sent, so relayed messages don't bounce around endlessly.
		if (map.get(p) == null)
		{ // this player has not yet registered message for this round
			map.put(p, pmm);
			this.queue.put(pmm.getRound(), map);
			if (p != playerID)
			{
				// Messages from other players are rebroadcast so that peers who missed them can
				// still complete the round.
				model.getComManager().sendPlayerMovedMessage(pmm);
			}
		}
	}

	public ArrayList<PlayerMovedMessage> nextLoop(int roundTicker)
	{
		ArrayList<PlayerMovedMessage> list = new ArrayList<PlayerMovedMessage>();
		long timeStart = System.currentTimeMillis();
		// This polls until every player's message for the round is present. sleep(0) only yields.
		while (list.size() < nbPlayers)
		{
			if (queue.get(roundTicker) != null)
				list = new ArrayList<PlayerMovedMessage>(queue.get(roundTicker).values());
			// After 3 s a master fills the gaps. A non-master takes over only if no master is
			// announced, or a claim stays unmet past 6 s, and only if it has the lowest number
			// among non-claiming senders.
			if (System.currentTimeMillis() - timeStart > 3000)
			{
				ConcurrentHashMap<Integer, PlayerMovedMessage> messages = queue.get(roundTicker);
				if (! model.isMaster())
				{ // and message not received yet
					int lowestPlayerNb = nbPlayers;
					int masterNb = -1;
					for (PlayerMovedMessage pmm : messages.values())
					{ // get master info from other players
						if (pmm.getMasterNb() > - 1)
							masterNb = pmm.getMasterNb();
						if (pmm.getPlayerNumber() < lowestPlayerNb && pmm.getMasterNb() == -1)
							lowestPlayerNb = pmm.getPlayerNumber();
					}
					if (masterNb == - 1 || (masterNb > - 1 && System.currentTimeMillis() - timeStart > 6000))
					{ // no one else claimed to be master or the claim wasn't confirmed after another timeout
						if (lowestPlayerNb == playerID)
						{ // this is the lowest id between the players who haven't claimed to be master
							model.setMaster(true);
							generateCPU(messages);
						}
					}

				}
				else
				{ // master try to fix the situation
					generateCPU(messages);
				}
			}
			try
			{
				Thread.sleep(0);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		// Dropping the finished round keeps the map from growing.
		queue.remove(roundTicker);
		return list;
	}
	/**
	 * Requests a CPU message for every missing player except this one. When no message arrived for
	 * the round, messages is null and the caught NullPointerException sends one for each player.
	 */
	private void generateCPU(ConcurrentHashMap<Integer, PlayerMovedMessage> messages)
	{
		PlayerMovedMessage pmm;
		for (int i = 0; i < nbPlayers; i++)
		{
			if (i != playerID)
			{
				try
				{
					pmm = messages.get(i);
					if (pmm == null)
					{
						model.sendCpuMessage(i);
					}
					// else: ok the message is already received we do nothing
				}
				catch (NullPointerException e)
				{
					model.sendCpuMessage(i);
				}
			}
		}
	}
}
