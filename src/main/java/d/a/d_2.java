/*
 * Abstract base joining e_2's handler contract with b1, declaring nothing itself.
 */
package d.a;

public abstract class d_2 extends e_2 implements b1 {
}
