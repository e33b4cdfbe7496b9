/*
 * Holds one player's state: health kept within 0 to 100, alive and infected flags, velocity, score
 * and whether the CPU controls it. Construction starts a per-player SerialTimer that repeatedly
 * runs a PlayerDieTimerTask bound to this player. Infection raises the speed cap from 0.25 to
 * 0.325. For CPU players, move and getDirection share one CPUMoveTime accumulator, so after a
 * random 1 to 2 second interval they pick a new random motion.
 */
package model.components;

import config.Config;

import game.PlayerDieTimerTask;

public class Player extends Settable
{
	private static final int TYPE = 0;

	private final int ID;
	private final String name;
	private boolean CPU; // false when the player is controlled by a human
	private long CPUMoveTime;

	private int health;
	private int score = 0;

	private float maxSpeed;
	private float dx, dy;
	private int direction = Config.STILL;
	private boolean infected;
	private boolean radar;
	private boolean ready;
	private boolean alive;
	private PlayerDieTimerTask dying;
	private SerialTimer healthCountDown;
	
	public Player(final int ID, String name)
	{  
		this.ID = ID;
		this.name = name;
		this.health = 100;
		this.alive = true;
		this.infected = false;
		this.radar = false;
		this.ready = false;
		this.CPU = true; // every player is controlled by the CPU by default
		this.dying = new PlayerDieTimerTask(this);
		this.healthCountDown = new SerialTimer();
		// The dying task runs at once, then every 280 ms on the timer's background thread.
		healthCountDown.scheduleAtFixedRate(dying, 0, 280);
		maxSpeed = .25f;
	}

    public float getVelocityX() {
        return dx;
    }

    public float getVelocityY() {
        return dy;
    }

    public void setVelocityX(float dx) {
        this.dx = dx;
    }

    public void setVelocityY(float dy) {
        this.dy = dy;
    }

    public void collideHorizontal() {
        setVelocityX(0);
    }

    public void collideVertical() {
        setVelocityY(0);
    }
    
    public float getMaxSpeed() {
        return maxSpeed;
    }
	
	/**
	 * Adds val, where a negative value hurts, then clamps the result. For example, health 30 with
	 * val -50 becomes 0, marks the player dead and clears infection, and health 90 with +20 is
	 * capped at 100. Nothing here sets alive back to true.
	 */
	public void changeHealth(int val)
	{
		health+=val;
		if (health<=0) {
			health=0;
			alive = false;
			infected = false;
		} else if (health>100) {
			health=100;
		}
	}
	
	public int getHealth()
	{
		return health;
	}

	/**
	 * Clamps the same way as changeHealth but sets an absolute value, so any value of 0 or less
	 * kills the player for good.
	 */
	public void setHealth(int val)
	{
		if (val<=0) {
			health=0;
			alive = false;
			infected = false;
		} else if (val>100) {
			health=100;
		} else
			health=val;
	}
	
	public boolean isAlive()
	{
		return alive;
	}
	
	public boolean isInfected()
	{
		return infected;
	}
	
	/**
	 * This method also updates the max speed of the player
	 * @param x Is it infected.
	 */
	public void setInfected(boolean x)
	{
		this.infected = x;
		if (infected)
			maxSpeed = .325f;
		else
			maxSpeed = .25f;
	}
	
	public int getID()
	{
		return ID;
	}
	
	public int getType() 
	{
		return TYPE;
	}

	/**
	 * Rolls r in 0..999 on every call but acts only once CPUMoveTime passes a freshly rolled limit
	 * of 1000 to 1999 ms. Each band of 100 picks one of eight directions or a stop, and r from 900
	 * to 999 keeps the current velocity. For example, r=450 sets both components to +maxSpeed, a
	 * diagonal move. CPUMoveTime is shared with getDirection, so calling both advances the same
	 * clock.
	 */
	public void move(long elapsedTime) {
		int r = Config.rand.nextInt(1000);
		
		CPUMoveTime += elapsedTime;
		if (CPUMoveTime>1000+Config.rand.nextInt(1000)){
			CPUMoveTime = 0;
			if (r<100) { // move
				setVelocityX(0f);
				setVelocityY(getMaxSpeed());
				
			} else if (r<200) {
				setVelocityX(0f);
				setVelocityY(-getMaxSpeed());
				
			} else if (r<300) {
				setVelocityX(getMaxSpeed());
				setVelocityY(0f);
				
			} else if (r<400) {
				setVelocityX(-getMaxSpeed());
				setVelocityY(0f);
				
			} else if (r<500) {
				setVelocityX(getMaxSpeed());
				setVelocityY(getMaxSpeed());
				
			} else if (r<600) {
				setVelocityX(getMaxSpeed());
				setVelocityY(-getMaxSpeed());
				
			} else if (r<700) {
				setVelocityX(-getMaxSpeed());
				setVelocityY(getMaxSpeed());
				
			} else if (r<800) {
				setVelocityX(-getMaxSpeed());
				setVelocityY(-getMaxSpeed());
				
			} else if (r<900) { // wait
				setVelocityX(0f);
				setVelocityY(0f);
			}
		}
	}
	
	/**
	 * Returns a direction code from 0 to 9. It is re-rolled when the shared CPUMoveTime passes a
	 * random 1000 to 1999 ms threshold, and the last code is returned between re-rolls.
	 */
	public int getDirection(long elapsedTime)
	{
		CPUMoveTime += elapsedTime;
		if (CPUMoveTime>1000+Config.rand.nextInt(1000)){
			CPUMoveTime = 0;
			direction = Config.rand.nextInt(10);
		}
		return direction;
	}
	
	public String printTarget()
	{
		return this.getName();
	}

	public String getName() {
		return name;
	}
	
	public void setCPU(boolean isCPU)
	{
		this.CPU = isCPU;
	}
	
	public boolean isCPU()
	{
		return CPU;
	}

	public boolean isRadar() {
		return radar;
	}

	public void setRadar(boolean radar) {
		this.radar = radar;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setScore(int val)
	{
		score = val;
	}
	
	public int getScore()
	{
		return score;
	}
}
