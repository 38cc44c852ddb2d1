/*
 * Holds three public, mutable int coordinates: x, y and z.
 */
package net.calmebex.ballgameldr;

public class Vector3i {
	public int x;
	public int y;
	public int z;
}
