/*
 * Stand-in for the StaticObject of the com.hardwire physics library, which no registry serves: a body that never
 * moves by itself and stops the dynamic bodies it touches.
 */
package com.hardwire.dymix;

public class StaticObject extends PhysicalObject {

    /**
     * The last two values (the library's material values) change nothing here: static bodies stop what hits them,
     * without a bounce.
     */
    public void initBody(DynamicWorld world, CollisionProxy proxy, int friction, int elasticity) throws PhysicsException {
        init(world, proxy);
    }
}
