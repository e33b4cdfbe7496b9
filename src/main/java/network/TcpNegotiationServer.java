/*
 * Lobby server thread that accepts TCP connections on port 4420 and hands each one to a
 * TcpNegotiationServerThread, which seats the client in a player slot. Slots start as CPU players
 * with names copied from Config.PLAYERS. The shared waiting monitor is notified whenever a player
 * joins or the game starts, which wakes the connection threads to send an update or GO. The game
 * starts through launch once at least one human has joined, or by itself when every slot is
 * filled.
 */
package network;

import config.Config;

import gui.graphics.ScreenManager;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class TcpNegotiationServer extends Thread
{
	private ScreenManager window;
	private int maxPlayers;
	private String[] players;
	private String multicastGroupIP;
	private int waitingPlayers;
	private boolean start;
	private boolean[] cpu;
	private ServerSocket connectionServer;
	private ArrayList<TcpNegotiationServerThread> openConnections;
	/**
	 * Monitor that connection threads wait on between updates; startGame and addWaitingPlayer
	 * notify it.
	 */
	private final Object waiting;
	
	public TcpNegotiationServer(ScreenManager window)
	{
		multicastGroupIP = "230.0.0.1";
		waitingPlayers = 0;
		start  = false;
		connectionServer = null;
		waiting = new Object();

		this.window = window;
		maxPlayers = Config.PLAYERS.length;
		players = Config.PLAYERS.clone();
		cpu = new boolean[maxPlayers];
		for (int i = 0; i < cpu.length; i++)
			cpu[i] = true;
		openConnections = new ArrayList<TcpNegotiationServerThread>();
	}
	public void run()
	{
		try
		{
			connectionServer = new ServerSocket(4420);
			String address;
			try
			{
				address = InetAddress.getLocalHost().getHostAddress();
			}
			catch (UnknownHostException e1)
			{
				address = "unknown";
			}
			window.displayWaitingPane("Server running on: "+address, this);
			// accept blocks here; when stopServer closes the socket, accept throws and the
			// IOException catch ends the thread.
			while (! connectionServer.isClosed())
			{
				TcpNegotiationServerThread conn = new TcpNegotiationServerThread(connectionServer.accept(), this);
				conn.start();
				openConnections.add(conn);
			}
			connectionServer.close();
		}
		catch (BindException e)
		{
			window.displayErrorPane("server already running!");
		}
		catch (IOException e)
		{}
	}
	public String launch()
	{
		if (start)
		{
			window.displayErrorPane("Already Launched");
			return "Already Launched";
		}
		else if (waitingPlayers <= 0)
		{
			window.displayErrorPane("No players!");
			return "No players!";
		}
		else
		{
			return startGame();
		}
	}

	/**
	 * Sets start while holding the waiting lock, so a connection thread cannot miss it between
	 * checking isStart and calling wait. For example, 2 humans with 4 slots returns "Humans: 2
	 * CPU: 2".
	 */
	public synchronized String startGame()
	{
		String s;
		synchronized (waiting)
		{
			start = true;
			waiting.notifyAll();
			s = "Humans: "+waitingPlayers+" CPU: "+(maxPlayers-waitingPlayers);
		}
		return s;
	}
	public void stopServer()
	{
		try
		{
			for (TcpNegotiationServerThread conn : openConnections)
				conn.close();
			connectionServer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean isStart()
	{
		return start;
	}
	public void setStart(boolean start)
	{
		this.start = start;
	}
	public boolean[] getCpu()
	{
		return cpu;
	}
	public void setCpu(int index, boolean val)
	{
		cpu[index] = val;
	}
	public int getMaxPlayers()
	{
		return maxPlayers;
	}
	public String[] getPlayers()
	{
		return players;
	}
	public void setPlayer(int index, String val)
	{
		players[index] = val;
	}
	public String getMulticastGroupIP()
	{
		return multicastGroupIP;
	}
	public Object getWaiting()
	{
		return waiting;
	}
	public synchronized int getWaitingPlayers()
	{
		return waitingPlayers;
	}
	/**
	 * Called by a connection thread that holds the server lock. Filling the last slot starts the
	 * game at once; otherwise the waiting threads are woken to resend the updated roster.
	 */
	public synchronized void addWaitingPlayer()
	{
		waitingPlayers++;
		if (waitingPlayers == maxPlayers)
		{
			startGame();
		}
		else
			synchronized (waiting)
			{
				waiting.notifyAll();
			}
	}
}
