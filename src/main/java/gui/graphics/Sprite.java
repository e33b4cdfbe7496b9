/*
 * Holds up to four directional animations plus the one currently selected, which starts as the
 * right-facing animation.
 */
package gui.graphics;

public class Sprite {

	private Animation current;
	private Animation right;
	private Animation left;
	private Animation up;
	private Animation down;
	
	
	/**
	 * Leaves left, up and down null; only the right animation is set.
	 */
	public Sprite(Animation right) { 
		current = right;
		this.right = right;
	}
	
	public Sprite(Animation right, Animation left, Animation up, Animation down) { 
		current = right;
		this.right = right;
		this.left = left;
		this.up = up;
		this.down = down;
		
	}
	
	public Animation getCurrentAnimation() {
		return current;
	}
	
	public void setCurrentAnimation(Animation anim) {
		 current = anim;
	}
	
	/**
	 * Width and height always come from the right animation's image, whatever animation is
	 * current, so right must not be null.
	 */
	public int getWidth() {
		return right.getImage().getWidth(null); 
	}
	
	public int getHeight() {
		return right.getImage().getHeight(null);
	}

	public Animation getRightAnim() {
		return right;
	}

	public Animation getLeftAnim() {
		return left;
	}

	public Animation getUpAnim() {
		return up;
	}

	public void setUpAnim(Animation up) {
		this.up = up;
	}

	public Animation getDownAnim() {
		return down;
	}

	public void setDownAnim(Animation down) {
		this.down = down;
	}
}
