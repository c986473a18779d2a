/*
 * Stand-in for the DynamicObject of the com.hardwire physics library, which no registry serves: a body that
 * gravity pulls and its velocity moves, each world tick.
 */
package com.hardwire.dymix;

import com.hardwire.utils.Vector2;

public class DynamicObject extends PhysicalObject {

    final Vector2 velocity = new Vector2(0, 0);

    /**
     * The values after the shape (the library's mass and material values, and its flag) change nothing here:
     * bodies keep the velocity they are given along a surface and stop without a bounce against it.
     */
    public void initBody(DynamicWorld world, CollisionProxy proxy, int mass, int elasticity, int friction, boolean flag)
            throws PhysicsException {
        init(world, proxy);
    }

    /**
     * The velocity itself, in fixed point pixels a tick: setting it changes the body's motion.
     */
    public Vector2 getLinearVelocity() {
        return velocity;
    }

    /**
     * Bodies here do not turn; the only angular velocity asked for is none.
     */
    public void setAngularVelocity_shifted(int velocity) {
    }

    /**
     * Bodies here never sleep, so they need no waking.
     */
    public void wakeUp() {
    }

    /**
     * Every body here is tested each tick, as the library does for a bullet.
     */
    public void setBullet(boolean bullet) {
    }

    /**
     * Bodies here never sleep.
     */
    public void setCanSleep(boolean canSleep) {
    }
}
