// Stand-in for the jardyfifo library: each pipe is a queue in this process.
package com.belbevo.jardyfifo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;

import java.util.*;

public class LibInterface {
	private static final String GAMEZONE = "com.belbevo.gamezone";
	private static final LibInterface instance = new LibInterface();
	private final HashMap<String, LinkedList<String>> pipes = new HashMap<>();
	private final ArrayList<LinkedList<String>> clients = new ArrayList<>();

	public static LibInterface getInstance() {
		return instance;
	}

	public void startGameZoneIfNotRunning(Activity activity) {
		for (ActivityManager.RunningAppProcessInfo p : activity.getSystemService(ActivityManager.class).getRunningAppProcesses()) {
			if (GAMEZONE.equals(p.processName)) {
				return;
			}
		}
		activity.startActivity(new Intent().setPackage(GAMEZONE));
	}

	public synchronized int InterfaceFifoClnStart(String path) {
		clients.add(pipes.computeIfAbsent(path, p -> new LinkedList<>()));
		return clients.size() - 1;
	}

	public synchronized void InterfaceFifoStop(int client) {
		clients.set(client, null);
	}

	public synchronized int InterfaceFifoStatus(int client) {
		return clients.get(client) == null ? 0 : 1;
	}

	public synchronized String InterfaceFifoRead(int client) {
		String data = clients.get(client).poll();
		return data == null ? "" : data;
	}

	public synchronized int InterfaceFifoWrite(int client, String data) {
		clients.get(client).add(data);
		notifyAll();
		return data.length();
	}

	public synchronized int InterfaceFifoWaitMsg(int client, long timeout) {
		LinkedList<String> pipe = clients.get(client);
		try {
			if (pipe.isEmpty() && timeout > 0) {
				wait(timeout);
			}
		} catch (InterruptedException e) {
		}
		return pipe.size();
	}
}
