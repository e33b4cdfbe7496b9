package network;

import game.PlayerMovedMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

// ComManager handles the multicast communication between the participating players
public class ComManager
{
	private InetAddress inetAddress;
	private MulticastSocket sendSocket;
	private MulticastSocket receiveSocket;
	private Ticker ticker;
	private static final int PORT = 4444;

	/******************************************************
	 * Construct a ComManager and join the multicast group
	 * Start listening thread
	 *
	 * @param multicastGroupIP The ip of the multicast group
	 * @param ticker the associated ticker
	 * @throws UnknownHostException
	 */
	public ComManager(String multicastGroupIP, Ticker ticker) throws UnknownHostException
	{
		try
		{
			this.inetAddress = InetAddress.getByName(multicastGroupIP);
			this.sendSocket = new MulticastSocket();
			// A TTL of 5 lets datagrams cross up to five router hops.
			this.sendSocket.setTimeToLive(5);
			// Only the receive socket binds PORT and joins the group, so every peer must use the
			// same PORT. The send socket takes any free port.
			this.receiveSocket = new MulticastSocket(PORT);
			this.receiveSocket.joinGroup(inetAddress);
			this.ticker = ticker;
			// start listening thread
			new Thread()
			{
				@Override
				public void run()
				{
					// The loop ends once stop closes the socket. The blocked receive then throws,
					// and null is returned.
					while (! ComManager.this.receiveSocket.isClosed())
					{ // a datagram that is no PlayerMovedMessage is skipped
						PlayerMovedMessage pmm = receivePlayerMovedMessage();
						if (pmm != null)
							ComManager.this.ticker.add(pmm);
					}
				}
			}.start();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/******************************************************
	 * Send a PlayerMovedMessage to the ip/port group
	 *
	 * @param pmm the PlayerMovedMessage to be sent
	 */
	public void sendPlayerMovedMessage(PlayerMovedMessage pmm)
	{
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(256);
			ObjectOutputStream os = new ObjectOutputStream(new BufferedOutputStream(byteStream));
			os.flush();
			// Here the data to be sent
			os.writeObject(pmm);
			// Without this flush the BufferedOutputStream keeps the bytes, and the packet would be
			// short or empty.
			os.flush();

			byte[] sendBuf = byteStream.toByteArray();
			DatagramPacket packet = new DatagramPacket(sendBuf, sendBuf.length, inetAddress, PORT);
			this.sendSocket.send(packet);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/******************************************************
	 * Receive a PlayerMovedMessage packet ( blocking call)
	 *
	 * @return the PlayerMovedMessage received
	 */
	public PlayerMovedMessage receivePlayerMovedMessage()
	{
		try
		{
			// A serialized message longer than 256 bytes is cut off here, fails to deserialize and
			// is dropped.
			byte[] recvBuf = new byte[256];
			DatagramPacket packet = new DatagramPacket(recvBuf, recvBuf.length);
			this.receiveSocket.receive(packet);

			// This reads the whole buffer rather than packet.getLength(); the zero bytes after the
			// object are never read.
			ByteArrayInputStream byteStream = new ByteArrayInputStream(recvBuf);
			ObjectInputStream is = new ObjectInputStream(new BufferedInputStream(byteStream))
			{ // only a PlayerMovedMessage is read, no other class is built from the datagram
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					if (! desc.getName().equals(PlayerMovedMessage.class.getName()))
						throw new InvalidClassException(desc.getName(), "not a PlayerMovedMessage");
					return super.resolveClass(desc);
				}
			};
			return (PlayerMovedMessage) is.readObject();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (Exception e)
		{
			// A ClassNotFoundException or a failed cast drops the datagram silently.
			return null;
		}
	}
	public void stop()
	{
		try
		{
			// The group has to be left while the socket is still open.
			receiveSocket.leaveGroup(this.inetAddress);
			receiveSocket.close();
			sendSocket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
