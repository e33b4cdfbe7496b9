package network;

import config.Config;

import gui.graphics.ScreenManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class TcpNegotiationClient
{
	private ScreenManager window;

	public TcpNegotiationClient(ScreenManager window)
	{
		this.window = window;

	}

	/******************************************************
	 * Launch a connection on the specified address.
	 * Send the player name to the server.
	 * Start listening to the information send by the server.
	 * Display information about the game on the screen
	 * Return the StartInformation on GO message from the server
	 *
	 * @param serverIP the ip to connect to
	 * @return StartInformation the object contain by the GO message
	 */
	@SuppressWarnings("resource")
	public StartInformation connect(String serverIP)
	{
		ObjectInputStream in;
		PrintWriter out;
		try
		{
			// Port 4420 must match the ServerSocket opened in TcpNegotiationServer.
			Socket mySession = new Socket(serverIP, 4420);
			out = new PrintWriter(mySession.getOutputStream(), true);
			in = new ObjectInputStream(mySession.getInputStream());
			// The ObjectInputStream above blocks until the server's stream header arrives. The
			// server writes that header before reading this name line.
			out.println(Config.getPlayerName());

			StartInformation startInfo = null;
			String[] players;
			boolean[] cpu;
			String multicastGroupIP;
			int playerID;
			while (true)
			{
				startInfo = (StartInformation) in.readObject();
				// Any other status ends negotiation, whether GO, FULL or an error text; callers
				// tell them apart by status.
				if (! startInfo.getStatus().equals("UPDATE"))
				{
					out.close();
					in.close();
					mySession.close();
					return startInfo;
				}
				// This reads cpu[0] and cpu[1], so at least two player slots are expected.
				System.out.println("client p: "+startInfo.getPlayerID()+" "+startInfo.getCpu()[0]+" " +startInfo.getCpu()[1]);
				players = startInfo.getPlayers();
				cpu = startInfo.getCpu();
				multicastGroupIP = startInfo.getMulticastGroupIP();
				playerID = startInfo.getPlayerID();
				String s = "human players: \n";
				for (int i = 0; i < cpu.length; i++)
				{
					if (! cpu[i])
					{
						s += "#"+(i+1)+" "+players[i];
						// playerID is 0-based while the list shows i+1.
						if (i == playerID)
							s += "(you)";
						s += "\n";
					}
				}
				System.out.println(s);
				window.displayErrorPane("Connected! waiting for game to start\n"+s);
			}
		}
		catch (UnknownHostException e)
		{
			// Errors come back as status-only objects, so check status before reading other
			// fields.
			return new StartInformation("Host Name Not Found!");
		}
		catch (IOException e)
		{
			return new StartInformation("Com ERROR");
		}
		catch (Exception e)
		{
			return new StartInformation("other ERROR");
		}
	}
}
