/*
 * Controls the player's bull sprite: it swaps animation strips for running, somersaults, attacks
 * and turns, moves the sprite each tick by speeds tied to the game's layer scroll, and resolves
 * contact with a pattern's tile layers and obstacles. handleCollisions rewrites the contact flags
 * that updateMovement and the action starters read, so each tick's outcome depends on the latest
 * collision pass. Lethal obstacle contact zeroes the level score, takes one of BullMidlet's lives,
 * pauses the animators, and opens either the game-over menu or a life-lost popup, while foot
 * contact during an attack removes the obstacle.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import com.rennolix.efw.manager.GameAction;

import main.BullMidlet;
import main.GameCanvas;

public final class BullSprite extends Sprite {
	/**
	 * Must be set through setGame before updateMovement or handleCollisions, which both
	 * dereference it.
	 */
	private GameCanvas game;
	/**
	 * grounded, onPlatform, hitWall and landedOnObstacle are rewritten by handleCollisions and
	 * read by updateMovement and the action starters; attacking, tumbling and turning mark
	 * animations in progress.
	 */
	private boolean attacking = false, grounded = false, onPlatform = false, hitWall = false, landedOnObstacle = false, tumbling = false, turning = false, facingLeft = false;
	private double speedX = BullMidlet.BULL_SPEED_X, speedY;
	/**
	 * Drives this sprite's frames on its own schedule; it is started in the constructor and paused
	 * during turns and after a lethal hit.
	 */
	public AnimationLoop animator = new AnimationLoop(this);
	private Timer effectTimer;

	public BullSprite() {
		// The run strip stacks 14 frames vertically, so each frame is the full image width by one
		// fourteenth of its height.
		super(ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png").getHeight() / 14);
		animator.start();
	}

	/**
	 * Clears the flag that blocks startAttack, startReverse and startForward.
	 */
	public final void endTumbling(boolean completed) {
		tumbling = false;
	}

	/**
	 * Ends the attack, so obstacles touched by the foot probe are no longer removed.
	 */
	public final void endAttack(boolean finished) {
		attacking = false;
	}

	public final boolean isTumbling() {
		return tumbling;
	}

	public final boolean isAttacking() {
		return attacking;
	}

	public final boolean isReversed() {
		return facingLeft;
	}

	public final void clearReversed(boolean completed) {
		facingLeft = false;
	}

	public final void setGame(GameCanvas game) {
		this.game = game;
	}

	public final void setSpeedY(double newSpeedY) {
		this.speedY = newSpeedY;
	}

	public final void startSomersault() {
		// Refused while airborne, while blocked by an obstacle, or while already attacking or
		// tumbling.
		if (!grounded || attacking || tumbling || hitWall)
			return;

		if (facingLeft) {
			// Shifts x by the width difference so the right edge stays put when the left-facing
			// strip is swapped in; a 40-pixel sprite taking a 52-pixel strip moves 12 pixels left.
			move(getWidth() - ImageLoader.getInstance().getImage("/res/game/general/movements/taklareverse.png").getWidth(), 0);
			setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/taklareverse.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/taklareverse.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/taklareverse.png").getHeight() / 7);
		} else {
			setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/takla.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/takla.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/takla.png").getHeight() / 7);
		}
		// Thirteen steps over seven frames: frames 2 to 5 play three times before the final frame
		// 6.
		setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 2, 3, 4, 5, 2, 3, 6});
		setFrame(0);
		tumbling = true;
	}

	public final void startAttack() {
		if (!grounded || tumbling || attacking || hitWall)
			return;

		// The value picks one of the switch cases below; each number maps to the same move in both
		// facing branches.
		int randomAttack = RandomGenerator.getInstance().nextInt(0, 2);

		if (facingLeft) {
			switch (randomAttack) {
			case 0: // Headbutt
				move(getWidth() - ImageLoader.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getWidth(), 0);
				setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/boynuzreverse.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getHeight() / 9);
				setFrameSequence(new int[]{0, 1, 2, 3, 4, 4, 4, 5, 6, 7, 8});
				break;
			case 1: // Punch
				move(getWidth() - ImageLoader.getInstance().getImage("/res/game/general/movements/yumrukreverse.png").getWidth(), 0);
				setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/yumrukreverse.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/yumrukreverse.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/yumrukreverse.png").getHeight() / 8);
				setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 3, 4, 5, 6, 7});
				break;
			case 2: // Flying kick
				move(getWidth() - ImageLoader.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getWidth(), 0);
				setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getHeight() / 7);
				setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 5, 5, 6});
				break;
			}
		} else {
			switch (randomAttack) {
			case 0: // Headbutt
				setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/boynuz.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/boynuz.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/boynuz.png").getHeight() / 9);
				setFrameSequence(new int[]{0, 1, 2, 3, 4, 4, 4, 5, 6, 7, 8});
				break;
			case 1: // Punch
				setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/yumruk.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/yumruk.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/yumruk.png").getHeight() / 8);
				setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 3, 4, 5, 6, 7});
				break;
			case 2: // Flying kick
				setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/ucantekme.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/ucantekme.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/ucantekme.png").getHeight() / 7);
				setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 5, 5, 6});
				break;
			}
		}

		// Every attack restarts from the first step of its new sequence.
		setFrame(0);
		attacking = true;
	}

	public final void updateMovement() {
		// Off platforms and obstacles, vertical speed follows the layer scroll, and screenOffset
		// is the bull's y inside the scrolled view. Above BULL_DEFAULT_Y it gets 2 pixels added
		// and a 35 ms frame delay: with a layer speed of 3, speedY is -1 instead of -3.
		if (!onPlatform && !landedOnObstacle) {
			int screenOffset = getY() - (-1 * game.scrollY);
			if (screenOffset < BullMidlet.BULL_DEFAULT_Y) {
				speedY = -1 * game.getLayerSpeed() + 2;
				animator.setFrameDelay(35L);
			} else {
				speedY = -1 * game.getLayerSpeed();
				animator.setFrameDelay(50L);
			}
		} else {
			speedY = 0;
		}

		// Horizontal motion stops on side contact with the tile layer or an obstacle; otherwise
		// the bull runs at BULL_SPEED_X in its facing direction.
		if (grounded || hitWall) {
			speedX = 0;
		} else {
			if (facingLeft) {
				speedX = -1 * BullMidlet.BULL_SPEED_X;
			} else {
				speedX = BullMidlet.BULL_SPEED_X;
			}
		}

		// Standing on an obstacle while also blocked by one would leave speedY at 0 from the
		// branch above; here it follows the layer scroll again.
		if (landedOnObstacle && hitWall) {
			speedY = -1 * game.getLayerSpeed();
			animator.setFrameDelay(50L);
			speedX = 0;
		}

		// No movement or scoring once the game is over or the level is finished.
		if (!game.gameOver) {
			if (game.levelFinished) {
				return;
			}
			move((int) speedX, (int) speedY);

			LevelPatterns scene = game.layerManagers;
			// Score changes only until the scroll plus the screen height reaches the patterns' length. speedY
			// is cut to whole pixels before halving.
			if (Math.abs(game.scrollY) + ScreenInfo.getInstance().getHeight() < scene.patternCount * BullMidlet.PATTERN_LENGTH) {
				Level hud = LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex());
				// Integer division truncates toward zero, so a speedY of -3 adds -1 and a speedY
				// of 1 adds nothing.
				hud.setScore(hud.getScore() + ((int) speedY) / 2);
			}
		}
	}

	public final void startReverse() {
		// Unlike startAttack, wall contact does not block a turn.
		if (!grounded || tumbling || attacking)
			return;

		facingLeft = true;
		// The 5-pixel nudge is matched by the -5 move in startForward.
		move(5, 0);
		move(getWidth() - ImageLoader.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getWidth(), 0);
		setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/boynuzreverse.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getHeight() / 9);
		// Frame 1 of the headbutt strip is held as a still pose; the animator stays paused until
		// handleCollisions finds side contact and installs the run strip.
		setFrame(1);
		animator.pause();
		turning = true;
	}

	public final void startForward() {
		if (!grounded || tumbling || attacking)
			return;

		facingLeft = false;
		move(-5, 0);
		setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/boynuz.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/boynuz.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/boynuz.png").getHeight() / 9);
		setFrame(1);
		animator.pause();
		turning = true;
	}

	public final void handleCollisions(PatternLayers level) {
		int levelSize = level.getSize();

		if (facingLeft) {
			// Side probe: a 6-pixel-wide strip on the leading edge, checked against the
			// second-to-last layer.
			defineCollisionRectangle(getWidth() - 6, 3, 6, getHeight() - 9);
		} else {
			defineCollisionRectangle(0, 3, 6, getHeight() - 6);
		}

		if (collidesWith((TiledLayer) level.getLayerAt(levelSize - 2), false)) {
			grounded = true;

			if (!facingLeft) {
				// Snaps x to 2 pixels before the next 16-pixel column: x = 37 gives 16 * 3 - 2 =
				// 46.
				setPosition(16 * (getX() / 16 + 1) - 2, getY());
			} else {
				int leftEdge = getX() + getWidth();
				// Mirrored snap measured from 240: x = 100 and width 40 give leftEdge 140, (240 -
				// 140) / 16 + 1 = 7, and x = 240 - 112 - 40 + 2 = 90.
				setPosition(240 - 16 * ((240 - leftEdge) / 16 + 1) - getWidth() + 2, getY());
			}

			// A turn finishes only on the first call with side contact after startReverse or
			// startForward.
			if (turning) {
				if (!facingLeft) {
					setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png").getHeight() / 14);
					setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
					setFrame(0);
					game.dumanSprite.setImage(ImageLoader.getInstance().getImage("/res/game/general/other/duman.png"), ImageLoader.getInstance().getImage("/res/game/general/other/duman.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/other/duman.png").getHeight() / 3);
					game.dumanSprite.setVisible(true);
					game.dumanSprite.setPosition(getX(), getY());

					// The timer is registered with TimerRegistry and runs ForwardEffectTask at
					// once, then every 100 ms.
					effectTimer = new Timer();
					TimerRegistry.getInstance().register(effectTimer);
					effectTimer.schedule(new ForwardEffectTask(this), 0, 100);
				} else {
					move(getWidth() - ImageLoader.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getWidth(), 0);
					setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/bullrunreverse.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getHeight() / 14);
					setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
					setFrame(0);
					game.dumanSprite.setImage(ImageLoader.getInstance().getImage("/res/game/general/other/dumanreverse.png"), ImageLoader.getInstance().getImage("/res/game/general/other/dumanreverse.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/other/dumanreverse.png").getHeight() / 3);
					game.dumanSprite.setVisible(true);
					game.dumanSprite.setPosition(getX() + getWidth() - game.dumanSprite.getWidth(), getY());

					effectTimer = new Timer();
					TimerRegistry.getInstance().register(effectTimer);
					effectTimer.schedule(new ForwardEffectTask(this), 0, 100);
				}

				turning = false;
				// The animator stays paused until the turn ends here.
				animator.resume();
			}
		} else {
			grounded = false;
		}

		// Foot probe: a 6-pixel strip along the bottom, inset 5 pixels on each side, checked
		// against the last layer.
		defineCollisionRectangle(5, getHeight() - 6, getWidth() - 10, 6);

		if (collidesWith((TiledLayer) level.getLayerAt(levelSize - 1), false)) {
			onPlatform = true;
			// Lifts the bull so its bottom sits 1 pixel into a 16-pixel row: a bottom at 133 gives
			// overlap 5, a 4-pixel lift, and a bottom at 129.
			int overlap = (getY() + getHeight()) % 16;
			move(0, -(overlap - 1));
		} else {
			onPlatform = false;
		}

		// Obstacle contact is rebuilt from scratch on each call.
		hitWall = false;
		landedOnObstacle = false;
		for (int i = 0, count = level.getObstacles().size(); i < count; i++) {
			Obstacle obstacle = (Obstacle) level.getObstacles().elementAt(i);
			// The scan stops at the first finished obstacle, so later entries go unchecked on this
			// call.
			if (obstacle.isFinished()) {
				break;
			}

			if (obstacle.isPassive()) {
				continue;
			}

			if (obstacle.isDeadly()) {
				// Deadly obstacles get a hitbox inset 3 pixels on every side.
				obstacle.defineCollisionRectangle(3, 3, obstacle.getWidth() - 6, obstacle.getHeight() - 6);
			}

			if (facingLeft) {
				defineCollisionRectangle(getWidth() - 6, 0, 6, getHeight() - 6);
			} else {
				defineCollisionRectangle(0, 0, 6, getHeight() - 6);
			}

			if (collidesWith(obstacle, false)) {
				// Lethal contact clears the score and takes a life. Below zero lives, the game
				// state is reset and the game-over menu is fired. Otherwise a respawn is created.
				// The scan then ends, so the foot probe cannot take a second life after game over.
				hitWall = true;

				// The gameOver check lets only the first lethal contact take a life.
				if (obstacle.isDeadly() && !game.gameOver) {
					Level hud = LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex());
					hud.setScore(0);
					game.gameOver = true;
					animator.pause();
					BullMidlet.REMAINING_LIVES--;

					if (BullMidlet.REMAINING_LIVES < 0) {
						game.gameOver = false;
						ScreenFactory.getInstance().createGameOverScreen();
						ScreenFactory.getInstance().createAdScreen();
						GameAction menu = new GameAction(this, "OPENMENU", "gameoverscreen");
						menu.execute();
					} else {
						game.gameOverPanel = new LifeLostPopup();
					}

					game.obstacleAnimator.pause();
					game.getBull().animator.pause();
					break;
				}
			}

			if (facingLeft) {
				// The foot probe narrows to 11 pixels while tumbling.
				if (tumbling) {
					defineCollisionRectangle(getWidth() - 16, getHeight() - 6, 11, 6);
				} else {
					defineCollisionRectangle(0, getHeight() - 6, getWidth() - 6, 6);
				}
			} else if (tumbling) {
				defineCollisionRectangle(5, getHeight() - 6, 11, 6);
			} else {
				defineCollisionRectangle(6, getHeight() - 6, getWidth() - 6, 6);
			}

			if (collidesWith(obstacle, false)) {
				landedOnObstacle = true;

				if (obstacle.isDeadly() && !game.gameOver) {
					Level hud = LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex());
					hud.setScore(0);
					game.gameOver = true;
					animator.pause();
					BullMidlet.REMAINING_LIVES--;

					if (BullMidlet.REMAINING_LIVES < 0) {
						game.gameOver = false;
						ScreenFactory.getInstance().createGameOverScreen();
						ScreenFactory.getInstance().createAdScreen();
						GameAction menu = new GameAction(this, "OPENMENU", "gameoverscreen");
						menu.execute();
					} else {
						game.gameOverPanel = new LifeLostPopup();
					}

					game.obstacleAnimator.pause();
					game.getBull().animator.pause();
				} else {
					// A safe landing puts the bull's bottom 1 pixel inside the obstacle's top.
					setPosition(getX(), obstacle.getY() - getHeight() + 1);
				}

				if (attacking) {
					// During an attack any obstacle under the foot probe is removed, deadly or
					// not; removal shifts later elements down, so count and i drop to revisit the
					// same index. Only non-deadly ones score 50 and start ObstacleEffectTask every
					// 50 ms.
					level.getObstacles().removeElementAt(i);
					count--;
					i--;

					if (!obstacle.isDeadly()) {
						Level hud = LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex());
						hud.setScore(hud.getScore() + 50);
						landedOnObstacle = false;
						hitWall = false;
						obstacle.setFinished(true);

						Timer timer = new Timer();
						TimerRegistry.getInstance().register(timer);
						timer.schedule(new ObstacleEffectTask(this, obstacle), 0, 50);
					}
				}
			}
		}
	}

	/**
	 * Package-level access to the private game field.
	 */
	static GameCanvas getGame(BullSprite instance) {
		return instance.game;
	}
}
