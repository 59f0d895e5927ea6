/**
 * Empty class; its constructor takes a GameScreen2 and does nothing.
 */
public final class Stub {
   public Stub(GameScreen2 game) {
   }
}
