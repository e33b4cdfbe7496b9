package model.components;

// interface showing exactly what we need for most (if not all) of our components
public interface GComponent
{
	/**
	 * In the shown classes, Gem keeps a fixed ID and a varying type, while Player does the
	 * reverse.
	 */
	public int getID();
	public int getType();
}
