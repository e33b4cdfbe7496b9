package game;

/**
 * The model of the MVC, as the view sees it
 */
public interface Model {

	public void register(ModelListener listener);

	public void unregister(ModelListener listener);

	public void stop();

	public int getNbPlayers();
}
