/*
 * Adds nothing to java.util.Timer; each Player runs its dying task on one.
 */
package model.components;

import java.util.Timer;

public class SerialTimer extends Timer
{
}
