/*
 * Declares an empty public class with nothing inside it.
 */
package ralmerex.hs.timer.pomodoropbar.v3;

public class mydbmodule {
}
