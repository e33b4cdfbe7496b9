/*
 * Settable game item that reports a fixed ID of 0 and the type code it was built with, such as
 * RADAR, LIFE or DEAD.
 */
package model.components;

public class Gem extends Settable 
{
	private final int type;
	private static final int ID = 0;

	public static final int RADAR = 0;
	public static final int LIFE = 1;
	public static final int DEAD = 2;

	public Gem(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
	public int getID()
	{
		return ID;
	}

}
