/*
 * Unity activity that forwards FIFO client calls to a shared LibInterface instance and buffers key
 * presses and releases for the game to poll. onKeyDown and onKeyUp write each event into the slot
 * at mIndex of three static arrays and advance the index, wrapping after ten. getKeyState collects
 * the non-empty slots into one string, marks them empty and resets the index. Because the buffer
 * is static, all instances of the activity share it.
 */
package com.belbevo.jarfifo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.belbevo.jardyfifo.LibInterface;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	private static String tag = "UnityPlayerActivity:android";
	private static final int MAX_KEY_COUNT = 10;
	/**
	 * Parallel arrays where slot i holds one event's device id, key code and state. A slot whose
	 * state is KEY_STATE_NONE is empty.
	 */
	private static int mDeviceId[] = new int[MAX_KEY_COUNT];
	private static int mKeyCode[] = new int[MAX_KEY_COUNT];
	private static int mKeyStatus[] = new int[MAX_KEY_COUNT];
	/**
	 * Next slot the key handlers write. It is reset to 0 by initParams and getKeyState.
	 */
	private static int mIndex = 0;
	static private final int KEY_STATE_NONE = 0;
	static private final int KEY_STATE_DOWN = 1;
	static private final int KEY_STATE_UP = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static buffer outlives any one activity instance, so it is cleared on each creation.
		initParams();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void startGameZoneIfNotRunning(){
		LibInterface.getInstance().startGameZoneIfNotRunning(MainActivity.this);
	}

	/**
	 * Each wrapper passes its arguments straight to LibInterface and returns its result unchanged.
	 */
	public int InterfaceFifoClnStart(String path){
		return LibInterface.getInstance().InterfaceFifoClnStart(path);
	}

	public void InterfaceFifoStop(int client){
		LibInterface.getInstance().InterfaceFifoStop(client);
	}

	public int InterfaceFifoStatus(int client){
		return LibInterface.getInstance().InterfaceFifoStatus(client);
	}

	public  String InterfaceFifoRead(int client) {
		return LibInterface.getInstance().InterfaceFifoRead(client);
	}

	public int InterfaceFifoWrite(int client, String data){
		return LibInterface.getInstance().InterfaceFifoWrite(client,data);
	}

	public int InterfaceFifoWaitMsg(int client, long timeout){
		return LibInterface.getInstance().InterfaceFifoWaitMsg(client,timeout);
	}




	private void initParams() {
		mIndex = 0;
		for (int i = 0; i < MAX_KEY_COUNT; i++) {
			mKeyStatus[i] = KEY_STATE_NONE;
		}
	}

	// Returns the buffered key events as "deviceId:keyCode:state," entries and clears the buffer.
	public static String getKeyState() {
		String data = "";
		// Slots are read in index order, not arrival order. After a wrap, events written to slots
		// 8, 9 and 0 come out as 0, 8, 9.
		for (int i = 0; i < MAX_KEY_COUNT; i++) {
			if (mKeyStatus[i] != KEY_STATE_NONE) {
				data += mDeviceId[i] + ":" + mKeyCode[i] + ":" + mKeyStatus[i] + ",";
				mKeyStatus[i] = KEY_STATE_NONE;
			}
		}
		mIndex = 0;
		return data;
	}

	@Override
	public boolean onKeyDown(int _KeyCode, KeyEvent _KeyEvent) {
		mDeviceId[mIndex] = _KeyEvent.getDeviceId();
		mKeyCode[mIndex] = _KeyEvent.getKeyCode();
		mKeyStatus[mIndex] = KEY_STATE_DOWN;
		mIndex++;
		// Wraps to slot 0 once the index reaches MAX_KEY_COUNT, so events arriving faster than
		// getKeyState drains them overwrite unread ones.
		if (mIndex >= MAX_KEY_COUNT) {
			mIndex = 0;
		}
		return super.onKeyDown(_KeyCode, _KeyEvent);
	}

	@Override
	public boolean onKeyUp(int _KeyCode, KeyEvent _KeyEvent) {
		mDeviceId[mIndex] = _KeyEvent.getDeviceId();
		mKeyCode[mIndex] = _KeyEvent.getKeyCode();
		mKeyStatus[mIndex] = KEY_STATE_UP;
		mIndex++;
		// Down and up events share one index, so a press and its release land in consecutive
		// slots.
		if (mIndex >= MAX_KEY_COUNT) {
			mIndex = 0;
		}
		return super.onKeyUp(_KeyCode, _KeyEvent);
	}

}
