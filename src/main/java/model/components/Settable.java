package model.components;

/**
 * Anything that stands on the map at a position in pixels
 */
public abstract class Settable implements GComponent
{
	private float x;
	private float y;

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public void setY(float y)
	{
		this.y = y;
	}
}
