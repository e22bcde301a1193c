/*
 * Robolectric checks of MainActivity: pressed and released keys are buffered as comma-ended
 * entries that the static getKeyState returns once, and game-zone launch and InterfaceFifo pipe
 * calls are also checked. The buffer is static and outlives each activity, so the tests rely on
 * activity setup emptying it.
 */
package com.belbevo.jarfifo;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final MainActivity a = Robolectric.setupActivity(MainActivity.class);

	private static KeyEvent key(int action, int code) {
		// The seventh argument is device ID 7, which is the leading field of every expected entry.
		return new KeyEvent(0, 0, action, code, 0, 0, 7, 0);
	}

	@Test
	public void startClearsKeyBuffer() {
		a.onKeyDown(KEYCODE_A, key(ACTION_DOWN, KEYCODE_A));
		Robolectric.setupActivity(MainActivity.class);
		assertEquals("", MainActivity.getKeyState());
	}

	@Test
	public void inflatesOptionsMenu() {
		assertTrue(a.onCreateOptionsMenu(new RoboMenu(a)));
	}

	@Test
	public void buffersKeysUntilPolled() {
		a.onKeyDown(KEYCODE_A, key(ACTION_DOWN, KEYCODE_A));
		a.onKeyUp(KEYCODE_B, key(ACTION_UP, KEYCODE_B));
		// KEYCODE_A is 29 and KEYCODE_B is 30; a press is expected as 1 and a release as 2, and
		// the second poll finds the buffer drained.
		assertEquals("7:29:1,7:30:2,", MainActivity.getKeyState());
		assertEquals("", MainActivity.getKeyState());
	}

	@Test
	public void eleventhUnreadKeyOverwritesFirst() {
		for (int code = 1; code <= 11; code++) {
			a.onKeyDown(code, key(ACTION_DOWN, code));
		}
		// With ten slots, code 11 overwrites code 1 in the first slot, and codes 2 to 10 keep
		// their order.
		assertTrue(MainActivity.getKeyState().matches("7:11:1,7:2:1,.*7:10:1,"));
	}

	@Test
	public void startsGameZoneOnlyWhenNotRunning() {
		a.startGameZoneIfNotRunning();
		assertEquals("com.belbevo.gamezone", shadowOf(a).getNextStartedActivity().getPackage());
		shadowOf(a.getSystemService(ActivityManager.class)).setProcesses(java.util.Arrays.asList(
				new ActivityManager.RunningAppProcessInfo("com.belbevo.gamezone", 1, null)));
		a.startGameZoneIfNotRunning();
		// Once the game-zone process is registered as running, the second call starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void clientsOfOnePathShareAPipe() {
		int w = a.InterfaceFifoClnStart("p"), r = a.InterfaceFifoClnStart("p");
		assertEquals(0, a.InterfaceFifoWaitMsg(r, 10));
		assertEquals(2, a.InterfaceFifoWrite(w, "hi"));
		assertEquals(1, a.InterfaceFifoWaitMsg(r, 10));
		assertEquals("hi", a.InterfaceFifoRead(r));
		assertEquals("", a.InterfaceFifoRead(r));
		a.InterfaceFifoStop(w);
		assertEquals(0, a.InterfaceFifoStatus(w));
		assertEquals(1, a.InterfaceFifoStatus(r));
	}
}
