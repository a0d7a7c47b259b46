package com.jkx;

/**
 * Stand-in for the hardware dongle reader that the licence check asks. No dongle is present on
 * this machine, so checkDog always answers false.
 */
public class JavaDog {

	public JavaDog(long id, long key) {
	}

	public boolean checkDog() {
		return false;
	}
}
