/*
 * Serves one lobby client. It reads the client's name line, then, under the server lock, claims
 * the next slot if there is room and the game has not started, or else answers FULL. A joined
 * client gets an UPDATE snapshot each time it is woken on the waiting monitor, then GO once start
 * is set, and then the connection is closed.
 */
package network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * This class manage the actual negociation
 * It is used on the server side only
 */
public class TcpNegotiationServerThread extends Thread
{
	private Socket clientSession;
	private int playerID;
	private ObjectOutputStream out;
	private BufferedReader in;
	private TcpNegotiationServer server;
	public TcpNegotiationServerThread(Socket clientSession, TcpNegotiationServer server)
	{
		out = null;
		in = null;
		this.clientSession = clientSession;
		this.server = server;
	}
	public void run()
	{
		try
		{
			out = new ObjectOutputStream(clientSession.getOutputStream());
			in = new BufferedReader(new InputStreamReader(clientSession.getInputStream()));
			String line = in.readLine();
			StartInformation startInfo = null;
			boolean joined;
			synchronized (server)
			{ // one client at a time checks for room and takes the next player ID
				joined = server.getWaitingPlayers() < server.getMaxPlayers() && ! server.isStart();
				if (joined)
				{
					// The slot index is the current waiting count, so IDs run 0, 1, 2 in join
					// order; the name DEFAULT keeps the preset name.
					playerID = server.getWaitingPlayers();
					server.setCpu(playerID, false);
					if (! line.equals("DEFAULT"))
						server.setPlayer(playerID, line);
					server.addWaitingPlayer();
				}
			}
			if (joined)
			{
				while (! server.isStart())
				{
					try
					{
						Object waiting = server.getWaiting();
						synchronized (waiting)
						{
							startInfo = new StartInformation("UPDATE",
							                            server.getMulticastGroupIP(),
							                            playerID,
							                            server.getPlayers(),
							                            server.getCpu());

							out.flush();
							System.out.println("server p: "+startInfo.getPlayerID()+" "+startInfo.getCpu()[0]+" " +startInfo.getCpu()[1]);
							out.writeObject(startInfo);
							out.flush();
							// reset makes the next writeObject send the arrays again in full;
							// without it the client would get back-references to the first players
							// and cpu objects and never see later changes.
							out.reset();
							if (! server.isStart()) // the game may have started since the loop's check
								waiting.wait();
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				startInfo = new StartInformation("GO",
				                            server.getMulticastGroupIP(),
				                            playerID,
				                            server.getPlayers(),
				                            server.getCpu());
				out.writeObject(startInfo);
			}
			else
			{
				startInfo = new StartInformation("FULL");
				out.writeObject(startInfo);
			}
			close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Used at the end of run and by stopServer to drop a client that is still connected.
	 */
	public void close()
	{
		try
		{
			out.close();
			in.close();
			clientSession.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
