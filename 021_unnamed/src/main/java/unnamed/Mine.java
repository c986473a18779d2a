package unnamed;

/**
 * A mine. A dead mine is gone from view (its charges fly out); an armed mine also goes off when
 * it explodes.
 */
final class Mine extends AnimatedSprite2 {

    private boolean armed;
    private boolean dead;
    private int id;

    Mine(String image) {
        super(image);
    }

    public final void setArmed(boolean armed) {
        this.armed = armed;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final boolean isDead() {
        return dead;
    }

    public final void setDead(boolean dead) {
        this.dead = dead;
        setVisible(!dead);
    }

    public final void explode() {
        if (armed) {
            setDead(true);
        }
    }
}
